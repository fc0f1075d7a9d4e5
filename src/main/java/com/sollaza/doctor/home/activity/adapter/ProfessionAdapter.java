/*
 * Shows professional-content items in ListView rows that reuse the item_homepage layout. Each row
 * shows title, summary, read count, publish time and a thumbnail from the API host, with the tag
 * view hidden. getProcontent() items are cast to ProfessionVO before binding, and child views are
 * cached in a holder on each row for reuse.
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
import com.sollaza.doctor.home.bean.ProfessionListVO;
import com.sollaza.doctor.home.bean.ProfessionVO;
import com.sollaza.doctor.home.http.HostManager;
import com.sollaza.doctor.home.utils.BitmapUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ProfessionAdapter extends BaseAdapter{
	private Context mContext;
	private ProfessionListVO mData;
	private LayoutInflater inflater;
	
	public ProfessionAdapter(Context context,ProfessionListVO data){
		this.mContext = context;
		mData = data;
		inflater = LayoutInflater.from(mContext);
	}
	
	@Override
	public int getCount() {
		// A null response reports zero rows, which keeps getView from reading a missing list.
		return mData==null?0:mData.getProcontent().size();
	}

	@Override
	public Object getItem(int i) {
		return mData==null?null:(ProfessionVO)mData.getProcontent().get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		// The cast assumes every getProcontent() element is a ProfessionVO. Any other element type
		// throws ClassCastException here.
		ProfessionVO data = (ProfessionVO) mData.getProcontent().get(i);
		ViewHolder holder;
		
		// Inflation and view lookups happen only for new rows. Recycled rows take their holder
		// back from the tag.
		if(view == null){
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.item_homepage, null);
			holder.titleTv = (TextView) view.findViewById(R.id.homepage_title_tv);
			holder.readTv = (TextView) view.findViewById(R.id.homepage_readcount_tv);
			holder.summaryTv = (TextView) view.findViewById(R.id.homepage_summary_tv);
			holder.tagTv = (TextView) view.findViewById(R.id.homepage_tag_tv);
			holder.timeTv = (TextView) view.findViewById(R.id.homepage_time_tv);
			holder.thumbnailIv = (ImageView) view.findViewById(R.id.homepage_img);
			view.setTag(holder);
		}
		else{
			holder = (ViewHolder) view.getTag();
		}

		// A null item leaves the row's previous contents in place.
		if(data!=null){
			holder.titleTv.setText(data.getTitle());
			holder.summaryTv.setText(data.getSummary());
			// The read label comes before the count, so a count of 3 shows as "阅读:3".
			holder.readTv.setText("阅读:"+data.getRead_count());
			// The URL joins the API host and the relative thumbnail path with a slash.
			ImageLoader.getInstance().displayImage(HostManager.getApiHost() + "/"+data.getThumbnail(),holder.thumbnailIv , BitmapUtils.getDefaultDisplayImageOptions(R.drawable.class_bg_default));
			holder.tagTv.setVisibility(View.GONE);
			holder.timeTv.setText(data.getPub_date_desc());
		}
		
		return view;
	}
	
	/**
	 * Caches one row's item_homepage child views.
	 */
	class ViewHolder{
		private TextView titleTv;
		private TextView readTv;
		private TextView summaryTv;
		private TextView tagTv;
		private TextView timeTv;
		private ImageView thumbnailIv;

	}

}
