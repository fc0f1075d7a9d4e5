/*
 * Binds Curriculum entries to rows inflated from table_curriulum_view_pager_item_view through
 * ViewHolerAdapter's create and bind pair. Each row shows time, title and speakers, plus one of
 * two section headings for entries marked isTop.
 */
package com.sollaza.doctor.home.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.activity.viewholder.CurriculmViewHolder;
import com.sollaza.doctor.home.bean.Curriculum;
import com.sollaza.doctor.home.order.util.StringUtils;
import com.sollaza.doctor.home.utils.DLog;
import com.sollaza.doctor.home.utils.DataItemClickLog;

import java.util.List;

public class CurriculumTableAdapter extends ViewHolerAdapter<CurriculmViewHolder> {

	private List<Curriculum> datas;
	private Context context = null;
	
	public CurriculumTableAdapter(Context context, List<Curriculum> datas) {
		super();
		this.context = context;
		setDatas(datas);
	}

	public void setDatas(List<Curriculum> datas) {
		// Replaces the list reference without refreshing. getCount calls size() on it, so it must
		// not be null.
		this.datas = datas;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@SuppressLint("InflateParams") @Override
	public CurriculmViewHolder onCreateViewHolder(int position, ViewGroup parent) {

		CurriculmViewHolder holder = new CurriculmViewHolder(LayoutInflater.from(
				context).inflate(R.layout.table_curriulum_view_pager_item_view,
				null));
		
		return holder;
	}

	@Override
	public void onBindViewHolder(int position, CurriculmViewHolder holder) {
		
		Curriculum mCurriculum = datas.get(position);
		// Both headings are hidden first because holders are reused. Then typeId 0 may show
		// mLayoutTitleCurriculm and typeId 1 may show mLayoutTitleOlderCurriculm, each only when
		// isTop is set. Any other typeId shows neither heading.
		holder.mLayoutTitleCurriculm.setVisibility(View.GONE);
		holder.mLayoutTitleOlderCurriculm.setVisibility(View.GONE);
		DLog.d("  mCurriculum.typeId ---  "+mCurriculum.typeId +" position --- "+position);
		switch (mCurriculum.typeId) {
		case 0:
			holder.mLayoutTitleCurriculm.setVisibility(mCurriculum.isTop?View.VISIBLE:View.GONE);
			break;
		case 1:
			holder.mLayoutTitleOlderCurriculm.setVisibility(mCurriculum.isTop?View.VISIBLE:View.GONE);
			break;
		default:
			break;
		}
		// Appending an empty string turns a null title or speakers value into the text null
		// instead of failing.
		holder.mTvCoursesTime.setText(StringUtils.onGetNotNullDate(mCurriculum.coursetime)+"");
		holder.mTvCoursesTitle.setText(mCurriculum.title + "");
		holder.mTvCoursesName.setText("讲师："+mCurriculum.speakers + "");
		// Passes the click record that DataItemClickLog holds for this course_id, under the
		// CurriculmPageView key, to the holder.
		holder.isClick(DataItemClickLog.getClickLog("CurriculmPageView", mCurriculum.course_id));
	}

}
