/*
 * A ListView subclass with only the XML inflation constructor; it declares the refresh and
 * load-more callback interface but holds no listener itself.
 */
package com.sollaza.airclass.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 可下拉刷新、上拉加载更多的列表；刷新与加载由 IXListViewListener 处理
 */
public class XXXListView extends ListView {

	public XXXListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 下拉刷新与加载更多的回调
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
