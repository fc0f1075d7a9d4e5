/*
 * Has the same shape as the other course-list wrappers, a status string plus course entries, but
 * is kept as a separate type for upcoming courses.
 */
package com.sollaza.doctor.home.order.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 预告课程列表
 */
public class ToCurriculumBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String status;
	private List<mycoursesBean> courses;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public List<mycoursesBean> getCourses() {
		return courses;
	}

	public void setCourses(List<mycoursesBean> courses) {
		this.courses = courses;
	}
}
