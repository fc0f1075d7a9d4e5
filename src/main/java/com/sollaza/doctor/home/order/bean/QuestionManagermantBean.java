/*
 * Carries only a questionnaire title, without the id or creation time that the fuller
 * questionnaire type has.
 */
package com.sollaza.doctor.home.order.bean;

import java.io.Serializable;

/**
 * 问卷的标题
 */
public class QuestionManagermantBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String title;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
