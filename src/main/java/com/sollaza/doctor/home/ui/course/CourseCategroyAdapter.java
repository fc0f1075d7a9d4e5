/*
 * Grid adapter that shows each DictionaryVO's image and name in an item_recommend_gv cell.
 * setListData swaps in a new list by reference and refreshes, and until it is called the count is
 * zero. Cells are recycled, and the ViewHolder stored in each view's tag saves the view lookups on
 * rebinds.
 */
package com.sollaza.doctor.home.ui.course;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollaza.doctor.home.DoctorApplication;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.vo.DictionaryVO;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Adapter for the department grid of the course tab. CourseFragment handles the taps.
 */
public class CourseCategroyAdapter extends BaseAdapter {

	private Context mContext;
	private List<DictionaryVO> lists;

	public CourseCategroyAdapter(Context mContext) {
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
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_recommend_gv, null);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.recommend_item_img);
			holder.nameTv = (TextView) convertView.findViewById(R.id.recommend_item_name);
			convertView.setTag(holder);
		} else {
			// A recycled cell brings back the holder made when it was first inflated.
			holder = (ViewHolder) convertView.getTag();
		}

		DictionaryVO data = lists.get(position);
		// A null entry leaves a recycled cell showing the image and name it held before.
		if (data != null) {
			// The image is loaded asynchronously with the application's shared photo options.
			ImageLoader.getInstance().displayImage(data.getImage(),
					holder.img, DoctorApplication.getPhotoOption());
			holder.nameTv.setText(data.getName());
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView img;
		TextView nameTv;
	}

	public void setListData(List<DictionaryVO> list) {
		lists = list;
		notifyDataSetChanged();
	}
}
