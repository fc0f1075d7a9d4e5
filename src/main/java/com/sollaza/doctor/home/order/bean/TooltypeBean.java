/*
 * Serializable top category made of an id, a title and a list of Tooltype_twoBean entries.
 * ExpandableAdapter shows the title as a group row and the list as that group's children, and the
 * base adapter counts a null list as zero children.
 */
package com.sollaza.doctor.home.order.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 药品一级分类及其二级分类
 */
public class TooltypeBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String type_id;
	private String title;
	private List<Tooltype_twoBean> tooltype_two;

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

	public List<Tooltype_twoBean> getTooltype_two() {
		return tooltype_two;
	}

	public void setTooltype_two(List<Tooltype_twoBean> tooltype_two) {
		this.tooltype_two = tooltype_two;
	}
}
