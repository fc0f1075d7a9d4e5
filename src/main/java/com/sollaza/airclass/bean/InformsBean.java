/*
 * Serializable record of one notice, with its id, title, body text, send time and image address
 * all held as strings behind plain getters and setters.
 */
package com.sollaza.airclass.bean;

import java.io.Serializable;

/**
 * 一条通知
 */
public class InformsBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String inform_id;
	private String title;
	private String content;
	/**
	 * Kept as the text it was set with; nothing in this class parses or formats it as a date.
	 */
	private String sendTime;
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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
}
