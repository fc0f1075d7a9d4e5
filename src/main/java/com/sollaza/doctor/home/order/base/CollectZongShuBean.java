/*
 * Holds one reply of saved review items: a status string and a list of entries, each carrying a
 * content id, title, data url, publish time and creation time. The entry class is also the parent
 * of the saved literature and guideline entries, so all three share these fields.
 */
package com.sollaza.doctor.home.order.base;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 收藏的综述列表
 */
public class CollectZongShuBean implements Serializable {

	/**
	 * Fixed serialization version; changing it makes earlier serialized instances unreadable.
	 */
	private static final long serialVersionUID = 1L;
	private String status;
	private ArrayList<CollectZongShuItemBean> data;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public ArrayList<CollectZongShuItemBean> getData() {
		return data;
	}

	public void setData(ArrayList<CollectZongShuItemBean> data) {
		this.data = data;
	}

	/**
	 * 收藏的一条综述
	 */
	public static class CollectZongShuItemBean implements Serializable {

		/**
		 * Subclasses inherit every field below, so renaming one also changes the saved literature
		 * and guideline entries.
		 */
		private static final long serialVersionUID = 1L;
		private String procontent_id;
		private String title;
		private String data_url;
		private String publish_time;
		private String create_time;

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

		public String getPublish_time() {
			return publish_time;
		}

		public void setPublish_time(String publish_time) {
			this.publish_time = publish_time;
		}

		public String getCreate_time() {
			return create_time;
		}

		public void setCreate_time(String create_time) {
			this.create_time = create_time;
		}
	}
}
