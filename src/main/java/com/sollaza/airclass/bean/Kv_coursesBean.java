/*
 * A home-page course entry that adds nothing to mycoursesBean except its own serialVersionUID.
 */
package com.sollaza.airclass.bean;

import com.sollaza.doctor.home.order.bean.mycoursesBean;

/**
 * 首页的一门课程
 */
public class Kv_coursesBean extends mycoursesBean {

	private static final long serialVersionUID = 1L;
}
