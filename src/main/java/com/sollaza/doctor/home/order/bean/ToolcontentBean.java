/*
 * Serializable pair of an id and a title with plain getters and setters and no checks, so either
 * field is null until it is set.
 */
package com.sollaza.doctor.home.order.bean;

import java.io.Serializable;

/**
 * 一种药品
 */
public class ToolcontentBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String toolcontent_id;
	private String title;

	public String getToolcontent_id() {
		return toolcontent_id;
	}

	public void setToolcontent_id(String toolcontent_id) {
		this.toolcontent_id = toolcontent_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
