/*
 * Serializable second-level category holding only an id and a title, which ExpandableAdapter shows
 * as a child row under its TooltypeBean group.
 */
package com.sollaza.doctor.home.order.bean;

import java.io.Serializable;

/**
 * 药品二级分类
 */
public class Tooltype_twoBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String type_id;
	private String title;

	public String getType_id() {
		return type_id;
	}

	public void setType_id(String type_id) {
		this.type_id = type_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
