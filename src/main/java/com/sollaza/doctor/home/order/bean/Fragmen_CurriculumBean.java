/*
 * Wraps the saved-course reply: a status string and a data list whose entry type is a separate
 * class in this same package.
 */
package com.sollaza.doctor.home.order.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 收藏的课程列表
 */
public class Fragmen_CurriculumBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String status;
	private List<Fragmen_CurriculumDataBean> data;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public List<Fragmen_CurriculumDataBean> getData() {
		return data;
	}

	public void setData(List<Fragmen_CurriculumDataBean> data) {
		this.data = data;
	}
}
