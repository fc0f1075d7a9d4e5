/*
 * Shows the user's points and a paged list of gifts with pull-to-refresh: pulling down reloads
 * page 0 and replaces the list, and pulling up requests the next page and appends it. The page
 * counter is advanced before a pull-up request and rolled back on network error or failure. After
 * each request, the server's last-page flag decides whether pulling up stays enabled. A tap on a
 * gift opens its detail screen with its id and count; the points area and the title's right image
 * open the points detail and points statement screens.
 */
package com.sollaza.doctor.home.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.http.ResponseHandler;
import com.sollaza.doctor.home.http.api.MineApi;
import com.sollaza.doctor.home.ui.base.TitleActivity;
import com.sollaza.doctor.home.util.CommonUtil;
import com.sollaza.doctor.home.util.T;
import com.sollaza.doctor.home.util.UserManager;
import com.sollaza.doctor.home.vo.GiftVO;
import com.sollaza.doctor.home.vo.PageResponseVO;

import java.util.ArrayList;
import java.util.List;

public class GiftActivity extends TitleActivity implements OnRefreshListener2<ListView>{

	private TextView integralTv;
	private RelativeLayout userRl;
	
	private PullToRefreshListView ptrListView;
	private TextView emptyListMessage;
	
	/**
	 * Named values for the isMore flag of requsetData: false replaces the list, true appends to
	 * it.
	 */
	private final boolean NOT_MORE = false;
	private final boolean IS_MORE = true;
	/**
	 * Set to the inverse of the server's isLast on each parsed response and read in onFinish to
	 * choose the pull mode. It starts false, so if the first load fails only pull-down is offered.
	 */
	private boolean hasNext;
	
	private GiftAdapter adapter;
	/**
	 * Zero-based page index, with pageSize items per request; after two successful pull-ups page
	 * is 2.
	 */
	int page = 0;
	int pageSize = 10;
	
	/**
	 * Replaced by each parsed page. The adapter keeps the list object from setListData, and later
	 * pages are appended into that object.
	 */
	private List<GiftVO> list = new ArrayList<GiftVO>();
	
	@Override
	protected int getContentResId() {
		return R.layout.activity_gift;
	}
	
	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		
		integralTv = (TextView) findView(R.id.gift_integral_tv);
		userRl = (RelativeLayout) findView(R.id.gift_user_rl);
		
		setTitleText("积分兑换");
		setLeftIcon(R.mipmap.icon_back);
		setRightImg(R.mipmap.icon_integral_detail);
		
		ptrListView = (PullToRefreshListView) findView(R.id.gift_listView);

		// 设置空列表提示信息
		emptyListMessage = (TextView) findView(R.id.gift_list_message);
		emptyListMessage.setText(R.string.empty_message);
		ptrListView.setEmptyView(emptyListMessage);

		// 设置加载更多的Label
		ILoadingLayout loadingLayout = ptrListView.getLoadingLayoutProxy(false, true);
		loadingLayout.setPullLabel(getString(R.string.loading_more_pull_label));
		loadingLayout.setRefreshingLabel(getString(R.string.loading_more_refreshing_label));
		loadingLayout.setReleaseLabel(getString(R.string.loading_more_release_label));
	}
	
	@Override
	protected void initData(Intent intent, Bundle savedInstanceState) {
		// Points are shown only when login data exists; otherwise the text keeps its layout value.
		if (UserManager.getInstance().getLoginData(this) != null) {
			integralTv.setText((UserManager.getInstance().getLoginData(this).getIntegral() + ""));
		}
		
		adapter = new GiftAdapter(this);
		ptrListView.setAdapter(adapter);
		// The first load asks for page 0 in replace mode.
		requsetData(NOT_MORE);
	}
	
	@Override
	protected void setListener() {
		ptrListView.setOnRefreshListener(this);
		userRl.setOnClickListener(this);
		ptrListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions are shifted by one for the list's header row, so the first gift
				// arrives as position 1 and maps to adapter item 0.
				GiftVO gift = (GiftVO) adapter.getItem(position - 1);
				Intent intent = new Intent(GiftActivity.this, GiftDetailActivity.class);
				intent.putExtra("id", gift.getId());
				intent.putExtra("giftCount", gift.getCount());
				startActivity(intent);
			}
		});
	}
	
	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.gift_user_rl :	// 用户积分详情
			startActivity(new Intent(this, IntegralDetailActivity.class));
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onRightClick(View rigthTv) {
		switch (rigthTv.getId()) {
		case R.id.title_right_img :		// 积分声明
			startActivity(new Intent(this, IntegralDeclareActivity.class));
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 0;
		requsetData(NOT_MORE);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		
		// Advanced before the request and rolled back if it fails, so page keeps naming the last
		// page actually loaded.
		page = page + 1;
		
		requsetData(IS_MORE);
	}
	
	/**
	* @Title: requsetData
	* @Description: 获取礼品列表
	* @param isMore
	* @return void
	 */
	private void requsetData(final boolean isMore) {
		if (CommonUtil.isNetworkError(this)) {
			T.showMsgS(this, "网络连接错误,请检查网络");
			// Offline: the increment is undone and the refresh animation ended here, because no
			// request callbacks will run.
			if (isMore) {
				page = page - 1;
			}
			ptrListView.onRefreshComplete();
		} else {
			MineApi.postGiftData(this, page, pageSize, new ResponseHandler() {
				
				@Override
				public void onStart() {
					if (!progress.isShowing()) {
						progress.show();
					}
				}
				
				@Override
				public void onSuccess(String responseString) {
				
					// Replace mode clears the adapter first, so a null body or a null parsed list
					// leaves the list empty and the empty view shows.
					if (!isMore) {
						adapter.clearListData();
					}
					
					if (responseString == null) {
						ptrListView.setEmptyView(emptyListMessage);
					} else {
						PageResponseVO pageVo = JSON.parseObject(responseString, PageResponseVO.class);
						hasNext = !pageVo.isLast();
						// The content is serialized and parsed again to turn its generic objects
						// into GiftVO instances.
						list = JSON.parseArray(JSON.toJSONString(pageVo.getContent()), GiftVO.class);
						
						if (list == null) {
							ptrListView.setEmptyView(emptyListMessage);
						} else {
							if (isMore) {
								adapter.addListData(list);
							} else {
								adapter.setListData(list);
							}
						}
					}
				}
				
				@Override
				public void onFailure(String errorMessage) {
					T.showMsgS(GiftActivity.this, errorMessage);
					// Undoes the page increment from onPullUpToRefresh so a retry asks for the
					// same page.
					if (isMore) {
						page = page - 1;
					}
				}
				
				@Override
				public void onFinish() {
					ptrListView.onRefreshComplete();
					if (progress.isShowing()) {
						progress.dismiss();
					}
					
					// Pull-up stays available only when more pages remain; on the last page the
					// mode falls back to pull-down only.
					if (hasNext) {
						ptrListView.setMode(Mode.BOTH);
					} else {
						ptrListView.setMode(Mode.PULL_FROM_START);
					}
				}
			});
		}
	}
}
