/*
 * Grid adapter over a list given at construction, showing each category's name and round image.
 * Each bind attaches a new click listener that carries that item's value, so a recycled cell
 * always opens for the item it now shows. The tap sends DrugEntranceActivity only which page to
 * show first and passes no category id.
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

import com.sollaza.doctor.home.DoctorApplication;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.http.api.PharmacopeiaApi;
import com.sollaza.doctor.home.ui.drug.DrugEntranceActivity;
import com.sollaza.doctor.home.vo.DictionaryVO;
import com.sollaza.doctor.home.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Grid of drug categories. A tap opens the pharmacopeia on the western or the Chinese page, after
 * the category's value (PharmacopeiaApi.WESTERN_ID or CHINESE_ID).
 */
public class DrugGridAdapter extends BaseAdapter {

    private Context mContext;
    private List<DictionaryVO> list;

    public DrugGridAdapter(Context mContext, List<DictionaryVO> list) {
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
            // With no parent, the item root's layout params are not resolved against the grid.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_grid_category, null);
            holder = new ViewHolder();
            holder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.category_content_layout);
            holder.img = (CircleImageView) convertView.findViewById(R.id.category_img);
            holder.nameTv = (TextView) convertView.findViewById(R.id.category_channel_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The count is 0 for a null list, so getView runs only with a list, but each item in it
        // must be non-null.
        DictionaryVO data = list.get(position);
        holder.nameTv.setText(data.getName());
        ImageLoader.getInstance().displayImage(data.getImage(), holder.img, DoctorApplication.getPhotoOption());
        // A new listener replaces the one left on the recycled cell, so a tap never opens for the
        // item that cell showed before.
        holder.contentLayout.setOnClickListener(new DrugClickListener(data.getValue()));
        return convertView;
    }

    class ViewHolder {

        RelativeLayout contentLayout;
        CircleImageView img;
        TextView nameTv;

    }

    class DrugClickListener implements View.OnClickListener {

        /**
         * The value is captured at bind time, so later changes to the item do not affect this
         * listener.
         */
        private int value;

        public DrugClickListener(int value) {
            this.value = value;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(mContext, DrugEntranceActivity.class);
            // Any value other than WESTERN_ID, whether CHINESE_ID or something else, selects
            // SHOW_CHINESE.
            intent.putExtra(DrugEntranceActivity.KEY_DEFAULT_SHOW, value == PharmacopeiaApi.WESTERN_ID
                    ? DrugEntranceActivity.SHOW_WESTERN : DrugEntranceActivity.SHOW_CHINESE);
            mContext.startActivity(intent);
        }
    }

}
