/*
 * Feed list adapter over a list passed at construction. Each row shows an item's thumbnail, title,
 * department name, type name and read count. Rows are recycled through a ViewHolder kept in the
 * view's tag, and every shown field is rebound on each call, so a reused row takes the new item's
 * values.
 */
package com.sollaza.doctor.home.ui.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sollaza.doctor.home.DoctorApplication;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.vo.ListVO;

import java.util.List;

/**
 * Feed list of the home tab. HomeFragment refreshes the list in place and calls
 * notifyDataSetChanged, so the list is held by reference.
 */
public class HomeListAdapter extends BaseAdapter {

  private Context mContext;
  private List<ListVO> lists;

  public HomeListAdapter(Context mContext, List<ListVO> lists) {
    this.mContext = mContext;
    this.lists = lists;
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
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    if (convertView == null) {
      // With no parent, the layout params on the item's root are not resolved against the list.
      convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home_list, null);
      holder = new ViewHolder();
      holder.img = (ImageView) convertView.findViewById(R.id.home_list_img);
      holder.titleTv = (TextView) convertView.findViewById(R.id.home_list_title);
      holder.channelTv = (TextView) convertView.findViewById(R.id.home_list_channel);
      holder.tagTv = (TextView) convertView.findViewById(R.id.home_list_tag);
      holder.readTv = (TextView) convertView.findViewById(R.id.home_list_read);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    ListVO data = lists.get(position);
    // A null entry leaves a recycled row showing the previous item's content.
    if (data != null) {
      // The thumbnail loads asynchronously with the application's shared photo options.
      ImageLoader.getInstance().displayImage(data.getThumbnailUrl(), holder.img, DoctorApplication.getPhotoOption());
      // TextUtils.isEmpty treats null and the empty string alike, so both give an empty label.
      holder.titleTv.setText(TextUtils.isEmpty(data.getTitle()) ? "" : data.getTitle());
      holder.channelTv.setText(TextUtils.isEmpty(data.getDepartmentName()) ? "" : data.getDepartmentName());
      holder.tagTv.setText(TextUtils.isEmpty(data.getTypeName()) ? "" : data.getTypeName());
      // The prefix 浏览 is joined with the read count by Java string concatenation, so 12 gives
      // 浏览12.
      holder.readTv.setText("浏览" + data.getReadCount());
    }
    return convertView;
  }

  private class ViewHolder {
    ImageView img;
    TextView titleTv, channelTv, tagTv, readTv;
  }
}
