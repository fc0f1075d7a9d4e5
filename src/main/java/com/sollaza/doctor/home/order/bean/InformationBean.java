/*
 * Wraps related news for a course: a status string and a list of items, each with an id, data url,
 * title and publish time. There are only accessors, so a field that was never set stays null and
 * callers must check it before use.
 */
package com.sollaza.doctor.home.order.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 课程的相关资讯
 */
public class InformationBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String status;
	private List<InformationItemBean> information;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public List<InformationItemBean> getInformation() {
		return information;
	}

	public void setInformation(List<InformationItemBean> information) {
		this.information = information;
	}

	/**
	 * 课程的一条相关资讯
	 */
	public static class InformationItemBean implements Serializable {

		/**
		 * Serialized apart from the outer class, which holds it through a List field.
		 */
		private static final long serialVersionUID = 1L;
		private String information_id;
		/**
		 * Holds the item's data url exactly as set; nothing here validates it.
		 */
		private String data_url;
		private String title;
		private String publish_time;

		public String getInformation_id() {
			return information_id;
		}

		public void setInformation_id(String information_id) {
			this.information_id = information_id;
		}

		public String getData_url() {
			return data_url;
		}

		public void setData_url(String data_url) {
			this.data_url = data_url;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getPublish_time() {
			return publish_time;
		}

		public void setPublish_time(String publish_time) {
			this.publish_time = publish_time;
		}
	}
}
