package com.sollaza.doctor.home.order.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索结果：专业内容（app/course/queryHomePageSearch 的回答）
 */
public class PorfessionBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String status;
	private String count;
	private List<PorfessionBean.PorfessionItemBean> datalist;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public List<PorfessionBean.PorfessionItemBean> getDatalist() {
		return datalist;
	}

	public void setDatalist(List<PorfessionBean.PorfessionItemBean> datalist) {
		this.datalist = datalist;
	}

	/**
	 * 搜到的一条专业内容
	 */
	public static class PorfessionItemBean implements Serializable {

		private static final long serialVersionUID = 1L;
		private String procontent_id;
		private String title;
		private String class_type;
		private String data_url;
		private String author;
		private String create_time;
		private String addtime;
		private String publish_time;
		private String thumbnail;
		private String summary;
		private String info_category;
		private String info_desc;
		private String pub_date_desc;
		private String read_count;
		private String type;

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

		public String getClass_type() {
			return class_type;
		}

		public void setClass_type(String class_type) {
			this.class_type = class_type;
		}

		public String getData_url() {
			return data_url;
		}

		public void setData_url(String data_url) {
			this.data_url = data_url;
		}

		public String getAuthor() {
			return author;
		}

		public void setAuthor(String author) {
			this.author = author;
		}

		public String getCreate_time() {
			return create_time;
		}

		public void setCreate_time(String create_time) {
			this.create_time = create_time;
		}

		public String getAddtime() {
			return addtime;
		}

		public void setAddtime(String addtime) {
			this.addtime = addtime;
		}

		public String getPublish_time() {
			return publish_time;
		}

		public void setPublish_time(String publish_time) {
			this.publish_time = publish_time;
		}

		public String getThumbnail() {
			return thumbnail;
		}

		public void setThumbnail(String thumbnail) {
			this.thumbnail = thumbnail;
		}

		public String getSummary() {
			return summary;
		}

		public void setSummary(String summary) {
			this.summary = summary;
		}

		public String getInfo_category() {
			return info_category;
		}

		public void setInfo_category(String info_category) {
			this.info_category = info_category;
		}

		public String getInfo_desc() {
			return info_desc;
		}

		public void setInfo_desc(String info_desc) {
			this.info_desc = info_desc;
		}

		public String getPub_date_desc() {
			return pub_date_desc;
		}

		public void setPub_date_desc(String pub_date_desc) {
			this.pub_date_desc = pub_date_desc;
		}

		public String getRead_count() {
			return read_count;
		}

		public void setRead_count(String read_count) {
			this.read_count = read_count;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}
	}
}
