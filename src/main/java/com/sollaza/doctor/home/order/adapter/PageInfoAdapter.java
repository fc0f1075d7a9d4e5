/*
 * Renders a list of string-keyed maps in one of two row styles chosen by setLayoutId: a title row
 * with a colored label, or a content row with a logo, heading and description. The adapter holds
 * one layout id and one mode at a time, so every row uses them. setLayoutId must run before the
 * list draws. With the initial mSelected of -1, neither switch case matches and getView returns
 * null.
 */
package com.sollaza.doctor.home.order.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollaza.doctor.home.R;

import java.util.List;
import java.util.Map;

public class PageInfoAdapter extends BaseAdapter
{
	private int mLayoutId;
	private int mSelected = -1;
	List<Map<String, Object>> mList;

	private Context mContext;

	/**
	 * These are the mode values passed as the second argument of setLayoutId.
	 */
	public final int PAGE_TITLE_VIEW_FLAG = 1;
	public final int PAGE_CONTENT_VIEW_FLAG = 2;

	public PageInfoAdapter(List<Map<String, Object>> list, Context mContext)
	{
		super();
		this.mList = list;
		this.mContext = mContext;
	}

	/**
	 * The layout must contain the ids that the matching process method reads. For titles that is
	 * page_title_item_text; for content it is img_logo, title_main and title_desp.
	 */
	public void setLayoutId(int layoutId, int viewFlag)
	{
		this.mLayoutId = layoutId;
		this.mSelected = viewFlag;
	}

	@Override
	public int getCount()
	{
		return mList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View contentView = null;
		switch (mSelected)
		{
		case PAGE_TITLE_VIEW_FLAG:
			contentView = processPageTitleInfo(position, convertView, parent);

			break;
		case PAGE_CONTENT_VIEW_FLAG:
			contentView = processPageContentInfo(position, convertView, parent);
		}

		return contentView;
	}

	private View processPageTitleInfo(int pos, View view, ViewGroup parent)
	{
		ViewHolder holder;
		if (view == null)
		{
			view = LayoutInflater.from(mContext).inflate(mLayoutId, parent,
					false);
			holder = new ViewHolder();
			view.setTag(holder);
		} else
		{
			holder = (ViewHolder) view.getTag();
		}
		Map<String, Object> map = mList.get(pos);
		// page_title_selected is read through toString and then parsed, so an Integer value and a
		// numeric String both work. A value of 0 gives yellow text and any other number gives red,
		// both at 18sp. If the key is missing, get returns null and toString throws.
		holder.title = (TextView) view.findViewById(R.id.page_title_item_text);
		holder.title.setText(map.get("page_title").toString());
		int slected = Integer
				.valueOf(map.get("page_title_selected").toString());
		if (slected == 0)
		{
			holder.title.setTextSize(18);
			holder.title.setTextColor(Color.YELLOW);
		} else
		{
			holder.title.setTextSize(18);
			holder.title.setTextColor(Color.RED);
		}

		return view;
	}

	private View processPageContentInfo(int pos, View view, ViewGroup parent)
	{
		ViewHolder holder;
		if (view == null)
		{
			view = LayoutInflater.from(mContext).inflate(mLayoutId, parent,
					false);
			holder = new ViewHolder();
			view.setTag(holder);
		} else
		{
			holder = (ViewHolder) view.getTag();
		}
		holder.logo = (ImageView) view.findViewById(R.id.img_logo);
		holder.title = (TextView) view.findViewById(R.id.title_main);
		holder.page_desp = (TextView) view.findViewById(R.id.title_desp);
		Map<String, Object> map = mList.get(pos);

		holder.title.setText(map.get("titleMainData").toString());
		holder.page_desp.setText(map.get("titleDespData").toString());

		// img_logo holds a drawable resource id, stored either as a number or as a numeric string,
		// and it is applied as the view's background.
		int resid = Integer.valueOf(map.get("img_logo").toString());
		holder.logo.setBackgroundResource(resid);

		return view;
	}

	private class ViewHolder
	{
		ImageView logo;
		TextView title;
		TextView page_desp;
	}
}
