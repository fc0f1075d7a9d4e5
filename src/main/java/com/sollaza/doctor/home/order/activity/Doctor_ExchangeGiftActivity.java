/*
 * Shows a pull-to-refresh list of gifts that can be redeemed with points, with the member's grade
 * and point total above it. onCreate calls init, which wires the header, sets the refresh handlers
 * and makes the first onLoaderData request for pageSize gifts. A pull-up asks for ten more than
 * the last successful count, and each successful reply replaces the whole adapter. Each reply is
 * stored in DoctorDataPersistence.mDoctorExchangegiftBean, and getListItems turns it into title,
 * grade text and image URL rows. A row's button opens Doctor_GiftpointActivity with the row
 * position, which that screen uses as an index into the same stored gift list.
 */
package com.sollaza.doctor.home.order.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sollaza.airclass.cache.AnimateFirstDisplayListener;
import com.sollaza.airclass.prompt.Prompt;
import com.sollaza.doctor.home.BaseActivity;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.activity.adapter.ViewHolder;
import com.sollaza.doctor.home.activity.adapter.ViewHolerAdapter;
import com.sollaza.doctor.home.annotation.ViewInject;
import com.sollaza.doctor.home.http.HostManager;
import com.sollaza.doctor.home.network.NetworkClient;
import com.sollaza.doctor.home.order.bean.DoctorExchangegiftBean;
import com.sollaza.doctor.home.order.bean.GiftsBean;
import com.sollaza.doctor.home.order.http.DoctorDataPersistence;
import com.sollaza.doctor.home.utils.BitmapUtils;
import com.sollaza.doctor.home.utils.SystemUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class Doctor_ExchangeGiftActivity extends BaseActivity {
	/**
	 * init calls getRefreshableView on this right away, so it has to be bound to the view named in
	 * the annotation by the time onCreate calls init.
	 */
	@ViewInject(id = R.id.rotate_header_list_view)
	PullToRefreshListView mPtr;
	/**
	 * The ListView inside mPtr; adapters are set on this inner list, not on mPtr.
	 */
	ListView mListView;
	/**
	 * Count of gifts in the last successful load; it starts at 10 and only the success callback
	 * updates it, so a failed load leaves it unchanged and the next pull-up asks for the same
	 * count again.
	 */
	private int pageSize = 10;
	private ListViewAdapter listViewAdapter;
	/**
	 * Rows last built by getListItems; it is rebuilt from scratch on every load, never appended
	 * to.
	 */
	private List<Map<String, Object>> listItems;
	SharedPreferences Loginid;
	SharedPreferences.Editor mloginid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.doctor_exchangegift);
		Loginid = getSharedPreferences("id", Context.MODE_PRIVATE);
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Grade and points are read from the login bean each time the screen resumes, so values
		// refreshed by the re-login on the gift screen appear when the user comes back.
		TextView classs = (TextView) findViewById(R.id.classs);
		// Html.fromHtml colours only the value, leaving the label and the unit in the default
		// style.
		classs.setText(Html.fromHtml("会员等级：" + "<font color=#00cf97>"
				+ DoctorDataPersistence.mDoctorLoginBean.getGrade()
				+ "</font>" + "\t级"));
		TextView integral = (TextView) findViewById(R.id.integral);
		integral.setText(Html.fromHtml("当前积分：" + "<font color=#00cf97>"
				+ DoctorDataPersistence.mDoctorLoginBean.getIntegral()
				+ "</font>" + "\t分"));
		// Installs the same two refresh handlers as init, replacing the listener each time the
		// screen resumes.
		mPtr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pull-down does not refetch; it only ends the refresh animation after one second.
				refreshView.postDelayed(new Runnable() {
					@Override
					public void run() {
						mPtr.onRefreshComplete();
					}
				}, 1000);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				refreshView.postDelayed(new Runnable() {
					@Override
					public void run() {
						// pageSize is read when the runnable runs, so with pageSize 10 this asks
						// for 20 gifts; after success pageSize becomes 20 and the next pull-up
						// asks for 30.
						onLoaderData(pageSize + 10);
					}
				}, 1000);
			}
		});
	}

	private void init() {
		((TextView) findViewById(R.id.tv_heard_title)).setText("积分兑换");
		((Button) findViewById(R.id.arbitrarily)).setVisibility(View.INVISIBLE);
		ImageButton drawer = (ImageButton) findViewById(R.id.drawer);
		drawer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		mListView = mPtr.getRefreshableView();
		mPtr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				refreshView.postDelayed(new Runnable() {
					@Override
					public void run() {
						mPtr.onRefreshComplete();
					}
				}, 1000);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				refreshView.postDelayed(new Runnable() {
					@Override
					public void run() {
						onLoaderData(pageSize + 10);
					}
				}, 1000);
			}
		});
		// The first load asks for pageSize, that is 10, gifts.
		onLoaderData(pageSize);
	}

	/**
	 * Shows a loading prompt, then fetches size gifts for the user named by user_md5 from the
	 * login bean; both callbacks close the prompt and end any running refresh animation.
	 */
	private void onLoaderData(final int size) {
		Prompt.jiazai(Doctor_ExchangeGiftActivity.this, "数据加载中...");
		String  uMd5 = DoctorDataPersistence.mDoctorLoginBean.getUser_md5();
		NetworkClient.createDoctorHomeApi().onGetGiftsAction(uMd5,0,size, new retrofit.Callback<DoctorExchangegiftBean>() {
					@Override
					public void failure(RetrofitError arg0) {
						if (mPtr.isRefreshing()) {
							mPtr.onRefreshComplete();
						}
						Prompt.cloase();
					}

					@Override
					public void success(DoctorExchangegiftBean bean,
							Response arg1) {
						Prompt.cloase();
						if (mPtr.isRefreshing()) {
							mPtr.onRefreshComplete();
						}
						// The size is recorded only after a successful reply, so the next pull-up
						// grows from the last count that actually loaded.
						pageSize = size;
						// Kept globally because Doctor_GiftpointActivity later reads the tapped
						// gift from this same bean by its position.
						DoctorDataPersistence.mDoctorExchangegiftBean = bean;
						if ((null != bean) && (DoctorDataPersistence.mDoctorExchangegiftBean.getGifts().size() >= 0)) {
							// A new adapter is built on each success, so the list shows exactly
							// the latest reply rather than old rows plus new ones.
							listViewAdapter = new ListViewAdapter(Doctor_ExchangeGiftActivity.this, getListItems());
							mListView.setAdapter(listViewAdapter);
						}
					};
				});
	}

	/**
	 * 取信息
	 */
	private List<Map<String, Object>> getListItems() {
		// Builds one map per gift with the keys title, text_time and icon, which onBindViewHolder
		// reads back by the same names; a gift with grade 3 gets a text_time of the grade label,
		// then 3, then the grade unit.
		listItems = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < DoctorDataPersistence.mDoctorExchangegiftBean
				.getGifts().size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("title",
					((GiftsBean) DoctorDataPersistence.mDoctorExchangegiftBean.getGifts()
							.get(i)).getName());
			map.put("text_time",
					"会员等级:"
							+ ((GiftsBean) DoctorDataPersistence.mDoctorExchangegiftBean
									.getGifts().get(i)).getGrade()
							+ "级");
			// The image URL is the API host, a slash, then the gift's relative image path.
			map.put("icon",
					HostManager.getApiHost() + "/"
							+ ((GiftsBean) DoctorDataPersistence.mDoctorExchangegiftBean
									.getGifts().get(i)).getImgUrl());
			listItems.add(map);
		}
		return listItems;
	}

	/**
	 * Holds one row's views, looked up once when the row is inflated and reused on every later
	 * bind.
	 */
	class ImageViewHolder extends ViewHolder {
		public ImageView icon;
		public TextView mTvTime; // 内容
		public TextView mTvTitle; // 标题
		public Button mBtn;

		public ImageViewHolder(View view) {
			super(view);
			icon = (ImageView) view.findViewById(R.id.icon);
			mTvTitle = (TextView) view.findViewById(R.id.title);
			mTvTime = (TextView) view.findViewById(R.id.text_time);
			mBtn = (Button) view.findViewById(R.id.button);
		}
	}

	/**
	 * Adapter over the rows from getListItems; ViewHolerAdapter splits the work into
	 * onCreateViewHolder for new rows and onBindViewHolder for filling them.
	 */
	class ListViewAdapter extends ViewHolerAdapter<ImageViewHolder> {
		private LayoutInflater listContainer; // 视图容器
		private List<Map<String, Object>> listItems;

		public ListViewAdapter(Context context,
				List<Map<String, Object>> listItems) {
			this.listContainer = LayoutInflater.from(context);
			this.listItems = listItems;
		}

		@Override
		public int getCount() {
			return listItems.size();
		}

		@Override
		public ImageViewHolder onCreateViewHolder(final int position,
				ViewGroup parent) {
			// Inflated with attachToRoot false so that the list attaches the row itself.
			ImageViewHolder holder = new ImageViewHolder(
					listContainer.inflate(R.layout.doctor_mygift_list_item,
							parent, false));
			return holder;
		}

		@Override
		public void onBindViewHolder(final int position, ImageViewHolder t) {
			Map<String, Object> temp = listItems.get(position);
			// A new listener is set on every bind, so a recycled row's button opens the position
			// the row now shows.
			t.mBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Doctor_ExchangeGiftActivity.this,
							Doctor_GiftpointActivity.class);
					// The position is sent as a string, and Doctor_GiftpointActivity parses it
					// back into an index into the stored gift list.
					intent.putExtra("id", position + "");
					startActivity(intent);
				}
			});
			/** 标题 */
			t.mTvTitle.setText(temp.get("title").toString());
			/** 会员等级 */
			t.mTvTime.setText(temp.get("text_time").toString());
			
			String icon = temp.get("icon").toString();
			// An empty URL shows the placeholder drawable directly; otherwise the same drawable is
			// passed to the default display options used by ImageLoader.
			if (SystemUtils.isEmpty(icon)) {
				t.icon.setImageResource(R.drawable.prize_imagebg);
			} else {
				/** 中间图片 */
				ImageLoader.getInstance().displayImage(
						temp.get("icon").toString(), t.icon,
						BitmapUtils.getDefaultDisplayImageOptions(R.drawable.prize_imagebg),
						new AnimateFirstDisplayListener());
			}
		}
	}
}
