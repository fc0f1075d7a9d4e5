/*
 * Holds a home row that has three sections, pro, information and courses, each with a root layout,
 * a title layout, a content layout, text views and a title icon. The constructor looks every view
 * up from the row and records the starting colour of each of the eight text views. isClick
 * switches all eight between the shared selectColor and those recorded colours in one call, so the
 * whole row reacts as one item.
 */
package com.sollaza.doctor.home.activity.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollaza.doctor.home.R;

public class HomeViewHolder extends DataClickViewHolder {

    /**
     * The holder only finds these layouts and never changes them itself.
     */
    public LinearLayout rootProView;
    public LinearLayout rootInformaitonView;
    public LinearLayout rootCoursesView;

    public LinearLayout rootProTitleView;
    public LinearLayout rootInformaitonTitleView;
    public LinearLayout rootCoursesTitleView;
    public LinearLayout conProView;
    public LinearLayout conInformaitonView;
    public LinearLayout conCoursesView;
    //咨询
    public TextView mTvInformationTitle;
    public TextView mTvInformationTime;
    //课程
    public TextView mTvCoursesTitle ;
    public TextView mTvCoursesName ;
    public TextView mTvCoursesTime ;
    //药师
    public TextView mTvProTitle;
    public TextView mTvProName;
    public TextView mTvProTime;

    public TextView mTvName;
    /**
     * Starting text colours, each overwritten in the constructor right after its view is found.
     */
    int mTvInformationTitleColor = 0;
    int mTvInformationTimeColor = 0;
    int mTvCoursesTitleColor = 0;
    int mTvCoursesNameColor = 0;
    int mTvCoursesTimeColor = 0;
    int mTvProTitleColor = 0;
    int mTvProNameColor = 0;
    int mTvProTimeColor = 0;
    public ImageView proTitleIco;
    public ImageView informactionTitleIco;
    public ImageView coursesTitleIco;

    public HomeViewHolder(View itemView) {
        super(itemView);
        rootProView = (LinearLayout) itemView
                .findViewById(R.id.talbe_item_pro_content);
        rootInformaitonView = (LinearLayout) itemView
                .findViewById(R.id.talbe_item_information);
        rootCoursesView = (LinearLayout) itemView
                .findViewById(R.id.talbe_item_coursus);
        rootProTitleView = (LinearLayout) itemView
                .findViewById(R.id.layout_pro_view);
        rootInformaitonTitleView = (LinearLayout) itemView
                .findViewById(R.id.layout_informaion_view);
        rootCoursesTitleView = (LinearLayout) itemView
                .findViewById(R.id.layout_courses_view);
        conProView = (LinearLayout) itemView.findViewById(R.id.layout_pro_content_context_view);
        conInformaitonView = (LinearLayout) itemView.findViewById(R.id.layout_informaction_content_view);
        conCoursesView = (LinearLayout) itemView.findViewById(R.id.layout_courses_content_view);

        //咨询
        mTvInformationTitle = (TextView) itemView
                .findViewById(R.id.tv_informaction_title);
        mTvInformationTime = (TextView) itemView
                .findViewById(R.id.tv_informaction_time);

        // Each section's colours are read straight after its views are found and before any
        // isClick, so they are the layout's own; getCurrentTextColor runs on every text view, so
        // the row layout must contain all eight text ids.
        mTvInformationTitleColor = mTvInformationTitle.getCurrentTextColor();
        mTvInformationTimeColor = mTvInformationTime.getCurrentTextColor();

        //课程
        mTvCoursesTitle = (TextView) itemView
                .findViewById(R.id.tv_courses_title);
        mTvCoursesName = (TextView) itemView
                .findViewById(R.id.tv_courses_name);
        mTvCoursesTime = (TextView) itemView
                .findViewById(R.id.tv_courses_time);


        mTvCoursesTitleColor = mTvCoursesTitle.getCurrentTextColor();
        mTvCoursesNameColor = mTvCoursesName.getCurrentTextColor();
        mTvCoursesTimeColor = mTvCoursesTime.getCurrentTextColor();

        //药师
        mTvProTitle = (TextView) itemView
                .findViewById(R.id.tv_pro_title);
        mTvProName = (TextView) itemView
                .findViewById(R.id.tv_pro_name);
        mTvProTime = (TextView) itemView.findViewById(R.id.tv_pro_time);

        mTvProTitleColor = mTvProTitle.getCurrentTextColor();
        mTvProNameColor = mTvProName.getCurrentTextColor();
        mTvProTimeColor = mTvProTime.getCurrentTextColor();

        // Unlike the lines above, the icons go through the ViewHolder base class's findViewById
        // instead of itemView.findViewById.
        proTitleIco = (ImageView) findViewById(R.id.pro_title_ico);
        informactionTitleIco = (ImageView) findViewById(R.id.informaction_title_ico);
        coursesTitleIco = (ImageView) findViewById(R.id.curriculum_title_ico);

    }

    /**
     * With click true all eight text views take selectColor; with false each takes back its stored
     * colour, so isClick(true) then isClick(false) returns the row to how it was inflated.
     */
    @Override
    public void isClick(boolean click) {
        mTvInformationTitle.setTextColor(click ? selectColor : mTvInformationTitleColor);
        mTvInformationTime.setTextColor(click ? selectColor : mTvInformationTimeColor);

        mTvCoursesTitle.setTextColor(click ? selectColor : mTvCoursesTitleColor);
        mTvCoursesName.setTextColor(click ? selectColor : mTvCoursesNameColor);
        mTvCoursesTime.setTextColor(click ? selectColor : mTvCoursesTimeColor);

        mTvProTitle.setTextColor(click ? selectColor : mTvProTitleColor);
        mTvProName.setTextColor(click ? selectColor : mTvProNameColor);
        mTvProTime.setTextColor(click ? selectColor : mTvProTimeColor);
    }
}
