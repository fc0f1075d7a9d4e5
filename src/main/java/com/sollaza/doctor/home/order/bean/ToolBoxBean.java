package com.sollaza.doctor.home.order.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Search result holder that ToolBoxAdapter reads through DoctorDataPersistence.mToolBoxBean.
 */
public class ToolBoxBean implements Serializable {

	private static final long serialVersionUID = 7207805971939669041L;

	/**
	 * A string kept apart from datalist. ToolBoxAdapter counts rows by the size of datalist, not
	 * by this value.
	 */
	private String count;
	private String status;
	private ArrayList<ToolBoxItemBean> datalist;

	/**
	 * @return the count
	 */
	public String getCount() {
		return count;
	}

	/**
	 * @param count
	 *            the count to set
	 */
	public void setCount(String count) {
		this.count = count;
	}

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
	 * @return the datalist
	 */
	public ArrayList<ToolBoxItemBean> getDatalist() {
		// Must be non-null whenever the adapter has a search key, since getCount calls size() on
		// it.
		return datalist;
	}

	/**
	 * @param datalist
	 *            the datalist to set
	 */
	public void setDatalist(ArrayList<ToolBoxItemBean> datalist) {
		this.datalist = datalist;
	}

	/**
	 * One tool row. The adapter shows type_name, title and create_time, and skips any of them that
	 * is null or empty.
	 */
	public static class ToolBoxItemBean implements Serializable {

		/**
		 * Changing this value breaks reading of item instances serialized earlier.
		 */
		private static final long serialVersionUID = 777452795693161998L;

		private String toolcontent_id;
		private String create_time;
		private String data_url;
		private String title;
		private String type_name;

		/**
		 * @return the toolcontent_id
		 */
		public String getToolcontent_id() {
			return toolcontent_id;
		}

		/**
		 * @param toolcontent_id
		 *            the toolcontent_id to set
		 */
		public void setToolcontent_id(String toolcontent_id) {
			this.toolcontent_id = toolcontent_id;
		}

		/**
		 * @return the create_time
		 */
		public String getCreate_time() {
			return create_time;
		}

		/**
		 * @param create_time
		 *            the create_time to set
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
		 * @param data_url
		 *            the data_url to set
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
		 * @param title
		 *            the title to set
		 */
		public void setTitle(String title) {
			this.title = title;
		}

		/**
		 * @return the type_name
		 */
		public String getType_name() {
			return type_name;
		}

		/**
		 * @param type_name
		 *            the type_name to set
		 */
		public void setType_name(String type_name) {
			this.type_name = type_name;
		}
	}
}
