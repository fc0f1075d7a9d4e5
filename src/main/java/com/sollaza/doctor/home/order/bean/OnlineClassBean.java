/*
 * Holds course search results: a status string and a result list under datalist, each item
 * carrying a course id, title, summary, type and thumbnail. It matches the professional-content
 * search result in its status and datalist fields, but its items have fewer fields and no data
 * url.
 */
package com.sollaza.doctor.home.order.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 课程搜索结果
 */
public class OnlineClassBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String status;
	private List<OnlineClassItemBean> datalist;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public List<OnlineClassItemBean> getDatalist() {
		return datalist;
	}

	public void setDatalist(List<OnlineClassItemBean> datalist) {
		this.datalist = datalist;
	}

	/**
	 * 搜到的一门课程
	 */
	public static class OnlineClassItemBean implements Serializable {

		private static final long serialVersionUID = 1L;
		private String course_id;
		private String title;
		private String summary;
		/**
		 * The type stays free text; no set of values is enforced here.
		 */
		private String type;
		/**
		 * The thumbnail reference is stored as given and may be null.
		 */
		private String thumbnail;

		public String getCourse_id() {
			return course_id;
		}

		public void setCourse_id(String course_id) {
			this.course_id = course_id;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getSummary() {
			return summary;
		}

		public void setSummary(String summary) {
			this.summary = summary;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getThumbnail() {
			return thumbnail;
		}

		public void setThumbnail(String thumbnail) {
			this.thumbnail = thumbnail;
		}
	}
}
