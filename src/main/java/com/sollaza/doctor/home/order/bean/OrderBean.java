/*
 * Carries a single id string for a followed department, with only a getter and a setter.
 */
package com.sollaza.doctor.home.order.bean;

import java.io.Serializable;

/**
 * 关注的一个科室（科室 id）
 */
public class OrderBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
