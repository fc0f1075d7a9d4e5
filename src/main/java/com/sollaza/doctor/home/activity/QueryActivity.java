/*
 * Runs a keyword search over tool or handbook content and shows the results in a pull-to-refresh
 * list. A search from the keyboard's search action or the search icon resets the page size to 10
 * and calls onQueryAction, which shows a loading prompt and sends the request with mNetCb. The
 * callback replaces the whole result list and refreshes ToolsQueryAdapter. Pulling up at the list
 * end raises the page size by 10 and repeats the query from the first record, so more rows arrive
 * by fetching again. Tapping a row opens the detail screen for the chosen item.
 */
package com.sollaza.doctor.home.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sollaza.airclass.prompt.Prompt;
import com.sollaza.doctor.home.BaseActivity;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.activity.adapter.ViewHolder;
import com.sollaza.doctor.home.activity.adapter.ViewHolerAdapter;
import com.sollaza.doctor.home.annotation.ViewInject;
import com.sollaza.doctor.home.bean.NetwrokToolsQuery;
import com.sollaza.doctor.home.bean.ToolsQuery;
import com.sollaza.doctor.home.network.NetworkClient;
import com.sollaza.doctor.home.order.activity.Doctor_MedicineDetailsActivity;
import com.sollaza.doctor.home.order.util.StringUtils;
import com.sollaza.doctor.home.utils.DLog;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class QueryActivity extends BaseActivity{
	/**
	 * Intent extra key that onCreate reads into pageTag; a missing extra gives 1.
	 */
	public static final String EXTAR_TAG = "QUERY_TAB";

	@ViewInject(click="onClick",id=R.id.cancel)
	private TextView mBtnCancel;
	
	@ViewInject(click="onClick",id=R.id.doctor_search_img)
	private ImageView mBtnQuery;
	
	@ViewInject(id=R.id.doctor_search_input_edittext)
	private EditText mEdText;

	@ViewInject(id = R.id.online_class_listview)
	private PullToRefreshListView mPrt;
	
	private ToolsQueryAdapter mQueryAdapter;
	
	private ImageView mWaitInputKeyView;
	
	private ImageView mNotDataView;
	
	/**
	 * A value of 1 makes row clicks use the toolcontent id with url_id "1". Any other value uses
	 * the handbook id with url_id "2". The value is also sent with each query.
	 */
	int pageTag=1;

	/**
	 * Number of records requested. It starts at 10, each new search resets it to 10, and each
	 * pull-up raises it by 10.
	 */
	int pageSize=10;
	
	/**
	 * Last search text. The adapter also uses it to highlight matches, so it must be set before
	 * results are bound.
	 */
	private String key;
	
	/**
	 * Current results, replaced as a whole on each good response. It is null until the first
	 * response, and the adapter counts null as zero rows.
	 */
	private ArrayList<ToolsQuery> mToolsQueries = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_query_view);
		pageTag = getIntent().getIntExtra(EXTAR_TAG, 1);
		mWaitInputKeyView = new ImageView(this);
		mWaitInputKeyView.setImageResource(R.drawable.search_no_key_img);
		mWaitInputKeyView.setBackgroundColor(Color.parseColor("#fcfcfc"));
		mNotDataView = new ImageView(this);
		mNotDataView.setImageResource(R.drawable.search_none_img);
		mNotDataView.setBackgroundColor(Color.parseColor("#fcfcfc"));
		// Only pulling from the list end is enabled, and that gesture drives the paging path in
		// onRefreshListener.
		mPrt.setMode(Mode.PULL_FROM_END);
		mQueryAdapter = new ToolsQueryAdapter();
		mPrt.setAdapter(mQueryAdapter);
		// Until a search fails or returns an error, the empty list shows the waiting-for-keyword
		// image. After that it shows the no-data image for the rest of the screen's life.
		mPrt.setEmptyView(mWaitInputKeyView);
		mPrt.setOnRefreshListener(onRefreshListener);
		mPrt.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
			        long arg3) {
				Intent intent = new Intent(QueryActivity.this, Doctor_MedicineDetailsActivity.class);
				// The click position is reduced by one, treating position 0 as a header row ahead
				// of the results, so the first result is at position 1.
				ToolsQuery bean = mToolsQueries.get(arg2-1);
				if (pageTag==1) {
					intent.putExtra("url_id", "1");
					intent.putExtra("id", bean.toolcontent_id+"");
				} else {
					intent.putExtra("url_id", "2");
					intent.putExtra("id", bean.handbookcontent_id+"");
				}
				intent.putExtra("title", bean.title+"");
				startActivity(intent);
			}
			
		});
		mEdText.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					key = mEdText.getText().toString();
					pageSize=10;
					onQueryAction(key,10);
				}
				// Returning false leaves the editor's default handling of the action in place.
				return false;
			}
		});
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			finish();
			break;
		case R.id.doctor_search_img:
			key = mEdText.getText().toString();
			pageSize=10;
			onQueryAction(key,10);
			break;
		default:
			break;
		}
	}

	Callback<NetwrokToolsQuery> mNetCb =  new Callback<NetwrokToolsQuery>() {

		@Override
        public void success(NetwrokToolsQuery bean, Response response) {
			// Both callbacks close the loading prompt and end the refresh animation first, so a
			// pull-up spinner stops whatever the outcome.
			Prompt.cloase();
			mPrt.onRefreshComplete();
			// On an empty or error response the previous results stay in the list; only the empty
			// view changes.
			if(bean==null||bean.isError()) {
				mPrt.setEmptyView(mNotDataView);
				return;
			}
	        mToolsQueries = bean.mToolsQueries;
	        mQueryAdapter.notifyDataSetChanged();
        }
		
		@Override
		public void failure(RetrofitError error) {
			Prompt.cloase();
			mPrt.onRefreshComplete();
			mPrt.setEmptyView(mNotDataView);
		}
	};
	
	/**
	 * 搜索
	 * @param key
	 */
	public void onQueryAction(String key,int pageSzie) {
		// An empty keyword sends nothing and only stops a running refresh, so pulling up with an
		// empty box ends quietly.
		if(StringUtils.isEmpty(key)){
			mPrt.onRefreshComplete();
			return;
		}
		Prompt.jiazai(this, "加载中...");
		// Every request starts from the first record and asks for pageSzie rows, so a larger page
		// replaces what is shown rather than adding to it.
		NetworkClient.createDoctorHomeApi().onQueryToolsAction(0, pageSzie, pageTag,0, key, mNetCb);
	}
	
	
	class ToolsQueryAdapter extends ViewHolerAdapter<ToolsQueryViewHolder>{

		@Override
		public int getCount() {
			return mToolsQueries == null ? 0 : mToolsQueries.size();
		}

		@Override
		@SuppressLint("InflateParams")
		public ToolsQueryViewHolder onCreateViewHolder(int position, ViewGroup parent) {
			return new ToolsQueryViewHolder(LayoutInflater.from(QueryActivity.this).inflate(R.layout.tool_box_item, null));
		}

		@Override
		public void onBindViewHolder(int position, ToolsQueryViewHolder holder) {
			ToolsQuery mQuery = mToolsQueries.get(position);
			if(mQuery!=null){
				// Each occurrence of the keyword in the title is wrapped in a colored font tag,
				// and the result is rendered as HTML. For key "abc" and title "xabcx" the text
				// becomes "x<font color='#18D29E'>abc</font>x", showing abc in green.
				String colorKey="<font color='#18D29E'>"+key+"</font>";
				// literal replacement so the search text is not treated as a regex
				String title = mQuery.title.replace(key, colorKey);
				holder.mTvTitle.setText(Html.fromHtml(title));
				holder.mTvTime.setText(""+StringUtils.getNonNull(mQuery.create_time));
				holder.mTvTypeName.setText("");
			}
		}
	}

	class ToolsQueryViewHolder extends ViewHolder{
		
		public TextView mTvTypeName;
		public TextView mTvName;
		public TextView mTvTime;
		public TextView mTvTitle;
		
		
	    public ToolsQueryViewHolder(View v) {
		    super(v);
		    mTvTypeName = (TextView) findViewById(R.id.tool_classify);
		    mTvName = (TextView) findViewById(R.id.tool_name);
		    mTvTime = (TextView) findViewById(R.id.tool_time);
		    mTvTitle = (TextView) findViewById(R.id.tool_zixun);
	    }
	}
	
	
	PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener=new PullToRefreshBase.OnRefreshListener2<ListView>() {
		
		@Override
		public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
			refreshView.postDelayed(new Runnable() {
				@Override
				public void run() {

				}
			}, 1000);		
		}
		
		@Override
		public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
			// After a 500 ms delay this logs which list was pulled, by its view id, then rereads
			// the search box and asks for ten more rows than last time. For example, after a
			// search and two pulls the request size is 30. Because the text is read again, an
			// edited box changes the keyword used for the larger page.
			refreshView.postDelayed(new Runnable() {
				@Override
				public void run() {
					
					switch (refreshView.getId()) {
					case R.id.online_class_listview:
						DLog.d("在线课程");
						break;

					case R.id.porfession_listview:
						DLog.d("专业内容");
						break;
					case R.id.tool_box_listview:
						DLog.d("工具");
						break;
					default:
						DLog.d("defaulut on pull");
						break;
					}
					key = mEdText.getText().toString();
					pageSize+=10;
					onQueryAction(key,pageSize);
				}
			}, 500);
		}
		
	};

}
