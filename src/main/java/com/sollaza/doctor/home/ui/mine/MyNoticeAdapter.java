/*
 * Binds a list of NoticeVO to rows that show an image, a title and a description, and reuses row
 * views through a ViewHolder kept in each row's tag. The list is held by reference: setListData
 * adopts the caller's list, and addListData and clearListData then change that same list in place.
 * Each of the three calls notifyDataSetChanged so the ListView redraws.
 */
package com.sollaza.doctor.home.ui.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.vo.NoticeVO;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyNoticeAdapter extends BaseAdapter {
    private List<NoticeVO> notices;
    private Context mContext;

    public MyNoticeAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView is not asked for any row before setListData
        // runs.
        return notices == null ? 0 : notices.size();
    }

    @Override
    public Object getItem(int position) {
        return notices == null ? null : notices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its child views are looked up once; recycled rows reuse the
        // holder stored in their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_notice, parent, false);
            holder.img = (ImageView) convertView.findViewById(R.id.notice_list_img);
            holder.titleTv = (TextView)convertView.findViewById(R.id.notice_list_title);
            holder.descTv = (TextView)convertView.findViewById(R.id.notice_list_desc);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NoticeVO data = notices.get(position);
        // A null entry leaves a recycled row showing whatever it held before.
        if (data != null){
            ImageLoader.getInstance().displayImage(data.getImage(), holder.img);
            holder.titleTv.setText(data.getTitle());
            holder.descTv.setText(data.getDesc());
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView img;
        TextView titleTv,descTv;
    }

    public void setListData(List<NoticeVO> listData) {
        this.notices = listData;
        notifyDataSetChanged();
    }

    public void addListData(List<NoticeVO> list){
        this.notices.addAll(list);
        notifyDataSetChanged();
    }

    public void clearListData() {
        if (notices != null) {
            notices.clear();
            notifyDataSetChanged();
        }
    }
}
