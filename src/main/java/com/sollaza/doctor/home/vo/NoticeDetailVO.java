/*
 * Holds the title, description and address of a pushed notice, all as plain strings; NoticeVO
 * extends it with an image.
 */
package com.sollaza.doctor.home.vo;

/**
 * 推送消息内容
 */
public class NoticeDetailVO extends BaseVO {

	private String title;
	private String desc;
	private String url;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
