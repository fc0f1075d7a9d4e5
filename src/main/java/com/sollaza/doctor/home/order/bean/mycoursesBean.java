package com.sollaza.doctor.home.order.bean;

import java.io.Serializable;

/**
 * 课程表中的一门课程
 */
public class mycoursesBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String course_id;

	public String getCourse_id() {
		return course_id;
	}

	public void setCourse_id(String course_id) {
		this.course_id = course_id;
	}
}
