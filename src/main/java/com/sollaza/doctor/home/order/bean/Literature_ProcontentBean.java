/*
 * Describes one literature entry by title, author and creation time. Unlike the guideline entry it
 * carries no content id, so its own fields give no id to look it up by.
 */
package com.sollaza.doctor.home.order.bean;

import java.io.Serializable;

/**
 * 一条文献
 */
public class Literature_ProcontentBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String title;
	private String author;
	private String create_time;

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

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
}
