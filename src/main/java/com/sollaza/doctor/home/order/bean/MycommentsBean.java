/*
 * Wraps the user's comment reply: a status string and a list of comment entries, each holding a
 * time, name, content and image url.
 */
package com.sollaza.doctor.home.order.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的评论列表
 */
public class MycommentsBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String status;
	private List<CommentsBean> comments;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public List<CommentsBean> getComments() {
		return comments;
	}

	public void setComments(List<CommentsBean> comments) {
		this.comments = comments;
	}
}
