/*
 * Binds one row of the theme-area list, where each HomeBean appears as a course, a
 * professional-content item or an information item inside the same HomeViewHolder layout.
 * onBindViewHolder chooses a branch from data_type, shows that branch's root view, hides the other
 * two, and fills the text fields from the matching bean subclass. The inherited log map, keyed by
 * HomeTableDataType, keeps one position per type, and only the row at that position shows the
 * section title. Title and content click listeners are set again on every bind, and the row's
 * click record is looked up by page name, type and item id.
 */
package com.sollaza.doctor.home.activity.adapter;

import android.content.Context;
import android.view.View;

import com.sollaza.doctor.home.activity.viewholder.HomeViewHolder;
import com.sollaza.doctor.home.bean.Curriculum;
import com.sollaza.doctor.home.bean.HomeBean;
import com.sollaza.doctor.home.bean.HomeProContent;
import com.sollaza.doctor.home.bean.HomeTableDataType;
import com.sollaza.doctor.home.bean.Information;
import com.sollaza.doctor.home.order.util.StringUtils;
import com.sollaza.doctor.home.utils.DataItemClickLog;

import java.util.ArrayList;

/**
 * 主题专区Adapter
 *
 */
public class ThemeTableAdapter extends HomeTableAdapter {
    public ThemeTableAdapter(Context c, ArrayList<? extends HomeBean> data) {
        super(c, data);
    }

    @Override
    public void onBindViewHolder(int position, final HomeViewHolder holder) {
        // All three title icons are hidden on every bind, for every type, so a recycled row never
        // keeps an icon from its previous use.
        holder.informactionTitleIco.setVisibility(View.GONE);
        holder.coursesTitleIco.setVisibility(View.GONE);
        holder.proTitleIco.setVisibility(View.GONE);
        HomeBean mBean = data.get(position);
        // Each branch sets this to its bean's own id field, and the click-record lookup at the end
        // uses it.
        int dataId=0;
        switch (mBean.data_type) {
            case COURSES: //课程
                holder.rootCoursesView.setVisibility(View.VISIBLE);
                holder.rootProView.setVisibility(View.GONE);
                holder.rootInformaitonView.setVisibility(View.GONE);
                // The title is hidden first and shown only at the recorded position. When the
                // stored course index is negative, this row claims it: if courses first appear at
                // position 3, row 3 shows the title and course rows 4 and 5 do not.
                holder.rootCoursesTitleView.setVisibility(View.GONE);

                int coursesIndex = log.get(HomeTableDataType.COURSES);
                if (coursesIndex < 0 || coursesIndex == position) {
                    log.put(HomeTableDataType.COURSES, position);
                    holder.rootCoursesTitleView.setVisibility(View.VISIBLE);
                }
                // The cast requires a COURSES item to really be a Curriculum; any other bean type
                // would throw ClassCastException here.
                Curriculum mCourses = (Curriculum) data.get(position);
                // An empty course time shows as "--" instead of a blank field.
                holder.mTvCoursesTime.setText("" + (StringUtils.isEmpty(mCourses.coursetime) ? "--" : mCourses.coursetime)); //课程日期
                holder.mTvCoursesTitle.setText("" + mCourses.title);
                holder.mTvCoursesName.setText("讲师:" + mCourses.speakers);
                dataId=mCourses.course_id;
                break;

            case PROCONTENT:// 专业内容
                holder.rootCoursesView.setVisibility(View.GONE);
                holder.rootProView.setVisibility(View.VISIBLE);
                holder.rootInformaitonView.setVisibility(View.GONE);
                holder.rootProTitleView.setVisibility(View.GONE);

                int proIndex = log.get(HomeTableDataType.PROCONTENT);
                if (proIndex < 0 || proIndex == position) {
                    log.put(HomeTableDataType.PROCONTENT, position);
                    holder.rootProTitleView.setVisibility(View.VISIBLE);
                }
                HomeProContent mProContent = (HomeProContent) data.get(position);
                // class_type 1, 2 and 3 each get a fixed label, and any other value leaves the
                // label empty.
                String name = "";

                if (mProContent.class_type == 1) {
                    name = ("专业指南");
                } else if (mProContent.class_type == 2) {
                    name = ("专业文献");
                } else if (mProContent.class_type == 3) {
                    name = ("临床病例");
                }
                holder.mTvProName.setText(name);
                holder.mTvProTime.setText("" + (StringUtils.isEmpty(mProContent.publish_time) ? "--" : mProContent.publish_time));
                holder.mTvProTitle.setText("" + mProContent.title);
                dataId=mProContent.procontent_id;
                break;

            // Every data_type other than COURSES and PROCONTENT lands here and is handled as an
            // information item, so the cast below requires those beans to be Information.
            default:
                holder.rootCoursesView.setVisibility(View.GONE);
                holder.rootProView.setVisibility(View.GONE);
                holder.rootInformaitonView.setVisibility(View.VISIBLE);
                holder.rootInformaitonTitleView.setVisibility(View.GONE);
                int informationIndex = log.get(HomeTableDataType.INFORMATION);
                if (informationIndex < 0 || position == informationIndex) {
                    log.put(HomeTableDataType.INFORMATION, position);
                    holder.rootInformaitonTitleView.setVisibility(View.VISIBLE);
                }
                Information mInformation = (Information) data.get(position);
                holder.mTvInformationTime.setText("" + (StringUtils.isEmpty(mInformation.publish_time) ? "--" : mInformation.publish_time));
                holder.mTvInformationTitle.setText("" + mInformation.title);
                dataId=mInformation.information_id;
                break;
        }
        /** 初始化Title 监听 */
        holder.rootCoursesTitleView.setOnClickListener(new OnTitleClickListener(mBean));
        holder.rootProTitleView.setOnClickListener(new OnTitleClickListener(mBean));
        holder.rootInformaitonTitleView.setOnClickListener(new OnTitleClickListener(mBean));

        /** 初始化item监听 */
        holder.conCoursesView.setOnClickListener(new OnContextClickListener(mBean));
        holder.conInformaitonView.setOnClickListener(new OnContextClickListener(mBean));
        holder.conProView.setOnClickListener(new OnContextClickListener(mBean));

        // The click record found under the "ThemePagerView" key, this data_type and dataId is
        // passed to the holder's isClick.
        holder.isClick(DataItemClickLog.getClickLog("ThemePagerView",mBean.data_type, dataId));
    }
}
