/*
 * Carries one of the user's comments: creation time, name, content text and an image url, all as
 * plain strings.
 */
package com.sollaza.doctor.home.order.bean;

import java.io.Serializable;

/**
 * 我的一条评论
 */
public class CommentsBean implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Every field starts null, and the setters accept null or any text without checking.
	 */
	private String create_time;
	private String name;
	private String content;
	private String imgUrl;

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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
