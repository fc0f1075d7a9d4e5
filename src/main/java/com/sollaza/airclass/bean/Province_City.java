/*
 * Serializable record of one row: a string id, a display name and parent_id.
 */
package com.sollaza.airclass.bean;

import java.io.Serializable;

/**
 * 一个省市（省市数据库的一行）
 */
public class Province_City implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	/**
	 * Holds the id of the enclosing row, so rows can be grouped under a parent by matching this
	 * value against another row's getId().
	 */
	private String parent_id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getParent_id() {
		return parent_id;
	}

	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}
}
