package com.sollaza.doctor.home.order.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.sollaza.airclass.database.DBAdapter;
import com.sollaza.airclass.database.People;
import com.sollaza.airclass.prompt.Prompt;
import com.sollaza.doctor.home.BaseActivity;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.order.bean.Doctor_NotificationBean;
import com.sollaza.doctor.home.order.http.DoctorDataPersistence;
import com.sollaza.doctor.home.order.http.DoctorJsonHttpResponseHandler;
import com.sollaza.doctor.home.order.url.Doctor_Url;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 系统通知列表
 * 
 */
public class Doctor_NotificationActivity extends BaseActivity {
	private ListView list;
	private List<Map<String, Object>> listItems;
	private ListViewAdapter listViewAdapter;
	/**
	 * Local table with one record per notification and user. hasRecord is "1" for read and "0" for
	 * unread.
	 */
	private DBAdapter dbAdapter;	
	/** clickedPosition 保存跳转前点击的position值 */
	private int clickedPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_notification);
		//本地数据库
		dbAdapter = new DBAdapter(Doctor_NotificationActivity.this);
        // Opened before Instantiation, because the item click handler and init's callback both use
        // the database.
        dbAdapter.open();
		Instantiation();
		
	}
	@Override
	public void onResume(){
		super.onResume();
	}
	private void Instantiation() {
		TextView heard_title_text = (TextView) findViewById(R.id.tv_heard_title);
		heard_title_text.setText("系统通知");
		// 右边的按钮 控制
		Button button = (Button) findViewById(R.id.arbitrarily);
		button.setVisibility(View.INVISIBLE);
		ImageButton drawer = (ImageButton) findViewById(R.id.drawer);
		drawer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Doctor_NotificationActivity.this.finish();
			}
		});
		list = (ListView) findViewById(R.id.listview);
		list.setFocusable(false);
		list.setDividerHeight(0);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				Prompt.jiazai(Doctor_NotificationActivity.this, "加载中...");
				// Deleting before inserting leaves exactly one record for this notification and
				// user, now marked read.
				dbAdapter.deletePiliangData(DoctorDataPersistence.mDoctor_NotificationBean.getInforms().get(position).getInform_id(), DoctorDataPersistence.mDoctorLoginBean.getUser_id());
				People people = new People();
				people.list_id = DoctorDataPersistence.mDoctor_NotificationBean.getInforms().get(position).getInform_id();
				people.uid = DoctorDataPersistence.mDoctorLoginBean.getUser_id();
				people.hasRecord = "1";// 1 代表 read
				dbAdapter.insert(people);
				// Saved because the detail screen opens only after Refresh returns, and it is
				// indexed against the refreshed list.
				clickedPosition = position;
				// Re-fetches and rebuilds the list so the clicked row loses its unread marker,
				// then opens the detail.
				Refresh();				
			}
		});
		init();
	}
	/**
	 * Same request as init, but it skips seeding unread records. It relies on init already having
	 * a record for every notification.
	 */
	private void Refresh() {
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(30000);
		// The user-md5 header identifies the user. The request times out after 30 000 ms.
		client.addHeader("user-md5",DoctorDataPersistence.mDoctorLoginBean.getUser_md5());
		RequestParams params = new RequestParams();
		final String url = Doctor_Url.Notification;
		client.get(url, params, new DoctorJsonHttpResponseHandler(Doctor_NotificationActivity.this, url) {
			
			@Override
			public void onSuccess(String jsonData) {
				ObjectMapper mapper = new ObjectMapper();// 创建JSON解析器
				try {
					Doctor_NotificationBean bean = mapper.readValue(jsonData,new TypeReference<Doctor_NotificationBean>() {
					});
					// Replaced before the detail opens. clickedPosition therefore assumes the
					// server returns notifications in the same order as the list the user clicked.
					DoctorDataPersistence.mDoctor_NotificationBean = bean;					
					listViewAdapter = new ListViewAdapter(Doctor_NotificationActivity.this,getListItems());
					list.setAdapter(listViewAdapter);
					
					Intent intent = new Intent(Doctor_NotificationActivity.this,Doctor_NewsDetailActivity.class);
					// Passes the list position, not inform_id. Doctor_NewsDetailActivity reads the
					// shared bean by this index.
					intent.putExtra("id", clickedPosition);
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	
	}
	private void init() {
		Prompt.jiazai(this, "加载中...");
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(30000);
		client.addHeader("user-md5", DoctorDataPersistence.mDoctorLoginBean.getUser_md5());
		RequestParams params = new RequestParams();
		final String url = Doctor_Url.Notification;
		client.get(url, params, new DoctorJsonHttpResponseHandler(Doctor_NotificationActivity.this, url) {
			@Override
			public void onFailures() {
				Prompt.Toast(Doctor_NotificationActivity.this,"数据请求超时,请检查您的当前网络！");				
			}
			@Override
			public void onSuccess(String jsonData) {
				System.out.println("通知数据："+jsonData);
				ObjectMapper mapper = new ObjectMapper();//创建JSON解析器
				try {
					Doctor_NotificationBean bean=mapper.readValue(jsonData, new TypeReference<Doctor_NotificationBean>() {});
					DoctorDataPersistence.mDoctor_NotificationBean=bean;
					if(DoctorDataPersistence.mDoctor_NotificationBean.getInforms().size()>0){
						// A non-null result is taken to mean the table has rows. Then only
						// notifications without a record are inserted as unread, so existing read
						// marks survive.
						if(dbAdapter.queryAllData()!=null){// 数据库不空
							for(int i=0;i<DoctorDataPersistence.mDoctor_NotificationBean.getInforms().size();i++){
								People people = new People();
								//和数据库对比、添加数据
								people = dbAdapter.queryOneData(DoctorDataPersistence.mDoctor_NotificationBean.getInforms().get(i).getInform_id(),DoctorDataPersistence.mDoctorLoginBean.getUser_id());// 找记录
								if (people == null) {
									People peopleinsert = new People();
									peopleinsert.list_id = DoctorDataPersistence.mDoctor_NotificationBean.getInforms().get(i).getInform_id();
									peopleinsert.uid = DoctorDataPersistence.mDoctorLoginBean.getUser_id();
									peopleinsert.hasRecord = "0";// 0 代表 unread
									dbAdapter.insert(peopleinsert);
								}
							}
						}else{
							// With no rows yet, every notification is recorded as unread.
							for(int i=0;i<DoctorDataPersistence.mDoctor_NotificationBean.getInforms().size();i++){
								People people = new People();
								people.list_id = DoctorDataPersistence.mDoctor_NotificationBean.getInforms().get(i).getInform_id();
								people.uid = DoctorDataPersistence.mDoctorLoginBean.getUser_id();
								people.hasRecord = "0";// 0 代表 unread
								dbAdapter.insert(people);
							}
						}
						listViewAdapter = new ListViewAdapter(Doctor_NotificationActivity.this,getListItems());
						list.setAdapter(listViewAdapter);						
					}else{
						// With an empty list, only a toast is shown and no adapter is set.
						Prompt.Toast(Doctor_NotificationActivity.this, "没有任何通知!");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		});

	}

	/**
	 * Every notification must already have a record for the current user, which init inserts
	 * first. Otherwise queryOneData's result is dereferenced for hasRecord.
	 */
	private List<Map<String, Object>> getListItems() {
		listItems = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < DoctorDataPersistence.mDoctor_NotificationBean.getInforms().size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			// "title" carries the send time and "content" carries the notification title, matching
			// the row's two text views.
			map.put("title", DoctorDataPersistence.mDoctor_NotificationBean.getInforms().get(i).getSendTime());
			map.put("content", DoctorDataPersistence.mDoctor_NotificationBean.getInforms().get(i).getTitle());
			People people = new People();
			map.put("xianshi", dbAdapter.queryOneData(DoctorDataPersistence.mDoctor_NotificationBean.getInforms().get(i).getInform_id(),DoctorDataPersistence.mDoctorLoginBean.getUser_id()).hasRecord);// 找记录
			// xianshi!="1"==>xianshi=="0"
			listItems.add(map);
		}
		return listItems;
	}

	/**
	 * 自定义适配器
	 */
	class ListViewAdapter extends BaseAdapter {
		private LayoutInflater listContainer;
		private List<Map<String, Object>> listItems;

		public ListViewAdapter(Context context, List<Map<String, Object>> listItems) {
			listContainer = LayoutInflater.from(context);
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ListItemView listItemView = null;
			// 自定义视图
			if (convertView == null) {
				listItemView = new ListItemView();
				// 获取list_item布局文件的视图
				convertView = listContainer.inflate(R.layout.doctor_notification_database, parent, false);
				// 获取控件引用实例
				listItemView.title = (TextView) convertView.findViewById(R.id.title);
				listItemView.content = (TextView) convertView.findViewById(R.id.content);
				listItemView.imageview = (ImageView) convertView.findViewById(R.id.imageview);
				// Starts visible. Each bind below sets the final visibility anyway.
				listItemView.imageview.setVisibility(View.VISIBLE);
				convertView.setTag(listItemView);
			} else {
				listItemView = (ListItemView) convertView.getTag();
			}
			//xianshi=="1"  隐藏状态
			if(listItems.get(position).get("xianshi").equals("1")){
				listItemView.imageview.setVisibility(View.INVISIBLE);
			}else{
				listItemView.imageview.setVisibility(View.VISIBLE);
			}
			listItemView.title.setText((String) listItems.get(position).get("title"));
			listItemView.content.setText((String) listItems.get(position).get("content"));
			return convertView;
		}
		public final class ListItemView { // 自定义控件集合
			public TextView title;
			public TextView content;
			public ImageView imageview;
		}
	}
}
