/*
 * Feeds medical news results from DoctorDataPersistence.mMedicalInfoBean into rows with title,
 * tag, summary, read count, time and a thumbnail. Rows appear only once a non-empty search key is
 * set, so callers set the key with setSearchKey and then call updateData to redraw. getView
 * re-reads the shared bean on every bind and loads each thumbnail through ImageLoader.
 */
package com.sollaza.doctor.home.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.http.HostManager;
import com.sollaza.doctor.home.order.bean.MedicalInfoBean;
import com.sollaza.doctor.home.order.http.DoctorDataPersistence;
import com.sollaza.doctor.home.order.util.StringUtils;
import com.sollaza.doctor.home.utils.BitmapUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * desc:医学资讯适配器
 */
public class MedicalInfoAdapter extends BaseAdapter {
	private Context context;
	private MedicalInfoBean medicalinfobean;
	private String searchkey;

	public MedicalInfoAdapter(Context context) {
		this.context = context;
	}

	public void updateData() {
		notifyDataSetChanged();
	}
	
	/**
	 * Only stores the key and does not redraw, so updateData must follow before the count changes.
	 */
	public void setSearchKey(String key) {
		searchkey = key;
	}
	
	public String getSearchKey() {
		return searchkey;
	}

	@Override
	public int getCount() {
		// An empty search key hides all rows even when results are loaded; for example, key ""
		// with 20 loaded items still gives 0.
		if (DoctorDataPersistence.mMedicalInfoBean == null || StringUtils.isEmpty(searchkey)) {
			return 0;
		}
		
		return DoctorDataPersistence.mMedicalInfoBean.getDatalist().size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		medicalinfobean = DoctorDataPersistence.mMedicalInfoBean;
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();

			// Inflated without a parent, so the layout attributes on the root of item_homepage are
			// not turned into layout params.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_homepage, null);

			holder.titleTv = 		(TextView) 	convertView.findViewById(R.id.homepage_title_tv);
			holder.readTv = 		(TextView) 	convertView.findViewById(R.id.homepage_readcount_tv);
			holder.summaryTv = 		(TextView) 	convertView.findViewById(R.id.homepage_summary_tv);
			holder.tagTv = 			(TextView) 	convertView.findViewById(R.id.homepage_tag_tv);
			holder.timeTv = 		(TextView) 	convertView.findViewById(R.id.homepage_time_tv);
			holder.thumbnailIv = 	(ImageView) convertView.findViewById(R.id.homepage_img);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Each element is cast to MedicalInfoItemBean; a null element leaves a recycled row
		// showing its previous content.
		MedicalInfoBean.MedicalInfoItemBean item = (MedicalInfoBean.MedicalInfoItemBean) medicalinfobean.getDatalist().get(position);
		if (item != null) {
			holder.timeTv.setText(item.getPub_date_desc());
			holder.tagTv.setText(item.getType());			
			holder.titleTv.setText(item.getTitle());			
			holder.summaryTv.setText(item.getSummary());
			holder.readTv.setText("阅读:" + item.getRead_count());
						
			// The URL joins the API host and the thumbnail path with a slash, so thumbnail
			// "img/a.jpg" becomes host + "/img/a.jpg"; class_bg_default is the default image
			// passed in the display options.
			ImageLoader.getInstance().displayImage(HostManager.getApiHost() + "/" + item.getThumbnail(),  holder.thumbnailIv, 
					BitmapUtils.getDefaultDisplayImageOptions(R.drawable.class_bg_default));
		}

		return convertView;
	}

	class ViewHolder {
		private TextView titleTv;
		private TextView readTv;
		private TextView summaryTv;
		private TextView tagTv;
		private TextView timeTv;
		private ImageView thumbnailIv;
	}

}
