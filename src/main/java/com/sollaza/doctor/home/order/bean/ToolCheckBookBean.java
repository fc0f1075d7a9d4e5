/*
 * Holds a two-level tree of handbook categories as plain serializable data: the outer bean carries
 * a status string and a list of top categories. Each top category carries an id, a title and a
 * list of second-level categories, and each of those carries only an id and a title. Nothing here
 * fills or checks the fields, and each list is stored and returned by reference, so it stays null
 * until a setter gives it one.
 */
package com.sollaza.doctor.home.order.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 检测手册分类
 */
public class ToolCheckBookBean implements Serializable {

	/**
	 * A fixed serial version means Java serialization accepts older serialized copies after
	 * compatible field changes, instead of rejecting them because a computed value no longer
	 * matches.
	 */
	private static final long serialVersionUID = 1L;
	private String status;
	private List<ToolCheckBookItemBean> handbookType_one;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public List<ToolCheckBookItemBean> getHandbookType_one() {
		return handbookType_one;
	}

	public void setHandbookType_one(List<ToolCheckBookItemBean> handbookType_one) {
		this.handbookType_one = handbookType_one;
	}

	/**
	 * 检测手册的一级分类及其二级分类
	 */
	public static class ToolCheckBookItemBean implements Serializable {

		private static final long serialVersionUID = 1L;
		private String type_id;
		private String title;
		/**
		 * This list may be null when a top category was stored without second-level entries.
		 */
		private List<ToolCheckBookItemItemBean> handbookType_two;

		public String getType_id() {
			return type_id;
		}

		public void setType_id(String type_id) {
			this.type_id = type_id;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public List<ToolCheckBookItemItemBean> getHandbookType_two() {
			return handbookType_two;
		}

		public void setHandbookType_two(List<ToolCheckBookItemItemBean> handbookType_two) {
			this.handbookType_two = handbookType_two;
		}

		/**
		 * 检测手册的二级分类
		 */
		public static class ToolCheckBookItemItemBean implements Serializable {

			private static final long serialVersionUID = 1L;
			private String type_id;
			private String title;

			public String getType_id() {
				return type_id;
			}

			public void setType_id(String type_id) {
				this.type_id = type_id;
			}

			public String getTitle() {
				return title;
			}

			public void setTitle(String title) {
				this.title = title;
			}
		}
	}
}
