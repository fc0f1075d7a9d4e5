/*
 * Lists the doctor's meeting souvenirs and lets the user ask for one to be sent. Every onResume
 * calls httpmygift, which shows a loading prompt and requests the gifts for the stored user md5.
 * On success the bean is stored in the static DoctorDataPersistence.mDoctorMygiftBean.
 * getListItems turns that bean into row maps, and ListViewAdapter binds them. A row's send button
 * reads its position from its tag and looks the gift up in the same static bean to start
 * Doctor_SendGiftActivity, so the bean must be set before the list or its buttons are used.
 * Tapping the ll area opens Doctor_AddressActivity.
 */
package com.sollaza.doctor.home.order.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollaza.airclass.cache.AnimateFirstDisplayListener;
import com.sollaza.airclass.prompt.Prompt;
import com.sollaza.doctor.home.BaseActivity;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.http.HostManager;
import com.sollaza.doctor.home.network.NetworkClient;
import com.sollaza.doctor.home.order.bean.DoctorMygiftBean;
import com.sollaza.doctor.home.order.http.DoctorDataPersistence;
import com.sollaza.doctor.home.utils.DLog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class Doctor_MygiftActivity extends BaseActivity{
	/**
	 * One map per gift, with keys title, text_time, icon and exchangesStatus, in the same order as
	 * the bean's gift list.
	 */
	private List<Map<String, Object>> listItems;
	private ListViewAdapter listViewAdapter;
	/**
	 * Placeholder image that stays visible until a response with at least one gift hides it.
	 */
	ImageView prompt;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_mygift);
		init();
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the statuses reload when the user returns from the send or
		// address screens.
		httpmygift();//http请求我的礼物
	}
	private void init() {
		TextView heard_title_text = (TextView) findViewById(R.id.tv_heard_title);
		heard_title_text.setText("我的会议纪念品");
		Button button = (Button) findViewById(R.id.arbitrarily);
		button.setVisibility(View.INVISIBLE);
		ImageButton drawer = (ImageButton) findViewById(R.id.drawer);
		drawer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Doctor_MygiftActivity.this.finish();
			}
		});
		prompt=(ImageView) findViewById(R.id.prompt);
		RelativeLayout ll=(RelativeLayout) findViewById(R.id.ll);
		ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(Doctor_MygiftActivity.this, Doctor_AddressActivity.class);
				startActivity(intent);
			}
		});
	}
	
	private void httpmygift() {
		Prompt.jiazai(this, "加载中...");
		// Reads the md5 from the static login bean, so that bean must already be set when this
		// screen resumes.
		String uMd5 = DoctorDataPersistence.mDoctorLoginBean.getUser_md5();
		NetworkClient.createDoctorHomeApi().onGetUserGiftAaction(uMd5, new retrofit.Callback<DoctorMygiftBean>() {
			@Override
			public void success(DoctorMygiftBean bean, Response response) {
				// Both callbacks close the prompt first, so it never stays open after a reply or
				// an error.
				Prompt.cloase();
				if(bean == null){
					DLog.e("onGetUserGiftAaction is error ");
				}else {
					// getListItems and the row click handler read gifts from this static field,
					// not from the callback argument.
					DoctorDataPersistence.mDoctorMygiftBean = bean;
					ListView list = (ListView) findViewById(R.id.list);
					list.setFocusable(false);
					list.setDividerHeight(0);
					// With zero gifts the placeholder stays and no new adapter is set.
					if (bean.getGifts().size()>0) {
						prompt.setVisibility(View.GONE);
						// Each successful load builds a fresh list of maps and a new adapter.
						listViewAdapter = new ListViewAdapter(Doctor_MygiftActivity.this,getListItems());
						list.setAdapter(listViewAdapter);
					}		
				}
			}
			@Override
			public void failure(RetrofitError arg0) {
				Prompt.cloase();
				DLog.e("onGetUserGiftAaction is RetrofitError ");
			}
		});
	}

	private List<Map<String, Object>> getListItems() {
		listItems = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < DoctorDataPersistence.mDoctorMygiftBean.getGifts().size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("title", DoctorDataPersistence.mDoctorMygiftBean.getGifts().get(i).getName());
			// E.g. grade 3 gives "会员等级:3级".
			map.put("text_time", "会员等级:"+DoctorDataPersistence.mDoctorMygiftBean.getGifts().get(i).getGrade()+"级");
			// Joins the API host, a slash and the relative image path; host H and path img/a.png
			// give "H/img/a.png".
			map.put("icon", HostManager.getApiHost() + "/"+DoctorDataPersistence.mDoctorMygiftBean.getGifts().get(i).getImgUrl());
			// Stored as an Object; getView compares its toString with "0" and "1".
			map.put("exchangesStatus", DoctorDataPersistence.mDoctorMygiftBean.getGifts().get(i).getExchangesStatus());
			listItems.add(map);
		}
		return listItems;
	}
	 
	/**
	 * Binds rows straight from listItems. getItem returns null and getItemId returns 0, so nothing
	 * can look rows up through those methods.
	 */
	class ListViewAdapter extends BaseAdapter {
		private LayoutInflater listContainer;
		private List<Map<String, Object>> listItems;

		public ListViewAdapter(Context context, List<Map<String, Object>> listItems) {
			this.listContainer = LayoutInflater.from(context);
			this.listItems = listItems;
		}
		@Override
		public int getCount() {
			return listItems.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ListItemView listItemView = null;
			/// 自定义视图
			if (convertView == null) {
				listItemView = new ListItemView();
				// 获取list_item布局文件的视图
				convertView = listContainer.inflate(R.layout.doctor_mygiftactivity, parent, false);
				// 获取控件引用实例
				listItemView.icon=(ImageView) convertView.findViewById(R.id.icon);
				listItemView.title = (TextView) convertView.findViewById(R.id.title);
				listItemView.text_time = (TextView) convertView.findViewById(R.id.text_time);
				listItemView.button=(Button) convertView.findViewById(R.id.button);
				// The listener is attached once per inflated view, but the view is reused for
				// other rows, so the position comes from the button's tag.
				listItemView.button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 复用的视图通过tag取当前行的position
						int index = (Integer) v.getTag();
						Intent intent=new Intent(Doctor_MygiftActivity.this, Doctor_SendGiftActivity.class);
						intent.putExtra("sendgiftid", String.valueOf(index));
						// The index works on the static bean because getListItems built listItems
						// in the gift list's order.
						intent.putExtra("exchanges_id",DoctorDataPersistence.mDoctorMygiftBean.getGifts().get(index).getExchanges_id());
						startActivity(intent);
					}
				});
				// 将各个视图的句柄保存到convertView中
				convertView.setTag(listItemView);
			} else {
				listItemView = (ListItemView) convertView.getTag();
			}
			// Must be set on every bind; otherwise a recycled button would still hold an earlier
			// row's position.
			listItemView.button.setTag(position);
			listItemView.title.setText((String) listItems.get(position).get("title"));
			listItemView.text_time.setText((String) listItems.get(position).get("text_time"));
			// Status "0" gives an enabled send button. "1" gives a grey, disabled "已申请", and any
			// other value a grey, disabled "已处理".
			if(listItems.get(position).get("exchangesStatus").toString().equals("0")){
				listItemView.button.setText("寄送");
				listItemView.button.setBackgroundResource(R.color.doctor_tab_indicator_text_selected);
				listItemView.button.setEnabled(true);
			}else if(listItems.get(position).get("exchangesStatus").toString().equals("1")){
				listItemView.button.setText("已申请");
				listItemView.button.setBackgroundResource(R.color.hui);
				listItemView.button.setEnabled(false);
			}else{
				listItemView.button.setText("已处理");
				listItemView.button.setBackgroundResource(R.color.hui);
				listItemView.button.setEnabled(false);
			}			
			System.out.println("看看图片呢？"+HostManager.getApiHost() + "/"+listItems.get(position).get("icon").toString()) ;
			ImageLoader experttemp=ImageLoader.getInstance();
			// Caching in memory and on disk lets rows scrolled back into view reuse the images
			// already downloaded.
			DisplayImageOptions options=new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
			experttemp.displayImage(listItems.get(position).get("icon").toString(), listItemView.icon, options, new AnimateFirstDisplayListener());
			return convertView;
		}

		public final class ListItemView {
			public ImageView icon;
			public TextView text_time;
			public TextView title;
			public Button button;
		}
   }
}
