/*
 * Shows the user's comments in a list that loads more when pulled up from the end. initData always
 * asks for page "0" with a pageSize that starts at 10 and grows by 10 on each pull, so each load
 * fetches the whole enlarged list again. The parsed Side_Comment is stored in
 * DoctorDataPersistence.mSide_Comment; the first response attaches the Side_adapter and later ones
 * call its updateData. The header button switches the adapter's setRubbishImg value between 1 and
 * 0, and an empty result hides the list behind a placeholder image.
 */
package com.sollaza.doctor.home.order.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.sollaza.airclass.prompt.Prompt;
import com.sollaza.ariclass.http.AirclassJsonHttpResponseHandler;
import com.sollaza.doctor.home.BaseActivity;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.order.adapter.Side_adapter;
import com.sollaza.doctor.home.order.bean.Side_Comment;
import com.sollaza.doctor.home.order.http.DoctorDataPersistence;
import com.sollaza.doctor.home.order.url.Doctor_Url;
import com.sollaza.doctor.home.order.util.OrderContainer;

public class Doctor_CommentActivity extends BaseActivity{
	private PullToRefreshListView mycomment;
	/**
	 * Number of comments requested from page 0; it grows 10, 20, 30 with each pull.
	 */
	private int pagesize = 10;
	/**
	 * 0 until the first pull, then stays 1, so every response after that goes through updateData
	 * instead of setAdapter.
	 */
	private int isrefresh = 0;
	private Side_adapter adapter;
	private ImageView comment_none_img;
	private Button arbitrarily;
	/**
	 * Counts header button taps; its parity picks the mode shown next.
	 */
	private int isRubbish = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.doctor_mycomment);
		init();
	}
	private void init(){
		TextView tv_heard_title = (TextView) findViewById(R.id.tv_heard_title);
		tv_heard_title.setText("我的评论");
		
		arbitrarily = (Button) findViewById(R.id.arbitrarily);
		comment_none_img = (ImageView) findViewById(R.id.comment_none_img);
		
		arbitrarily.setText("编辑");
		arbitrarily.setTextSize(18);
		ImageButton drawer = (ImageButton) findViewById(R.id.drawer);
		drawer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The shared OrderContainer singleton is cleared before the screen closes.
				OrderContainer.getInstance().clear();
				finish();
			}
		});
		
		// 编辑/完成切换删除图标的显示
		arbitrarily.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {  
                // An even count switches on: tap one (count 0) shows "完成" and passes 1, tap two
                // (count 1) shows "编辑" and passes 0.
                if(isRubbish%2==0){  
                	arbitrarily.setText("完成");
                	adapter.setRubbishImg(1);
                }else{  
                	arbitrarily.setText("编辑");
                	adapter.setRubbishImg(0);
                }  
                isRubbish++;
            }  
        });  
		
		mycomment = (PullToRefreshListView) findViewById(R.id.mycomment);
		// Only pulling from the end is enabled, so a pull always loads more and never reloads from
		// the top.
		mycomment.setMode(Mode.PULL_FROM_END);
		mycomment.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// 上拉加载更多
				pagesize += 10;
				isrefresh=1;
				initData(); 
			}
		});
		
		mycomment.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
			}
		});
		
		// The adapter is created before the first request, so it exists when the first response
		// arrives and when the header button is tapped.
		adapter = new Side_adapter(Doctor_CommentActivity.this,comment_none_img,mycomment);
		initData();
	}
	
	/**
	 * Puts the screen into the same state as an empty response: placeholder shown, list gone.
	 */
	public void setBgImg(){
		comment_none_img.setVisibility(View.VISIBLE);
		mycomment.setVisibility(View.GONE);
	}
	
	private void initData() {
		Prompt.jiazai(Doctor_CommentActivity.this, "加载中...");
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(30000);
		client.addHeader("user-md5", DoctorDataPersistence.mDoctorLoginBean.getUser_md5());
		RequestParams params = new RequestParams();
		String url = Doctor_Url.CommentActivity;
		// The page stays "0"; only pageSize grows between requests.
		params.put("page", "0");
		params.put("pageSize", pagesize);
		System.out.println("我的评论请求:"+url);
		client.get(url, params, new AirclassJsonHttpResponseHandler() {
			
			@Override
			public void onSuccess(String jsonData) {
				System.out.println("我的评论获得:"+jsonData);
				ObjectMapper mapper = new ObjectMapper();
				// The pull indicator is stopped before parsing, so it ends even if parsing throws.
				mycomment.onRefreshComplete();
				try {
					Side_Comment bean = mapper.readValue(jsonData,
							new TypeReference<Side_Comment>() {
							});
					DoctorDataPersistence.mSide_Comment = bean;
					// An empty comment list swaps the list view for the placeholder image; a
					// non-empty one swaps them back.
					if(bean.getComments().size()>0){
						comment_none_img.setVisibility(View.GONE);
						mycomment.setVisibility(View.VISIBLE);
					}else{
						comment_none_img.setVisibility(View.VISIBLE);
						mycomment.setVisibility(View.GONE);
					}
					
					// setAdapter only on the first load; after a pull, updateData keeps the list
					// attached to the existing adapter.
					if (isrefresh == 0) {
						mycomment.setAdapter(adapter);
					} else 
						adapter.updateData();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

}
