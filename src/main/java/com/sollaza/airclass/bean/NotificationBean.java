/*
 * Serializable wrapper around one list of InformsBean; the getter and setter pass the list
 * reference through unchanged.
 */
package com.sollaza.airclass.bean;

import java.io.Serializable;
import java.util.List;

public class NotificationBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<InformsBean> informs;

	public List<InformsBean> getInforms() {
		return informs;
	}

	public void setInforms(List<InformsBean> infroms) {
		this.informs = infroms;
	}
	
	
}
