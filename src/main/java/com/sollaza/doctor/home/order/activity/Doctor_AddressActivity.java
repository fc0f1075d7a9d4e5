/*
 * Keeps the user's shipping addresses in step with the server. onResume calls Addresshttp, which
 * parses the JSON into a Doctor_AddressBean, stores it in DoctorDataPersistence and
 * AriclassDataPersistence, rebuilds the static listItems through getListItems and sets a fresh
 * ListViewAdapter. Setting a default address (by tapping a row, or automatically when exactly one
 * address exists) and deleting a row each end with a new address fetch on success. Modifying opens
 * Doctor_ModifyActivity with the row's fields. A row position indexes both listItems and
 * mDoctor_AddressBean.getAddreses(), so the two lists must be built from the same response in the
 * same order.
 */
package com.sollaza.doctor.home.order.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.sollaza.airclass.bean.QueryBean;
import com.sollaza.airclass.prompt.Prompt;
import com.sollaza.ariclass.http.AirclassJsonHttpResponseHandler;
import com.sollaza.ariclass.http.AriclassDataPersistence;
import com.sollaza.doctor.home.BaseActivity;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.order.bean.Doctor_AddressBean;
import com.sollaza.doctor.home.order.http.DoctorDataPersistence;
import com.sollaza.doctor.home.order.http.DoctorJsonHttpResponseHandler;
import com.sollaza.doctor.home.order.url.Doctor_Url;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the user's shipping addresses. Tapping a row makes it the default address, and each row
 * has delete and modify actions. The adapter and row data are static; the adapter is dropped
 * when the activity that made it is destroyed.
 */
public class Doctor_AddressActivity extends BaseActivity {

