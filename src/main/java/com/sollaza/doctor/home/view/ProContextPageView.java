/*
 * Builds a pull-to-refresh list of professional content items for one department and content type,
 * fetched from the server, and opens a detail screen when an item is tapped. The constructor loads
 * nothing; the public onReLoaderPager() fetches the first page. Each pull-up refetches from offset
 * 0 with ten more items and replaces the adapter on success. Tapping an item logs the click, asks
 * the server for its read count and writes that count back into the item, then starts
 * Doctor_HomeinformationActivity with the item's fields. Pulling down only ends the refresh
 * animation after one second.
 */
package com.sollaza.doctor.home.view;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.activity.adapter.ProfessionAdapter;
import com.sollaza.doctor.home.bean.ProfessionListVO;
import com.sollaza.doctor.home.bean.ProfessionVO;
import com.sollaza.doctor.home.bean.ReadCountVO;
import com.sollaza.doctor.home.network.NetworkClient;
import com.sollaza.doctor.home.order.activity.Doctor_HomeinformationActivity;
import com.sollaza.doctor.home.utils.DataItemClickLog;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/** 专业内容页面 */
public class ProContextPageView extends LinearLayout{
	public static final String DATA_TABLE_NAME = "ProContextPageView";
	private int dataType;
	private int depId;

	private ListView mListView;
	private ProfessionAdapter mAdapter;
	public ProfessionListVO professionListVO = new ProfessionListVO();
	public int position = 0;
	/**
	 * Item count of the last successful load. It starts at 10 and grows by 10 with each successful
	 * pull-up.
	 */
	private int pagesize = 10;
	private Activity mActivity;
	private PullToRefreshListView mPtr;
	private View mErrorView;

	public ProContextPageView(Activity activity,int dep,int type) {
		super(activity);
		this.dataType = type;
		this.depId = dep;
		this.mActivity = activity;
		View v = LayoutInflater.from(this.mActivity).inflate(R.layout.fragment_infromation_content_view, null);

		mPtr = findViewById(v, R.id.rotate_header_list_view);
		mListView = mPtr.getRefreshableView();
		
		this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
		
		mErrorView = LayoutInflater.from(this.mActivity).inflate(R.layout.default_error_page_view,null);
		mListView.setEmptyView(mErrorView);
		
		initViews();
		
		this.addView(v);
	}

	/**
	 * Generic cast helper, so callers need no explicit cast; a wrong target type fails with
	 * ClassCastException at the assignment.
	 */
	@SuppressWarnings("unchecked")
	public <T> T findViewById(View v, int redId) {
		return (T) v.findViewById(redId);
	}

	public void initViews() {
		mPtr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					final PullToRefreshBase<ListView> refreshView) {

				refreshView.postDelayed(new Runnable() {

					@Override
					public void run() {
						mPtr.onRefreshComplete();
					}
				}, 1000);
			}

			@Override
			public void onPullUpToRefresh(
					final PullToRefreshBase<ListView> refreshView) {

				refreshView.postDelayed(new Runnable() {

					@Override
					public void run() {
						// 页大小仅在加载成功后更新
						int size = pagesize + 10;
						// Example: with pagesize 10 this requests 20. Only a non-empty reply
						// raises pagesize to 20, so after an empty or failed reply the next pull
						// asks for 20 again.
						onReLoaderPager(size);
					}
				}, 1000);
			}
		});
		mListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// List positions are one ahead of adapter indices here. position-1 is
						// therefore used both to read the item and to tell getReadCount which item
						// to update.
						ProfessionVO professionVO = (ProfessionVO) mAdapter
								.getItem(position-1);
						DataItemClickLog.putClickLog(DATA_TABLE_NAME, professionVO.getProcontent_id());
						if (mAdapter != null && mAdapter.getCount() > 0) {
							mAdapter.notifyDataSetChanged();
						}
						// The id must parse as a long; a non-numeric id throws before the detail
						// screen is started.
						getReadCount(2,
								Long.parseLong(professionVO.getProcontent_id()),
								position -1);

						Intent intent = new Intent(mActivity,
								Doctor_HomeinformationActivity.class);
						intent.putExtra("url",
								professionVO.getData_url());
						intent.putExtra("title",
								professionVO.getTitle());
						intent.putExtra("imgurl",
								professionVO.getThumbnail());
						intent.putExtra("summary",
								professionVO.getSummary());
						intent.putExtra("id",
								professionVO.getProcontent_id());
						intent.putExtra("category", 2);
						// dataType values 1, 2 and 3 map to type extras 6, 3 and 5; any other
						// dataType sends no type extra.
						switch (dataType) {
						case 1:
							intent.putExtra("type", "6");
							break;
						case 2:
							intent.putExtra("type", "3");
							break;
						case 3:
							intent.putExtra("type", "5");
							break;
						}

						if (mActivity != null && intent != null) {
							mActivity.startActivity(intent);
						}
					}
				});

	}

	private void onReLoaderPager(final int size) {
		NetworkClient
				.createDoctorHomeApi()
				.onGetGuideDataAction(	0, size, dataType,depId,
						new Callback<ProfessionListVO>() {
							@Override
							public void success(ProfessionListVO bean,Response response) {
								mPtr.onRefreshComplete();
								if (bean != null&& bean.getProcontent() != null && bean.getProcontent().size() > 0) {
									pagesize = size;
									mAdapter = new ProfessionAdapter(mActivity,bean);
									mListView.setAdapter(mAdapter);
								} else {
									// An empty reply keeps the old adapter and pagesize; the error
									// view appears only if that adapter is missing or empty.
									mListView.setEmptyView(mErrorView);
								}
							}

							@Override
							public void failure(RetrofitError error) {
								mPtr.onRefreshComplete();
								mListView.setEmptyView(mErrorView);
							}
						});
	}
	
	/**
	 * Reloads with the current pagesize. It is the only public way to load data, including the
	 * first load.
	 */
	public void onReLoaderPager() {
		onReLoaderPager(pagesize);
	}

	private void getReadCount(int type, long fmid, final int position) {
		NetworkClient.createDoctorHomeApi().onGetReadCount(type, fmid,
				new Callback<ReadCountVO>() {

					@Override
					public void success(ReadCountVO data, Response response) {
						// The count is written as a string into the item at that index in
						// whichever adapter is current when the reply arrives, and then the list
						// redraws.
						if (data != null) {
							int readCount = data.getReadCount();
							if (mAdapter != null) {
								((ProfessionVO) mAdapter.getItem(position))
										.setRead_count(readCount + "");
								mAdapter.notifyDataSetChanged();
							}

							Log.d("msg", "阅读量 = " + data.getReadCount());
						}
					}

					@Override
					public void failure(RetrofitError error) {
						Log.d("msg", "服务器错误");
					}
				});
	}

}
