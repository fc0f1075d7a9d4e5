/*
 * Holds saved literature entries together with a status string. Each entry adds nothing to the
 * saved review entry and only gives it a separate type.
 */
package com.sollaza.doctor.home.order.bean;

import java.io.Serializable;
import java.util.List;

import com.sollaza.doctor.home.order.base.CollectZongShuBean.CollectZongShuItemBean;

/**
 * 收藏的文献列表
 */
public class CollectWenXianBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String status;
	private List<CollectWenXianItemBean> data;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public List<CollectWenXianItemBean> getData() {
		return data;
	}

	public void setData(List<CollectWenXianItemBean> data) {
		this.data = data;
	}

	/**
	 * 收藏的一条文献
	 */
	public static class CollectWenXianItemBean extends CollectZongShuItemBean {

		/**
		 * This is the class's own version id, separate from the one its parent declares.
		 */
		private static final long serialVersionUID = 1L;
	}
}
