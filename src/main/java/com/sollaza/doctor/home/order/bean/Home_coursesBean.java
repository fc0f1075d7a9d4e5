/*
 * An empty serializable type with only a version id; it holds no data.
 */
package com.sollaza.doctor.home.order.bean;

import java.io.Serializable;

/**
 * 首页的一门课程
 */
public class Home_coursesBean implements Serializable {

	private static final long serialVersionUID = 1L;
}
