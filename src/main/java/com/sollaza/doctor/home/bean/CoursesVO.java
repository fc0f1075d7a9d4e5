/*
 * Response bean carrying a list of CourseVO; the list stays null until it is set.
 */
package com.sollaza.doctor.home.bean;

import java.util.List;

/**
 * 课程列表
 */
public class CoursesVO extends NetworkBean {

	private static final long serialVersionUID = 1L;
	private List<CourseVO> courses;

	public List<CourseVO> getCourses() {
		return courses;
	}

	public void setCourses(List<CourseVO> courses) {
		this.courses = courses;
	}
}
