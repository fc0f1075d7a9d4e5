/*
 * Grid adapter for department or section items. Each cell shows an item's name and either its
 * image, when followed, or a fixed unselected icon. Tapping a cell flips the item's follow flag in
 * the list passed to the constructor and updates that cell's image at once. getFollowValues then
 * reads the flags back out of the same list.
 */
package com.sollaza.doctor.home.ui.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.util.L;
import com.sollaza.doctor.home.vo.DictionaryVO;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RecommendAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * The caller's list is kept by reference and changed by clicks, so the owning activity sees
     * every toggle.
     */
    private List<DictionaryVO> list;

    public RecommendAdapter(Context mContext, List<DictionaryVO> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list gives a count of zero, so the grid shows no cells.
        if (list == null) {
            return 0;
        }
        return list.size();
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
        final ViewHolder holder;
        if (convertView == null) {
            // The cell is inflated with no parent, and the holder is cached in the view's tag for
            // reuse.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_grid_category, null);
            holder = new ViewHolder();
            holder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.category_content_layout);
            holder.img = (ImageView) convertView.findViewById(R.id.category_img);
            holder.nameTv = (TextView) convertView.findViewById(R.id.category_channel_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 设置监听
        holder.contentLayout.setOnClickListener(new RecommendClickListener(position, holder));
        DictionaryVO data = list.get(position);

        holder.nameTv.setText(data.getName());

        // A followed item loads its image through ImageLoader. Otherwise the unselected
        // placeholder is shown.
        if (data.isFollow()) {
            ImageLoader.getInstance().displayImage(data.getImage(), holder.img);
        } else {
            holder.img.setImageResource(R.mipmap.icon_discover_unselect);
        }

        return convertView;
    }

    class ViewHolder {
        RelativeLayout contentLayout;
        ImageView img;
        TextView nameTv;
    }

    /**
     * Holds the position and holder from bind time, so a click updates that cell's image directly
     * without notifyDataSetChanged.
     */
    class RecommendClickListener implements View.OnClickListener {

        private int position;
        private ViewHolder holder;

        public RecommendClickListener(int pos, ViewHolder h) {
            this.position = pos;
            this.holder = h;
        }

        @Override
        public void onClick(View v) {
            // Each tap flips the flag. Unfollowing restores the placeholder, and following loads
            // the item's image.
            if (list.get(position).isFollow()) {
                // 取消关注
                list.get(position).setFollow(false);
                holder.img.setImageResource(R.mipmap.icon_discover_unselect);
            } else {
                // 关注
                list.get(position).setFollow(true);
                ImageLoader.getInstance().displayImage(list.get(position).getImage(), holder.img);
            }

            L.d("msg", "position =" + position + ",   isFollow = " + list.get(position).isFollow());
        }
    }

    /**
     * Joins the values of followed items in list order, each followed by "_". With values 3 and 7
     * followed the result is "3_7_", and with none it is "".
     */
    public String getFollowValues() {

        StringBuffer dept = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isFollow()) {
                dept.append(list.get(i).getValue() + "_");
            }
        }

        return dept.toString();
    }
}
