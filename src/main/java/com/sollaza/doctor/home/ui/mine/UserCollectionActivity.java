/*
 * Shows the user's collected items as a paged pull-to-refresh list. initData builds the adapter
 * and fetches page 0; pulling down reloads page 0 and replaces the list, while pulling up fetches
 * the next page and appends it. requestData shares page, pageSize and hasNext with the refresh
 * callbacks: a failed page-up rolls page back, and each finished request enables pull-up only
 * while the server reports more pages. Tapping an item opens its detail screen, and the search bar
 * opens the collection search screen.
 */
package com.sollaza.doctor.home.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.http.ResponseHandler;
import com.sollaza.doctor.home.http.api.MineApi;
import com.sollaza.doctor.home.ui.base.TitleActivity;
import com.sollaza.doctor.home.ui.discovery.DiscoveryDetailActivity;
import com.sollaza.doctor.home.util.CommonUtil;
import com.sollaza.doctor.home.util.T;
import com.sollaza.doctor.home.vo.ListVO;
import com.sollaza.doctor.home.vo.PageResponseVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心收藏列表
 */
public class UserCollectionActivity extends TitleActivity implements PullToRefreshBase.OnRefreshListener2<ListView>{

	private PullToRefreshListView ptrListView;
	private CollectionListAdapter adapter;
	private TextView emptyListMessage;
	private PageResponseVO<ListVO> pageVo = new PageResponseVO<>();
	private List<ListVO> list = new ArrayList<>();
	private LinearLayout searchLl;
	
	// 是否还有下一页
	private boolean hasNext; 
	
	@Override
	protected int getContentResId() {
		return R.layout.activity_user_collection;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setTitleText("收藏");
		
		searchLl = (LinearLayout) findView(R.id.collection_search_ll);
		ptrListView = (PullToRefreshListView) findView(R.id.collection_refresh_listView);
		emptyListMessage = (TextView) findView(R.id.discovery_list_message);
		
		emptyListMessage.setText(R.string.empty_message);
		ptrListView.setEmptyView(emptyListMessage);
		
		// 设置上拉加载的提示文字
		ILoadingLayout loadingLayout = ptrListView.getLoadingLayoutProxy(false, true);
		loadingLayout.setPullLabel(getString(R.string.loading_more_pull_label));
		loadingLayout.setRefreshingLabel(getString(R.string.loading_more_refreshing_label));
		loadingLayout.setReleaseLabel(getString(R.string.loading_more_release_label));
		
	}

	@Override
	protected void initData(Intent intent, Bundle savedInstanceState) {
		adapter = new CollectionListAdapter(this);
		ptrListView.setAdapter(adapter);
		
		requestData(NOT_MORE); 
		
		ptrListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Position is one more than the adapter index here, so a tap at position 1 reads
				// item 0; only ListVO items open the detail screen.
				Object object = adapter.getItem(position - 1);
				if (object instanceof ListVO) {
					T.showMsgS(UserCollectionActivity.this, ((ListVO) object).getPublishTime());
					Intent intent = new Intent(UserCollectionActivity.this, DiscoveryDetailActivity.class);
					intent.putExtra("discover_detail_url", ((ListVO) object).getUrl());
					intent.putExtra("discover_detail_dataId", ((ListVO) object).getDataId());
					intent.putExtra("discover_detail_type", ((ListVO) object).getType());
					startActivity(intent);
				}
			}
		});
		
	}

	@Override
	protected void setListener() {
		ptrListView.setOnRefreshListener(this);
		searchLl.setOnClickListener(this);
	}

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.collection_search_ll:
			startActivity(new Intent(this, MineCollectionSearchActivity.class));
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * Zero-based page index sent to the server, with 10 items requested per page.
	 */
	int page = 0;
	int pageSize = 10;
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 下拉刷新
		page = 0;
		requestData(NOT_MORE); 
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 上拉刷新
		page = page + 1;
		requestData(IS_MORE);
	}
	
	private final boolean NOT_MORE = false;
	private final boolean IS_MORE = true;

	private void requestData(final boolean isMore) {
		// 从服务器获取收藏列表
		if (CommonUtil.isNetworkError(UserCollectionActivity.this)) {
			T.showMsgS(UserCollectionActivity.this, "网络连接错误,请检查网络");
			if (isMore) {
				page = page - 1;
			}
			ptrListView.onRefreshComplete();
		} else {
			MineApi.postMineCollection(this, page, pageSize, null, new ResponseHandler() {
				@Override
				public void onStart() {
					// 开启请求对话框
					if (!progress.isShowing()) {
						progress.show();
					}
				}

				@Override
				public void onSuccess(String responseString) {
						// A reload clears the adapter first, so a null response or null content
						// leaves an empty list showing the empty view.
						if (!isMore) {
							adapter.clearListData();
						}
						if (responseString != null) {
							// Parsing with the raw PageResponseVO class leaves the content
							// elements untyped, so they are written back to JSON and parsed again
							// as ListVO.
							pageVo = JSON.parseObject(responseString, PageResponseVO.class);
							hasNext = !pageVo.isLast();
							list = JSON.parseArray(JSON.toJSONString(pageVo.getContent()), ListVO.class);
							if (list == null) {
								// 这里是原来就没有数据的情况
								ptrListView.setEmptyView(emptyListMessage);
							} else if (isMore) {
								adapter.addListData(list);
							} else {
								adapter.setListData(list);
							}
						} else {
							ptrListView.setEmptyView(emptyListMessage);
						}
				}
				
				@Override
				public void onFailure(String errorMessage) {
					// Only a page-up changes page, so only a page-up is undone; a reload keeps
					// page at 0.
					if (isMore) {
						page = page - 1;
					}
					T.showMsgS(UserCollectionActivity.this, errorMessage);
				}

				@Override
				public void onFinish() {
					ptrListView.onRefreshComplete();
					// 关闭请求对话框
					if (progress.isShowing()) {
						progress.dismiss();
					}
					// BOTH allows pull-up for the next page; PULL_FROM_START leaves only pull-down
					// once the last page has arrived.
					if (hasNext) {
						ptrListView.setMode(PullToRefreshBase.Mode.BOTH);
					} else {
						ptrListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
				}
			});
		}
	}
}
