/*
 * Describes one guideline entry by content id, title, author and publish time, all plain strings
 * set through the accessors.
 */
package com.sollaza.doctor.home.order.bean;

import java.io.Serializable;

/**
 * 一条指南
 */
public class Guide_ProcontentBean implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Uses the same id name as the saved review entry, but this class does not extend it and has
	 * no data url.
	 */
	private String procontent_id;
	private String title;
	private String author;
	private String publish_time;

	public String getProcontent_id() {
		return procontent_id;
	}

	public void setProcontent_id(String procontent_id) {
		this.procontent_id = procontent_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getPublish_time() {
		return publish_time;
	}

	public void setPublish_time(String publish_time) {
		this.publish_time = publish_time;
	}
}
