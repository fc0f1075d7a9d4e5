package com.sollaza.doctor.home.order.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Response holding a status string and the handbook content list.
 */
public class ToolCheckBookListBean implements Serializable {

	private static final long serialVersionUID = -6941733692958186837L;

	private String status;
	private ArrayList<ToolCheckBookListItemBean> handbookcontent;

	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * @param status
	 *            the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * @return the handbookcontent
	 */
	public ArrayList<ToolCheckBookListItemBean> getHandbookcontent() {
		return handbookcontent;
	}

	/**
	 * @param handbookcontent
	 *            the handbookcontent to set
	 */
	public void setHandbookcontent(
			ArrayList<ToolCheckBookListItemBean> handbookcontent) {
		// Keeps the caller's list itself, so later edits to it show through here.
		this.handbookcontent = handbookcontent;
	}

	/**
	 * One handbook entry. All four fields are strings, including the id and create_time.
	 */
	public static class ToolCheckBookListItemBean implements Serializable{

		/**
		 * Changing this value breaks reading of instances serialized earlier.
		 */
		private static final long serialVersionUID = -7536688176093741621L;
		
		private String handbookcontent_id;
        private String create_time;
        private String data_url;
        private String title;
		/**
		 * @return the handbookcontent_id
		 */
		public String getHandbookcontent_id() {
			return handbookcontent_id;
		}
		/**
		 * @param handbookcontent_id the handbookcontent_id to set
		 */
		public void setHandbookcontent_id(String handbookcontent_id) {
			this.handbookcontent_id = handbookcontent_id;
		}
		/**
		 * @return the create_time
		 */
		public String getCreate_time() {
			return create_time;
		}
		/**
		 * @param create_time the create_time to set
		 */
		public void setCreate_time(String create_time) {
			this.create_time = create_time;
		}
		/**
		 * @return the data_url
		 */
		public String getData_url() {
			return data_url;
		}
		/**
		 * @param data_url the data_url to set
		 */
		public void setData_url(String data_url) {
			this.data_url = data_url;
		}
		/**
		 * @return the title
		 */
		public String getTitle() {
			return title;
		}
		/**
		 * @param title the title to set
		 */
		public void setTitle(String title) {
			this.title = title;
		}

	}
}
