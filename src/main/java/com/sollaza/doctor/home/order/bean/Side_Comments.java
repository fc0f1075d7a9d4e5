/*
 * Describes one comment by id, content, type name and creation time. Unlike the user's own comment
 * entry it has an id and a type name, but no author name or image url.
 */
package com.sollaza.doctor.home.order.bean;

import java.io.Serializable;

/**
 * 一条评论
 */
public class Side_Comments implements Serializable {

	private static final long serialVersionUID = 1L;
	private String comments_id;
	private String content;
	private String type_name;
	private String create_time;

	public String getComments_id() {
		return comments_id;
	}

	public void setComments_id(String comments_id) {
		this.comments_id = comments_id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getType_name() {
		return type_name;
	}

	public void setType_name(String type_name) {
		this.type_name = type_name;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
}
