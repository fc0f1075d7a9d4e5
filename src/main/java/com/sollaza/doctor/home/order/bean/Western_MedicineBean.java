/*
 * Serializable result with a status string and a list of first-level tool types, which the
 * medicine fragments turn into two-level expandable lists.
 */
package com.sollaza.doctor.home.order.bean;

import java.io.Serializable;
import java.util.List;

public class Western_MedicineBean implements Serializable {
	private static final long serialVersionUID = 1;
	/**
	 * Null until set, and callers call size() on it.
	 */
	private List<TooltypeBean> tooltype_one;
	private String status;

	public List<TooltypeBean> getTooltype_one() {
		return tooltype_one;
	}

	public void setTooltype_one(List<TooltypeBean> tooltype_one) {
		this.tooltype_one = tooltype_one;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
