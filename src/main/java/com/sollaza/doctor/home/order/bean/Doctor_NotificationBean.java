/*
 * Holds a notification reply: a status string and a list of notices, each with an id, title, send
 * time, content text and image url. The notice class is nested and static, so it can be built and
 * serialized without an outer instance.
 */
package com.sollaza.doctor.home.order.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 通知列表
 */
public class Doctor_NotificationBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String status;
	private List<InformBean> informs;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public List<InformBean> getInforms() {
		return informs;
	}

	public void setInforms(List<InformBean> informs) {
		this.informs = informs;
	}

	/**
	 * 一条通知
	 */
	public static class InformBean implements Serializable {

		private static final long serialVersionUID = 1L;
		private String inform_id;
		private String title;
		/**
		 * The send time stays as text, and no format is checked.
		 */
		private String sendTime;
		private String content;
		/**
		 * The image url stays null when a notice is built without one.
		 */
		private String imgUrl;

		public String getInform_id() {
			return inform_id;
		}

		public void setInform_id(String inform_id) {
			this.inform_id = inform_id;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getSendTime() {
			return sendTime;
		}

		public void setSendTime(String sendTime) {
			this.sendTime = sendTime;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getImgUrl() {
			return imgUrl;
		}

		public void setImgUrl(String imgUrl) {
			this.imgUrl = imgUrl;
		}
	}
}
