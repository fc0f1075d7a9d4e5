/*
 * Supplies list rows for comments, pairing each comment's text and formatted time with the
 * thumbnail, title and type name of the article it belongs to. Data comes in through setListData,
 * addListData and clearListData, each of which calls notifyDataSetChanged. Rows are recycled, with
 * their child views cached in a ViewHolder stored as the row's tag.
 */
package com.sollaza.doctor.home.ui.mine;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollaza.doctor.home.DoctorApplication;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.util.DateUtil;
import com.sollaza.doctor.home.vo.ArticleVO;
import com.sollaza.doctor.home.vo.CommentVO;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Date;
import java.util.List;

public class CommentListAdapter extends BaseAdapter{
	private Context mContext;
	/**
	 * Held by reference, so appends and clears change the caller's list. Null until setListData is
	 * called, which getCount and getItem treat as empty.
	 */
	private List<CommentVO> lists;
	
	public CommentListAdapter(Context mContext) {
		this.mContext = mContext;
	}
	
	@Override
	public int getCount() {
		return lists == null ? 0 : lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists == null ? null : lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids do not follow an item when the list is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each row mixes two sources: content and time come from the comment, while thumbnail,
		// title and type come from its article.
		CommentVO comment = lists.get(position);
		ArticleVO data = comment.getArticle();
		ViewHolder holder;
		// A new row is inflated and its views looked up once; a recycled row reuses the holder
		// saved in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_comment_list, null);
			holder.contentTv = (TextView) convertView.findViewById(R.id.comment_item_content_tv);
			holder.img = (ImageView) convertView.findViewById(R.id.comment_item_img);
			holder.titleTv = (TextView) convertView.findViewById(R.id.comment_item_title_tv);
			holder.timeTv = (TextView) convertView.findViewById(R.id.comment_item_time_tv);
			holder.tagTv = (TextView) convertView.findViewById(R.id.comment_item_type_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The image URL is set on every bind, so a recycled row loads this article's thumbnail
		// with the shared display options from DoctorApplication.
		ImageLoader.getInstance().displayImage(data.getThumbnailUrl(), holder.img, DoctorApplication.getPhotoOption());
		
		holder.contentTv.setText(TextUtils.isEmpty(comment.getContent()) ? "" : comment.getContent());
		holder.titleTv.setText(TextUtils.isEmpty(data.getTitle()) ? "" : data.getTitle());
		// The time string must hold epoch milliseconds as digits; it is parsed to a long, wrapped
		// in a Date and formatted by DateUtil, e.g. "1000" becomes one second after the epoch. A
		// non-numeric string makes Long.parseLong throw NumberFormatException.
		holder.timeTv.setText(TextUtils.isEmpty(comment.getTime()) ? "" : DateUtil.format(new Date(Long.parseLong(comment.getTime()))));
		holder.tagTv.setText(TextUtils.isEmpty(data.getTypeName()) ? "" : data.getTypeName());
		return convertView;
	}
	
	public void setListData(List<CommentVO> lists) {
		this.lists = lists;
		notifyDataSetChanged();
	}
	
	public void addListData(List<CommentVO> lists) {
		// Appends in place to the list passed to setListData, so that call must come first.
		this.lists.addAll(lists);
		notifyDataSetChanged();
	}
	
	public void clearListData() {
		// A no-op before any list has been set.
		if (lists != null) {
			lists.clear();
			notifyDataSetChanged();
		}
	}
	
	private class ViewHolder {
		TextView contentTv;
		ImageView img;
		TextView titleTv;
		TextView timeTv;
		TextView tagTv;
	}
}
