/*
 * Holds saved guideline entries together with a status string. The list is typed as ArrayList, and
 * each entry reuses every field of the saved review entry unchanged.
 */
package com.sollaza.doctor.home.order.bean;

import java.io.Serializable;
import java.util.ArrayList;

import com.sollaza.doctor.home.order.base.CollectZongShuBean.CollectZongShuItemBean;

/**
 * 收藏的指南列表
 */
public class CollectZhiNanBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String status;
	private ArrayList<CollectZhiNanItemBean> data;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public ArrayList<CollectZhiNanItemBean> getData() {
		return data;
	}

	public void setData(ArrayList<CollectZhiNanItemBean> data) {
		this.data = data;
	}

	/**
	 * 收藏的一条指南
	 */
	public static class CollectZhiNanItemBean extends CollectZongShuItemBean {

		/**
		 * Declared here because each serializable class carries its own version id.
		 */
		private static final long serialVersionUID = 1L;
	}
}
