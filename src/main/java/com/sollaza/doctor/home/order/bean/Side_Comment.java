/*
 * Wraps a comment reply: a status string and a list of comment entries, each with an id, content,
 * type name and creation time.
 */
package com.sollaza.doctor.home.order.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 评论列表
 */
public class Side_Comment implements Serializable {

	private static final long serialVersionUID = 1L;
	private String status;
	private List<Side_Comments> comments;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public List<Side_Comments> getComments() {
		return comments;
	}

	public void setComments(List<Side_Comments> comments) {
		this.comments = comments;
	}
}
