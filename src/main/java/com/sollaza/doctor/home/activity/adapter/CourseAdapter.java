/*
 * Adapts the course list inside a CoursesVO to a ListView with two row layouts: courses whose type
 * is TYPE_CURRENT use item_course, and all others use item_homepage. getItemViewType picks the
 * layout. getView inflates it once, caches its views in ViewHolder1 or ViewHolder2 through the
 * view tag, then fills the text and starts an ImageLoader fetch of the thumbnail. addData appends
 * more courses and refreshes, while clearData empties the list without refreshing.
 */
package com.sollaza.doctor.home.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.bean.CourseVO;
import com.sollaza.doctor.home.bean.CoursesVO;
import com.sollaza.doctor.home.http.HostManager;
import com.sollaza.doctor.home.utils.BitmapUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CourseAdapter extends BaseAdapter {

	private Context mContext;
	private CoursesVO mData;
	private LayoutInflater inflater; 

	public static final int TYPE_CURRENT = 0;
	public static final int TYPE_PAST = 1;

	public CourseAdapter(Context context , CoursesVO data){
		mContext = context;
		mData = data;
		inflater = (LayoutInflater) LayoutInflater.from(context);
	}

	public void addData(CoursesVO data){
		// Appends to the list returned by mData.getCourses() and refreshes the rows; mData must be
		// non-null here.
		mData.getCourses().addAll(data.getCourses());
		notifyDataSetChanged();
	}

	public void clearData(){
		// Unlike addData, this does not call notifyDataSetChanged, so the rows update only when
		// the caller triggers a refresh.
		mData.getCourses().clear();
	}

	@Override
	public int getCount() {
		// A null mData counts as zero rows, so getView and getItemViewType are not asked for any
		// position then.
		return mData == null ? 0 : mData.getCourses().size();
	}

	@Override
	public Object getItem(int position) {
		return mData == null ? null : mData.getCourses().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Matches the two values getItemViewType returns, so the ListView recycles a convertView
		// only into a row of the same type. This keeps the tag casts below valid.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Any type other than 0 is treated as past; for example, type 2 returns TYPE_PAST.
		int type = mData.getCourses().get(position).getType();
		if (type == TYPE_CURRENT) {
			return TYPE_CURRENT;
		} else {
			return TYPE_PAST;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder1 holder1 = null;
		ViewHolder2 holder2 = null;
		CourseVO data = mData.getCourses().get(position);
		int type = getItemViewType(position);
		// A fresh row inflates the layout for its type and caches its looked-up views as the tag.
		// A recycled row reads that holder back.
		if(convertView == null){
			switch (type) {
			case 0:
				holder1 = new ViewHolder1();
				convertView = inflater.inflate(R.layout.item_course, null);
				holder1.titleTv = (TextView) convertView.findViewById(R.id.course_title);
				holder1.summaryTv = (TextView) convertView.findViewById(R.id.course_summary);
				holder1.tagTv = (TextView) convertView.findViewById(R.id.course_tag);
				holder1.thumbnailIv = (ImageView) convertView.findViewById(R.id.course_img);
				convertView.setTag(holder1);
				break;
			case 1:
				holder2 = new ViewHolder2();
				convertView = inflater.inflate(R.layout.item_homepage, null);
				holder2.typeTv = (TextView) convertView.findViewById(R.id.homepage_type);
				holder2.titleTv = (TextView) convertView.findViewById(R.id.homepage_title_tv);
				holder2.readTv = (TextView) convertView.findViewById(R.id.homepage_readcount_tv);
				holder2.summaryTv = (TextView) convertView.findViewById(R.id.homepage_summary_tv);
				holder2.tagTv = (TextView) convertView.findViewById(R.id.homepage_tag_tv);
				holder2.timeTv = (TextView) convertView.findViewById(R.id.homepage_time_tv);
				holder2.thumbnailIv = (ImageView) convertView.findViewById(R.id.homepage_img);
				convertView.setTag(holder2);
				break;

			default:
				break;
			}
		} else {
			switch (type) {
			case 0:
				holder1 = (ViewHolder1)convertView.getTag();
				break;
			case 1:
				holder2 = (ViewHolder2)convertView.getTag();
				break;

			default:
				break;
			}
		}
		if (data != null) {
			switch (type) {
			case 0:
				holder1.titleTv.setText(data.getTitle());
				holder1.summaryTv.setText(data.getSummary());
				holder1.tagTv.setText(data.getInfo_desc());
				// The thumbnail URL is the API host, a slash, then the thumbnail path, with
				// class_bg_default as the placeholder image.
				ImageLoader.getInstance().displayImage(HostManager.getApiHost() + "/"+data.getThumbnail(),holder1.thumbnailIv,BitmapUtils.getDefaultDisplayImageOptions(R.drawable.class_bg_default));
				break;
			case 1:
				// The type label is shown only for top courses. It is set both ways because the
				// row may be recycled.
				if (data.isTop()) {
					holder2.typeTv.setVisibility(View.VISIBLE);
				} else {
					holder2.typeTv.setVisibility(View.GONE);
				}
				holder2.titleTv.setText(data.getTitle());
				holder2.summaryTv.setText(data.getSummary());
				holder2.readTv.setText("学习:" + data.getRead_count());
				ImageLoader.getInstance().displayImage(HostManager.getApiHost() + "/"+data.getThumbnail(),holder2.thumbnailIv,BitmapUtils.getDefaultDisplayImageOptions(R.drawable.class_bg_default));
				// The tag label is always hidden on this layout, and the publish-date text goes
				// into the time field.
				holder2.tagTv.setVisibility(View.GONE);
				holder2.timeTv.setText(data.getPub_date_desc());
				break;
			default:
				break;
			} 
		}

		
		return convertView;
	}

	class ViewHolder1 {
		private TextView titleTv;
		private TextView tagTv;
		private TextView summaryTv;
		private ImageView thumbnailIv;
	}

	class ViewHolder2 {
		private TextView typeTv;
		private TextView titleTv;
		private TextView readTv;
		private TextView timeTv;
		private TextView tagTv;
		private TextView summaryTv;
		private ImageView thumbnailIv;
	}


}
