/*
 * Binds a list of gift records to list rows, each row showing the gift image, its name, how many
 * are left and its point cost. The list starts out null; setListData installs it, addListData
 * appends to it and clearListData empties it, and each of these refreshes the view. Rows are
 * recycled through a holder stored in the view's tag, so the child lookups run only when a row is
 * first inflated.
 */
package com.sollaza.doctor.home.ui.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollaza.doctor.home.DoctorApplication;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.vo.GiftVO;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Description:礼品列表的数据适配器
 */
public class GiftAdapter extends BaseAdapter{

    private Context mContext;

    private List<GiftVO> list;

    public GiftAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be attached before setListData has
        // been called.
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
        ViewHolder holder = null;
        // 当每一个Item的Layout相同时，才能重用convertView
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gift_list, parent, false);
            holder.img = (ImageView) convertView.findViewById(R.id.gift_item_img);
            holder.nameTv = (TextView) convertView.findViewById(R.id.gift_item_name_tv);
            holder.countTv = (TextView) convertView.findViewById(R.id.gift_item_count);
            holder.integralTv = (TextView) convertView.findViewById(R.id.gift_item_integral_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // getView is only asked for positions below getCount, so the list is non-null whenever
        // this line runs.
        GiftVO data = list.get(position);
        if (data != null){
            ImageLoader.getInstance().displayImage(data.getGiftImage(), holder.img, DoctorApplication.getPhotoOption());
            holder.nameTv.setText(data.getGiftName());
            // Zero and negative counts both show as none left; for example a count of -3 still
            // shows "剩余0件".
            if (data.getCount() > 0){
                holder.countTv.setText("剩余" + data.getCount() + "件");
            }else{
                holder.countTv.setText("剩余0件");
            }

            holder.integralTv.setText(data.getConsumeIntegral() + "积分");
        }
        return convertView;
    }

    class ViewHolder {
        ImageView img;
        TextView nameTv, countTv, integralTv;
    }

    /**
     * 设置Item的数据值
     *
     * @param listData
     */
    public void setListData(List<GiftVO> listData) {
        this.list = listData;
        this.notifyDataSetChanged();
    }
    /**
     * 添加listData
     *
     * @param list
     */
    public void addListData(List<GiftVO> list) {
        // Requires setListData to have run first, since the list must be non-null; the items are
        // added into the same list object that was passed to setListData.
        this.list.addAll(list);

        this.notifyDataSetChanged();
    }

    /**
     * wipe out the old data
     */
    public void clearListData() {
        // Clears in place, so the list object the caller passed to setListData is emptied as well.
        if (list != null) {
            list.clear();
            this.notifyDataSetChanged();
        }
    }

}
