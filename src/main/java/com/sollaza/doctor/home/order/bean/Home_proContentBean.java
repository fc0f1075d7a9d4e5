/*
 * Holds a home-page content item as three plain strings: title, publish time and class_type.
 */
package com.sollaza.doctor.home.order.bean;

import java.io.Serializable;

/**
 * 首页的一条专业内容
 */
public class Home_proContentBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String title;
	private String publish_time;
	/**
	 * Kept as raw text; this class neither checks nor interprets its value.
	 */
	private String class_type;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPublish_time() {
		return publish_time;
	}

	public void setPublish_time(String publish_time) {
		this.publish_time = publish_time;
	}

	public String getClass_type() {
		return class_type;
	}

	public void setClass_type(String class_type) {
		this.class_type = class_type;
	}
}
