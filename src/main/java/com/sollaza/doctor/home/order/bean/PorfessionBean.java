/*
 * Holds professional-content search results: a status string and a datalist of items. Each item
 * keeps its content id, title, data url, class_type, type, summary, read count, publication date
 * text and thumbnail, all as strings, so counts and dates arrive unparsed and must be converted
 * where numbers or dates are needed.
 */
package com.sollaza.doctor.home.order.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 专业内容搜索结果
 */
public class PorfessionBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String status;
	private List<PorfessionItemBean> datalist;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public List<PorfessionItemBean> getDatalist() {
		return datalist;
	}

	public void setDatalist(List<PorfessionItemBean> datalist) {
		this.datalist = datalist;
	}

	/**
	 * 搜到的一条专业内容
	 */
	public static class PorfessionItemBean implements Serializable {

		/**
		 * Own version id for this nested serializable item.
		 */
		private static final long serialVersionUID = 1L;
		private String procontent_id;
		private String title;
		private String data_url;
		/**
		 * class_type and type are two separate fields, and setting one leaves the other unchanged.
		 */
		private String class_type;
		private String type;
		private String summary;
		/**
		 * The read count is stored as text, so turning it into a number can fail on empty or
		 * non-numeric input.
		 */
		private String read_count;
		/**
		 * The described publication date is kept as given and is not parsed into a date.
		 */
		private String pub_date_desc;
		private String thumbnail;

		public String getProcontent_id() {
			return procontent_id;
		}

		public void setProcontent_id(String procontent_id) {
			this.procontent_id = procontent_id;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getData_url() {
			return data_url;
		}

		public void setData_url(String data_url) {
			this.data_url = data_url;
		}

		public String getClass_type() {
			return class_type;
		}

		public void setClass_type(String class_type) {
			this.class_type = class_type;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getSummary() {
			return summary;
		}

		public void setSummary(String summary) {
			this.summary = summary;
		}

		public String getRead_count() {
			return read_count;
		}

		public void setRead_count(String read_count) {
			this.read_count = read_count;
		}

		public String getPub_date_desc() {
			return pub_date_desc;
		}

		public void setPub_date_desc(String pub_date_desc) {
			this.pub_date_desc = pub_date_desc;
		}

		public String getThumbnail() {
			return thumbnail;
		}

		public void setThumbnail(String thumbnail) {
			this.thumbnail = thumbnail;
		}
	}
}
