/*
 * Shows one item per DictionaryVO, with the entry's image loaded through Universal Image Loader
 * and its name as the label. The adapter keeps the caller's list by reference, so edits to that
 * list appear only when the view is asked to redraw. A null list makes getCount report zero, so
 * getView is never asked for a row.
 */
package com.sollaza.doctor.home.ui.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sollaza.doctor.home.DoctorApplication;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.vo.DictionaryVO;

import java.util.List;

/**
 * Tag grid of the home tab. The list is the one HomeFragment indexes on clicks, held by reference.
 */
public class HomeTagAdapter extends BaseAdapter {

  private Context mContext;
  private List<DictionaryVO> lists;

  public HomeTagAdapter(Context mContext, List<DictionaryVO> lists) {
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
    // Row ids are just positions, so an id moves with its row whenever the list is reordered.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    // A recycled row already carries its ViewHolder as its tag, so reusing it skips the inflate
    // and both view lookups.
    if (convertView == null) {
      convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home_tag, null);
      holder = new ViewHolder();
      holder.img = (ImageView) convertView.findViewById(R.id.home_tag_img);
      holder.nameTv = (TextView) convertView.findViewById(R.id.home_tag_tv);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    DictionaryVO data = lists.get(position);
    // A null entry leaves whatever image and name the recycled row showed before.
    if (data != null) {
      ImageLoader.getInstance().displayImage(data.getImage(), holder.img, DoctorApplication.getPhotoOption());
      holder.nameTv.setText(data.getName());
    }
    return convertView;
  }

  private class ViewHolder {
    ImageView img;
    TextView nameTv;
  }
}
