/*
 * Binds a list of ListVO items to rows of the discovery list, inflating each row layout once and
 * reusing it through a ViewHolder. The activity replaces the backing list with setListData,
 * appends to it with addListData and empties it with clearListData, and each of these redraws the
 * list.
 */
package com.sollaza.doctor.home.ui.discovery;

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
import com.sollaza.doctor.home.vo.ListVO;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class DiscoveryListAdapter extends BaseAdapter {

    /**
     * Null until setListData first runs; getCount and getItem then report an empty list.
     */
    private List<ListVO> lists;
    private Context mContext;

    public DiscoveryListAdapter(Context mContext) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row keeps its ViewHolder in the tag, so findViewById runs only when a row is
        // first inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_discovery_list, null);
            holder.img = (ImageView) convertView.findViewById(R.id.discovery_list_img);
            holder.tagIv = (ImageView) convertView.findViewById(R.id.discovery_list_hot_img);
            holder.titleTv = (TextView) convertView.findViewById(R.id.discovery_list_title);
            holder.timeTv = (TextView) convertView.findViewById(R.id.discovery_list_time);
            holder.readTv = (TextView) convertView.findViewById(R.id.discovery_list_read);
            holder.tagTv = (TextView) convertView.findViewById(R.id.discovery_list_tag);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ListVO data = lists.get(position);
        if (data != null) {
            ImageLoader.getInstance().displayImage(data.getThumbnailUrl(), holder.img, DoctorApplication.getPhotoOption());
            holder.titleTv.setText(TextUtils.isEmpty(data.getTitle()) ? "" : data.getTitle());
            holder.timeTv.setText(TextUtils.isEmpty(data.getTime()) ? "" : data.getTime());
            holder.readTv.setText("浏览" + data.getReadCount());
            holder.tagTv.setText(TextUtils.isEmpty(data.getTypeName()) ? "" : data.getTypeName());

            // Clearing first keeps a recycled row from showing an old badge; when an item is both
            // hot and latest, the new icon is set last and wins.
            holder.tagIv.setImageDrawable(null);
            if (data.isHot()) {
                holder.tagIv.setImageResource(R.mipmap.icon_hot);
            }
            if (data.isLastest()) {
                holder.tagIv.setImageResource(R.mipmap.icon_new);
            }
        }
        return convertView;
    }

    public void setListData(List<ListVO> list) {
        // Keeps the caller's list itself, so later addListData and clearListData change that same
        // list.
        this.lists = list;
        notifyDataSetChanged();
    }

    public void addListData(List<ListVO> list) {
        lists.addAll(list);
        notifyDataSetChanged();
    }

    public void clearListData() {
        if (lists != null) {
            lists.clear();
            notifyDataSetChanged();
        }
    }

    private class ViewHolder {

        ImageView img;
        ImageView tagIv;
        TextView titleTv;
        TextView timeTv;
        TextView readTv;
        TextView tagTv;

    }


}
