/*
 * Binds a mixed list of home beans (courses, specialty content and information) into one reusable
 * cell layout. Each cell shows only the section that matches the bean's data_type. The first
 * position bound for each type is recorded in a shared map, and that position shows the section
 * title. Title and content clicks are passed, with the bound bean, to an optional
 * OnTableClickListener. A boolean from DataItemClickLog, looked up by type and item id, is applied
 * to the holder through isClick.
 */
package com.sollaza.doctor.home.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.activity.viewholder.HomeViewHolder;
import com.sollaza.doctor.home.bean.Curriculum;
import com.sollaza.doctor.home.bean.HomeBean;
import com.sollaza.doctor.home.bean.HomeProContent;
import com.sollaza.doctor.home.bean.HomeTableDataType;
import com.sollaza.doctor.home.bean.Information;
import com.sollaza.doctor.home.order.util.StringUtils;
import com.sollaza.doctor.home.utils.DataItemClickLog;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeTableAdapter extends ViewHolerAdapter<HomeViewHolder>{
	protected ArrayList<? extends HomeBean> data;
	protected Context c;
	/**
	 * Maps each data type to the position whose cell shows that section's title. It lives for the
	 * adapter's lifetime and is never reset.
	 */
	protected HashMap<HomeTableDataType, Integer> log=new HashMap<HomeTableDataType, Integer>();
	private OnTableClickListener mOnTableClickListener;

	public HomeTableAdapter(Context c,
			ArrayList<? extends HomeBean> data) {
		super();
		this.data = data;
		this.c = c;
		// -1 means no position has claimed the title yet. The checks in onBindViewHolder treat any
		// negative value as unclaimed.
		log.put(HomeTableDataType.INFORMATION, -1);
		log.put(HomeTableDataType.COURSES, -1);
		log.put(HomeTableDataType.PROCONTENT, -1);
	}
	
	public void setOnTableClickListener(OnTableClickListener mOnTableClickListener){
		this.mOnTableClickListener = mOnTableClickListener;
	}
	
	@Override
	public HomeViewHolder onCreateViewHolder(int position, ViewGroup parent) {
        // The cell is inflated against the parent for its layout params but not attached.
        // Attaching is left to the caller of this method.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.table_home_view_pager_item_view, parent, false);
		return new HomeViewHolder(v);
	}

	@Override
	public void onBindViewHolder(int position, HomeViewHolder t) {
		HomeBean mBean = data.get(position);
        // This first holds the logged title position and is later reused to hold the item id
        // passed to getClickLog.
        int mLastPosition = 0;
		// The three cases hide the other two sections and first hide this section's title. A
		// recycled cell then shows only what the current bean needs.
		switch (mBean.data_type) {
		case COURSES://课程
			t.rootCoursesView.setVisibility(View.VISIBLE);
			t.rootProView.setVisibility(View.GONE);
			t.rootInformaitonView.setVisibility(View.GONE);
			t.rootCoursesTitleView.setVisibility(View.GONE);
			mLastPosition = log.get(HomeTableDataType.COURSES);
			// The title shows when the type is unclaimed or this position already owns it. For
			// beans [COURSES, COURSES] bound in order, position 0 claims the title and position 1
			// finds 0, so its title stays hidden. Rebinding position 0 shows the title again.
			if(mLastPosition<0||mLastPosition==position){
				log.put(HomeTableDataType.COURSES, position);
				t.rootCoursesTitleView.setVisibility(View.VISIBLE);
			}
			Curriculum mCourses = (Curriculum)data.get(position);
			// An empty course time is shown as "--".
			t.mTvCoursesTime.setText(StringUtils.isEmpty(mCourses.coursetime)?"--":mCourses.coursetime+"");
			t.mTvCoursesTitle.setText(""+mCourses.title);
			t.mTvCoursesName.setText("讲师:"+mCourses.speakers);
            // From here the variable holds the course id, which getClickLog looks up.
            mLastPosition = mCourses.course_id;
			break;
		case PROCONTENT://专科指南
			t.rootCoursesView.setVisibility(View.GONE);
			t.rootProView.setVisibility(View.VISIBLE);
			t.rootInformaitonView.setVisibility(View.GONE);
			t.rootProTitleView.setVisibility(View.GONE);
			mLastPosition = log.get(HomeTableDataType.PROCONTENT);
			if(mLastPosition<0||mLastPosition==position){
				log.put(HomeTableDataType.PROCONTENT, position);
				t.rootProTitleView.setVisibility(View.VISIBLE);
			}
			HomeProContent mProContent = (HomeProContent)data.get(position);
			String name="";
            
    		// class_type 1, 2 and 3 select one of three fixed labels. Any other value leaves the
    		// label empty.
    		if(mProContent.class_type==1)
    		{
    			name="专业指南";
    		}else if(mProContent.class_type==2)
    		{
    			name="专业文献";
    		}else if(mProContent.class_type==3)
    		{
    			name="临床病例";
    		}
    		t.mTvProName.setText(name);
			t.mTvProTime.setText(StringUtils.isEmpty(mProContent.publish_time)?"--":mProContent.publish_time+"");
			t.mTvProTitle.setText(""+mProContent.title);
            mLastPosition = mProContent.procontent_id;
			break;
		// INFORMATION and any other data_type land here, and the bean is cast to Information.
		default://资讯
			t.rootCoursesView.setVisibility(View.GONE);
			t.rootProView.setVisibility(View.GONE);
			t.rootInformaitonView.setVisibility(View.VISIBLE);
			t.rootInformaitonTitleView.setVisibility(View.GONE);
			mLastPosition = log.get(HomeTableDataType.INFORMATION);
			if(mLastPosition<0||position==mLastPosition){
				log.put(HomeTableDataType.INFORMATION, position);
				t.rootInformaitonTitleView.setVisibility(View.VISIBLE);
			}
			Information mInformation = (Information)data.get(position);
			t.mTvInformationTime.setText(StringUtils.isEmpty(mInformation.publish_time)?"--":mInformation.publish_time+"");
			t.mTvInformationTitle.setText(""+mInformation.title);
            mLastPosition = mInformation.information_id;
			break;
		}
		// New listeners are created on each bind around the current bean. A recycled cell
		// therefore reports the bean it now shows, even for sections that are hidden.
		t.rootCoursesTitleView.setOnClickListener(new OnTitleClickListener(mBean));
		t.rootProTitleView.setOnClickListener(new OnTitleClickListener(mBean));
		t.rootInformaitonTitleView.setOnClickListener(new OnTitleClickListener(mBean));
		t.conCoursesView.setOnClickListener(new OnContextClickListener(mBean));
		t.conInformaitonView.setOnClickListener(new OnContextClickListener(mBean));
		t.conProView.setOnClickListener(new OnContextClickListener(mBean));
        // The key is the bean's data_type plus the item id chosen above, for example a course's
        // course_id.
        boolean result=DataItemClickLog.getClickLog(mBean.data_type,mLastPosition);
        t.isClick(result);
	}
	
	@Override
	public int getCount() {
		return data==null?0:data.size();
	}
	/**
	 * Receives the bound bean when a section title or its content is clicked.
	 */
	public interface OnTableClickListener{
		public void onClickTitleListener(HomeBean bean);
		public void onClickContentListener(HomeBean bean);
	}
	/**
	 * 标题点击监听器
	 */
	public class OnTitleClickListener implements View.OnClickListener{
		private HomeBean mBean;
		public OnTitleClickListener(HomeBean mBean){
			this.mBean = mBean;
		}
		@Override
		public void onClick(View v) {
			// The listener is read when the click happens, so a listener set after binding is
			// still notified.
			if(mOnTableClickListener!=null)
				mOnTableClickListener.onClickTitleListener(mBean);
		}
	}
	/**
	 * 内容点击监听器
	 * 点击列表内部内容的监听器
	 */
	public class OnContextClickListener implements View.OnClickListener{
		private HomeBean mBean;
		public OnContextClickListener(HomeBean mBean){
			this.mBean = mBean;
		}
		@Override
		public void onClick(View v) {
			if(mOnTableClickListener!=null)
				mOnTableClickListener.onClickContentListener(mBean);
		}
	}

}
