/*
 * Adds one image string to the notice detail fields.
 */
package com.sollaza.doctor.home.vo;

/**
 * 我的消息
 */
public class NoticeVO extends NoticeDetailVO {

	private String image;

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