	ListView list;
	/**
	 * Static, so it outlives the activity that built it; onDestroy clears it only when that
	 * activity is the one being destroyed.
	 */
	public static ListViewAdapter listViewAdapter;
	/**
	 * Rebuilt from scratch by getListItems on every address response, and handed to the new
	 * adapter at the same moment, so the adapter's rows and this field point at the same list.
	 */
	public static List<Map<String, Object>> listItems;
	/**
	 * Taken fresh from settings before each write; both default-address paths write address_id
	 * through it.
	 */
	SharedPreferences.Editor sendgift;
	/**
	 * The private "Sendgift" preferences, where the id of the address last chosen as default is
	 * kept under "address_id".
	 */
	SharedPreferences settings;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, otherwise Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.doctor_address);
		settings = getSharedPreferences("Sendgift", Activity.MODE_PRIVATE);
		// init only wires the views; the first fetch happens in onResume, which also runs each
		// time the user comes back from Doctor_ModifyActivity.
		init();
	}

	private void init() {
		Prompt.jiazai(Doctor_AddressActivity.this, "数据加载中...");
		TextView tv_heard_title = (TextView) findViewById(R.id.tv_heard_title);
		tv_heard_title.setText("管理寄送地址");
		Button arbitrarily = (Button) findViewById(R.id.arbitrarily);
		arbitrarily.setVisibility(View.INVISIBLE);
		ImageButton drawer = (ImageButton) findViewById(R.id.drawer);
		// 返回
		drawer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}

		});

		// 跳转到添加收货地址页面(Doctor_ModifyActivity)
		LinearLayout bottonview = (LinearLayout) findViewById(R.id.bottonview);
		bottonview.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(Doctor_AddressActivity.this,
						Doctor_ModifyActivity.class);
				QueryBean qb = new QueryBean();
				// The add path passes user_id "2", while the modify action passes "1" along with
				// the address fields.
				qb.setUser_id("2");
				intent.putExtra("id", qb);
				startActivity(intent);
			}

		});

		list = (ListView) findViewById(R.id.list);
		// ListView中listitem之间的间隔
		list.setFocusable(false);
		list.setDividerHeight(0);
		// 点击条目设为默认地址
		list.setOnItemClickListener(new OnItemClickListener() {

			// position is the row index and is used directly as an index into the stored address
			// bean's list.
			public void onItemClick(AdapterView<?> self, final View view,
					final int position, long id) {
				Prompt.jiazai(Doctor_AddressActivity.this, "加载中...");
				AsyncHttpClient client = new AsyncHttpClient();
				client.setTimeout(30000);
				client.addHeader("user-md5", DoctorDataPersistence.mDoctorLoginBean
						.getUser_md5());
				RequestParams params = new RequestParams();
				// The preference is written before the request is sent, so address_id is stored
				// even if the server call then fails or times out.
				sendgift = settings.edit();
				sendgift.putString("address_id", DoctorDataPersistence.mDoctor_AddressBean
						.getAddreses().get(position).getAddress_id());
				sendgift.commit();
				// The URL is the Morengdizhi prefix with the address id appended; a row whose id
				// is "5" requests Morengdizhi + "5".
				String url = Doctor_Url.Morengdizhi
						+ DoctorDataPersistence.mDoctor_AddressBean.getAddreses().get(position)
								.getAddress_id();
				client.get(url, params,
						new AirclassJsonHttpResponseHandler() {

							@Override
							public void onSuccess(String jsonData) {
								Prompt.Toast(Doctor_AddressActivity.this,
										"设置默认地址成功！");
								// Re-fetching redraws the rows, so the marker moves to the new
								// default as reported by the server.
								Addresshttp();
							}

							@Override
							public void onFailures() {
								Prompt.Toast(Doctor_AddressActivity.this,
										"数据请求超时,请检查您的当前网络！");
							}
						});
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetching here rather than in onCreate refreshes the list after an address is added or
		// changed on another screen.
		Addresshttp();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The context check keeps a newer instance's adapter: if another Doctor_AddressActivity
		// has already replaced the static field, this destroy leaves it alone.
		if (listViewAdapter != null && listViewAdapter.context == this) {
			listViewAdapter = null;
		}
	}

	//获取地址
	private void Addresshttp() {
		// Each request builds its own client, with a 30 second timeout and the login's user-md5
		// header, the same setup used by every request in this class.
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(30000);
		client.addHeader("user-md5", DoctorDataPersistence.mDoctorLoginBean.getUser_md5());
		RequestParams params = new RequestParams();
		String url = Doctor_Url.Address;
		client.get(url, params, new DoctorJsonHttpResponseHandler(Doctor_AddressActivity.this, url) {
			@Override
			public void onSuccess(String jsonData) {
				// 访问成功
				System.out.println("寄送地址:"+jsonData);
				ObjectMapper mapper = new ObjectMapper();
				try {
					Doctor_AddressBean bean = mapper.readValue(jsonData,
							new TypeReference<Doctor_AddressBean>() {
							});
					// 存地址
					DoctorDataPersistence.mDoctor_AddressBean = bean;
					// Both holders receive the same bean; the one-address check below reads its
					// size from AriclassDataPersistence.address, and the rows are read from
					// DoctorDataPersistence.
					AriclassDataPersistence.address = bean;
					if(DoctorDataPersistence.mDoctor_AddressBean.getAddreses().size()>=0){
						// A new adapter is made for every response instead of updating the old
						// one, so the view always shows the list just built by getListItems.
						listViewAdapter = new ListViewAdapter(
								Doctor_AddressActivity.this,
								getListItems());
						list.setAdapter(listViewAdapter);
						
						// 只有一个地址时自动设为默认地址
						if (AriclassDataPersistence.address.getAddreses().size() == 1) {
							// The default is set and the list re-fetched inline here rather than
							// through Addresshttp, so the one-address check does not run again;
							// going through Addresshttp would set the default and fetch again each
							// time for as long as one address remains.
							AsyncHttpClient client = new AsyncHttpClient();
							client.setTimeout(30000);
							client.addHeader("user-md5", DoctorDataPersistence.mDoctorLoginBean
									.getUser_md5());
							RequestParams params = new RequestParams();
							// As on a row tap, the single address's id is saved to preferences
							// before its request is made.
							sendgift = settings.edit();
							sendgift.putString(
									"address_id",
									DoctorDataPersistence.mDoctor_AddressBean.getAddreses().get(0)
											.getAddress_id());
							sendgift.commit();
							String url = Doctor_Url.Morengdizhi
									+ DoctorDataPersistence.mDoctor_AddressBean.getAddreses().get(0)
											.getAddress_id();
							client.get(url, params,
									new AirclassJsonHttpResponseHandler() {

										@Override
										public void onSuccess(String jsonData) {
											Prompt.Toast(
													Doctor_AddressActivity.this, "设置默认地址成功！");
											// 访问成功
											AsyncHttpClient client = new AsyncHttpClient();
											client.setTimeout(30000);
											client.addHeader(
													"user-md5",
													DoctorDataPersistence.mDoctorLoginBean
															.getUser_md5());
											RequestParams params = new RequestParams();
											String url = Doctor_Url.Address;
											client.get(url, params, new DoctorJsonHttpResponseHandler(Doctor_AddressActivity.this, url) {
												@Override
												public void onSuccess(
														String jsonData) {
													// 访问成功
													ObjectMapper mapper = new ObjectMapper();
													try {
														Doctor_AddressBean bean = mapper
																.readValue(
																		jsonData,
																		new TypeReference<Doctor_AddressBean>() {
																		});
														// 存地址
														DoctorDataPersistence.mDoctor_AddressBean = bean;
														if (AriclassDataPersistence.address
																.getAddreses()
																.size() >= 0) {
															listViewAdapter = new ListViewAdapter(
																	Doctor_AddressActivity.this,
																	getListItems());
															list.setAdapter(listViewAdapter);
														}
													} catch (Exception e) {
														e.printStackTrace();
													}
												}
											});
										}
									});
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});

	}
	// 创建一个ListViewAdapter,实现此类的前提需要先实现类getCount(),getItem(),getItemId(),getView()方法
	class ListViewAdapter extends BaseAdapter {
		private LayoutInflater listContainer;
		private List<Map<String, Object>> listItems;
		/**
		 * The activity that built the adapter; onDestroy compares against it, and the delete
		 * dialog is built on it.
		 */
		private Context context;
		public ListViewAdapter(Context context,
				List<Map<String, Object>> listItems) {
			this.context = context;
			this.listContainer = LayoutInflater.from(context);
			this.listItems = listItems;
		}
		public int getCount() {
			// One row per entry of the list passed in, which getListItems fills with one map per
			// address.
			return listItems.size();
		}

		/**
		 * Rows are looked up by position in listItems and the address bean, so the handlers here
		 * never go through getItem or getItemId.
		 */
		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {

			// Captured as final. The click handlers read their row from the button tags set below.
			final int item = position;
			
			ListItemView listItemView = null;

			// A new row view gets its child views looked up and its click listeners attached once,
			// with the holder kept as the view's tag; a recycled view reuses that holder and skips
			// the lookups.
			if (convertView == null) {
				listItemView = new ListItemView();
				convertView = listContainer.inflate(
						R.layout.doctor_address_list_item, parent, false);
				listItemView.title = (TextView) convertView
						.findViewById(R.id.title);
				listItemView.mark = (TextView) convertView
						.findViewById(R.id.mark);
				listItemView.text_time = (TextView) convertView
						.findViewById(R.id.text_time);

				listItemView.icon = (ImageView) convertView
						.findViewById(R.id.icon);

				listItemView.delete = (TextView) convertView
						.findViewById(R.id.delete);
				// This listener stays with the view across recycling, so it reads its row from the
				// button's tag at click time rather than from a captured position.
				listItemView.delete.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// The tag is reset on every bind below, so a recycled view deletes the row
						// it currently shows.
						final int item = (Integer) arg0.getTag();
						AlertDialog.Builder dialog = new AlertDialog.Builder(context);
						dialog.setTitle("温馨提示！")
						.setMessage("确定要删除该地址么？")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										Prompt.jiazai(Doctor_AddressActivity.this, "加载中...");
										AsyncHttpClient client = new AsyncHttpClient();
										client.setTimeout(30000);
										client.addHeader("user-md5", DoctorDataPersistence.mDoctorLoginBean.getUser_md5());
										RequestParams params = new RequestParams();
										// The delete URL appends the row's "id" entry, which is
										// its address_id; row 2 with id "7" requests Delete + "7".
										String url = Doctor_Url.Delete
												+ listItems.get(item).get("id");
										client.get(url, params, new AirclassJsonHttpResponseHandler() {
											
												@Override
												public void onSuccess(String jsonData) {
													// Reloading rebuilds listItems and the adapter, so
													// the deleted row disappears and later positions
													// shift down by one.
													Addresshttp();
												}

												@Override
												public void onFailures() {
													Prompt.Toast(Doctor_AddressActivity.this, "数据请求超时,请检查您的当前网络！");
												}
											});
									}
								});
						dialog.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
						// Not cancelable, so only the two buttons close the dialog.
						dialog.setCancelable(false);
						dialog.create().show();
					}

				});

				listItemView.modify = (TextView) convertView
						.findViewById(R.id.modify);
				listItemView.modify.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Prompt.jiazai(Doctor_AddressActivity.this, "加载中...");
						Intent intent = new Intent(Doctor_AddressActivity.this,
								Doctor_ModifyActivity.class);
						// The id comes from listItems and the other fields from the address bean
						// at the same index, which holds because getListItems builds the maps in
						// the bean's order.
						final int item = (Integer) arg0.getTag();
						QueryBean qb = new QueryBean();
						qb.setId((String) listItems.get(item).get("id"));
						qb.setCode(DoctorDataPersistence.mDoctor_AddressBean.getAddreses()
								.get(item).getCode());
						qb.setTel(DoctorDataPersistence.mDoctor_AddressBean.getAddreses()
								.get(item).getTel());
						qb.setAddress(DoctorDataPersistence.mDoctor_AddressBean.getAddreses()
								.get(item).getAddress());
						qb.setRecipients(DoctorDataPersistence.mDoctor_AddressBean
								.getAddreses().get(item).getRecipients());
						qb.setUser_id("1");
						intent.putExtra("id", qb);
						startActivity(intent);
						Prompt.cloase();
					}

				});

				convertView.setTag(listItemView);
			} else {
				listItemView = (ListItemView) convertView.getTag();
			}
			// Both tags are written on every bind, including for recycled views, so the listeners
			// above always act on this position.
			listItemView.delete.setTag(position);
			listItemView.modify.setTag(position);

			listItemView.title.setText("收件人:" + listItems.get(position).get("title")
					);

			listItemView.text_time.setText("收货地址:"
					+ listItems.get(position).get("text_time"));

			// A defaultad of "0" means not default; any other value draws the selected icon and
			// the number in a highlighted colour. The number is "0" plus position + 1: position 0
			// shows "01", position 9 shows "010".
			if (!(listItems.get(position).get("defaultad")).equals("0")) {
				listItemView.icon
						.setBackgroundResource(R.drawable.doctor_selected);
				listItemView.mark.setText(Html.fromHtml("<font color='#ffb000'>0"
						+ String.valueOf(item + 1) + "</font>"));
			} else {
				listItemView.mark
						.setText("0" + String.valueOf(item + 1));
			}

			return convertView;
		}

		public final class ListItemView { // 自定义控件集合
			public TextView title;
			public TextView modify;
			public TextView delete;
			public TextView mark;
			public TextView text_time;
			public ImageView icon;
		}
	}
	
	/**
	 * Builds one map per address in the bean's order and stores the new list in the static
	 * listItems before returning it.
	 */
	private List<Map<String, Object>> getListItems() {
		listItems = new ArrayList<Map<String, Object>>();

		for (int i = 0; i < DoctorDataPersistence.mDoctor_AddressBean.getAddreses()
				.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			// The title joins recipient and phone with three tabs; recipient "A" and phone "123"
			// give "A", three tabs, then "123".
			map.put("title",
					DoctorDataPersistence.mDoctor_AddressBean.getAddreses().get(i).getRecipients()
							+ "\t\t\t" + DoctorDataPersistence.mDoctor_AddressBean.getAddreses().get(i).getTel());
			
			
			map.put("text_time", DoctorDataPersistence.mDoctor_AddressBean.getAddreses().get(i).getAddress());
			map.put("code", "邮编："+DoctorDataPersistence.mDoctor_AddressBean.getAddreses().get(i).getCode());
			map.put("id", DoctorDataPersistence.mDoctor_AddressBean.getAddreses().get(i).getAddress_id());
			map.put("defaultad", DoctorDataPersistence.mDoctor_AddressBean.getAddreses().get(i).getDefaultad());
			listItems.add(map);
		}
		return listItems;
	}
}
