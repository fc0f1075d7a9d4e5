/*
 * Course detail response; Gson maps the JSON key course onto mCoursedetailCourseBean, next to the
 * inherited status and msg.
 */
package com.sollaza.doctor.home.bean;

import com.google.gson.annotations.SerializedName;
import com.sollaza.doctor.home.order.bean.CoursedetailCourseBean;

public class NetworkCurriculumDeatil extends NetworkBean{

    @SerializedName("course")
    public CoursedetailCourseBean mCoursedetailCourseBean;
}
