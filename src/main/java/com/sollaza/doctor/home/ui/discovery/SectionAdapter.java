/*
 * Shows DictionaryVO entries as grid cells with an image and a name, in two modes set by
 * showSelectFavor. In the normal mode a tap opens DiscoveryListActivity with type 1, the tapped
 * position and the entry's value. In favor mode a tap toggles the entry's follow flag in place,
 * and unfollowed entries show a placeholder image. getFollowSects then collects the followed
 * values from the same list.
 */
package com.sollaza.doctor.home.ui.discovery;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.vo.DictionaryVO;
import com.sollaza.doctor.home.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SectionAdapter extends BaseAdapter {

    private Context mContext;
    private List<DictionaryVO> list;
    /**
     * False by default, so cells start in the normal mode that opens the list screen.
     */
    private boolean isShowFavor;
    /**
     * Sent as KEY_DISCOVER_TYPE, which makes DiscoveryListActivity look up the position in the
     * cached section list.
     */
    private final int type = 1;

    public SectionAdapter(Context mContext, List<DictionaryVO> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_grid_category, null);
            holder = new ViewHolder();
            holder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.category_content_layout);
            holder.img = (CircleImageView) convertView.findViewById(R.id.category_img);
            holder.nameTv = (TextView) convertView.findViewById(R.id.category_channel_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The listener and the data are bound on every call, so a recycled cell acts for the
        // position it now shows.
        holder.contentLayout.setOnClickListener(new SectClickListener(position, holder));
        DictionaryVO data = list.get(position);
        holder.nameTv.setText(data.getName());
        if (isShowFavor) {
            if (data.isFollow()) {
                ImageLoader.getInstance().displayImage(data.getImage(), holder.img);
            } else {
                holder.img.setImageResource(R.mipmap.icon_discover_unselect);
            }
        } else {
            ImageLoader.getInstance().displayImage(data.getImage(), holder.img);
        }
        return convertView;
    }

    /**
     * Replaces the list and switches mode together, then redraws every cell.
     */
    public void showSelectFavor(boolean isShowFavor, List<DictionaryVO> list) {
        this.isShowFavor = isShowFavor;
        this.list = list;
        notifyDataSetChanged();
    }

    public String getFollowSects() {
        // Joins each followed value with a trailing underscore, e.g. followed values 3 and 7 give
        // "3_7_"; with none followed the result is an empty string.
        StringBuffer sects = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isFollow()) {
                sects.append(list.get(i).getValue() + "_");
            }
        }
        return sects.toString();
    }

    class ViewHolder {

        RelativeLayout contentLayout;
        CircleImageView img;
        TextView nameTv;

    }

    class SectClickListener implements View.OnClickListener {

        /**
         * Position and holder are captured at bind time; the holder lets onClick change this
         * cell's image without a full redraw.
         */
        private int position;
        private ViewHolder holder;

        public SectClickListener(int pos, ViewHolder h) {
            position = pos;
            holder = h;
        }

        @Override
        public void onClick(View v) {
            // Changes the DictionaryVO objects in list directly, so getFollowSects sees the toggle
            // without the adapter being notified.
            if (isShowFavor) {
                if (list.get(position).isFollow()) {
                    list.get(position).setFollow(false);
                    holder.img.setImageResource(R.mipmap.icon_discover_unselect);
                } else {
                    list.get(position).setFollow(true);
                    ImageLoader.getInstance().displayImage(list.get(position).getImage(), holder.img);
                }
            } else {
                Intent intent = new Intent(mContext, DiscoveryListActivity.class);
                intent.putExtra(DiscoveryListActivity.KEY_DISCOVER_TYPE, type);
                // DiscoveryListActivity uses this position as an index into the cached section
                // list, so it is correct only when this list has the same order.
                intent.putExtra(DiscoveryListActivity.KEY_DISCOVER_POSITION, position);
                intent.putExtra(DiscoveryListActivity.KEY_DISCOVER_SEC, list.get(position).getValue());
                mContext.startActivity(intent);
            }
        }
    }

}
