/*
 * Shows the user's own comments as a paged pull-to-refresh list. initData checks the network once
 * and fetches page 0; pulling down reloads page 0 and replaces the list, while pulling up requests
 * the next page and appends it. page, pageSize and hasNext are shared between the refresh
 * callbacks and requestData, and onFinish enables pull-up only while more pages remain. Tapping a
 * comment opens the article it belongs to, in the course screen when the article type is 5 and in
 * the discovery screen otherwise.
 */
package com.sollaza.doctor.home.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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
import com.sollaza.doctor.home.ui.course.CourseDetailActivity;
import com.sollaza.doctor.home.ui.discovery.DiscoveryDetailActivity;
import com.sollaza.doctor.home.util.CommonUtil;
import com.sollaza.doctor.home.util.T;
import com.sollaza.doctor.home.vo.ArticleVO;
import com.sollaza.doctor.home.vo.CommentVO;
import com.sollaza.doctor.home.vo.PageResponseVO;

import java.util.List;

/**
 * 个人中心评论列表
 */
public class UserCommentActivity extends TitleActivity implements PullToRefreshBase.OnRefreshListener2<ListView>{

	private PullToRefreshListView ptrListView;
	private CommentListAdapter adapter;
	private TextView emptyListMessage;
	/**
	 * Both hold only the latest response; each successful response replaces them.
	 */
	private List<CommentVO> commentList;
	private PageResponseVO<CommentVO> pageVo;
	
	@Override
	protected int getContentResId() {
		return R.layout.activity_user_comment;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		ptrListView = (PullToRefreshListView) findView(R.id.comment_refresh_listView);
		emptyListMessage = (TextView) findView(R.id.comment_list_message);
		
		setTitleText("评论");
		setLeftIcon(R.mipmap.icon_back);
		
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
		adapter = new CommentListAdapter(this);
		ptrListView.setAdapter(adapter);
		
		// Only this first load is guarded by a network check; an offline start shows a message and
		// leaves the list empty, with pull-down still available.
		if (CommonUtil.isNetworkError(this)) {
			T.showMsgS(this, "网络连接错误,请检查网络");
		} else {
			requestData(NOT_MORE);
		}
		
	}

	/**
	 * Zero-based page index, 10 items per request; hasNext stays false until a response reports a
	 * page that is not the last.
	 */
	int page = 0;
	int pageSize = 10;
	private boolean hasNext; // 是否还有下一页
	private final boolean NOT_MORE = false;
	private final boolean IS_MORE = true;
	private void requestData(final boolean isMore) {
		// No network check is made here, so refreshes go straight to the API and the indicator is
		// stopped only in onFinish.
		MineApi.postMineComment(this, page, pageSize, null, new ResponseHandler() {
			@Override
			public void onStart() {
				// 开启请求对话框
				if (!progress.isShowing()) {
					progress.show();
				}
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
			@Override
			public void onSuccess(String responseString) {
				// A reload clears the adapter first, so a null response or null content leaves the
				// empty view showing.
				if (!isMore) {
					adapter.clearListData();
				}
				if (responseString != null) {
					// The raw PageResponseVO class leaves the content elements untyped, so they
					// are serialized and parsed again as CommentVO.
					pageVo = JSON.parseObject(responseString, PageResponseVO.class);
					hasNext = !pageVo.isLast();
					commentList = JSON.parseArray(JSON.toJSONString(pageVo.getContent()), CommentVO.class);
					if (commentList == null) {
						ptrListView.setEmptyView(emptyListMessage);
					} else if (isMore) {
						adapter.addListData(commentList);
					} else {
						adapter.setListData(commentList);
					}
				} else {
					ptrListView.setEmptyView(emptyListMessage);
				}
			}
			@Override
			public void onFailure(String errorMessage) {
				T.showMsgS(UserCommentActivity.this, errorMessage);
				// Page steps back only after a failed page-up and never below 0; e.g. page 2
				// advanced to 3 returns to 2.
				if (isMore && page > 0) {
					page = page - 1;
				}
			}
		});
	}

	@Override
	protected void setListener() {
		ptrListView.setOnRefreshListener(this);
		ptrListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Position is one more than the adapter index, so a tap at position 1 reads item
				// 0; a null comment or null article makes the tap do nothing.
				CommentVO comment = (CommentVO) adapter.getItem(position - 1);
				if (comment != null) {
					ArticleVO art = comment.getArticle();
					if (art != null) {
						if (art.getType() == 5) {
							//如果评论的是课程
							Intent intent = new Intent(UserCommentActivity.this, CourseDetailActivity.class);
							// Both screens get the same URL, thumbnail, title and abstract extras,
							// but only the discovery intent also carries the article type.
							intent.putExtra("course_detail_url", art.getUrl());
							intent.putExtra("course_detail_dataId", art.getDataId());
							intent.putExtra("image", art.getThumbnailUrl());
							intent.putExtra("title", art.getTitle());
							intent.putExtra("content", art.getAbstracts());
							intent.putExtra("url", art.getUrl());
							startActivity(intent);
						} else {
							Intent intent = new Intent(UserCommentActivity.this, DiscoveryDetailActivity.class);
							intent.putExtra("discover_detail_url", art.getUrl());
							intent.putExtra("discover_detail_dataId", art.getDataId());
							intent.putExtra("discover_detail_type", art.getType());
							intent.putExtra("image", art.getThumbnailUrl());
							intent.putExtra("title", art.getTitle());
							intent.putExtra("content", art.getAbstracts());
							intent.putExtra("url", art.getUrl());
							startActivity(intent);
						}
					}
				}
			}
		});
	}

	@Override
	protected void onViewClick(View v) {
		
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 下拉刷新
		page = 0;
		requestData(NOT_MORE); 
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Page is advanced before the request; onFailure undoes it if the request fails.
		page = page + 1;
		requestData(IS_MORE);
	}

}
