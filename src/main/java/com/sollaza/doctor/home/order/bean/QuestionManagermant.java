/*
 * Describes one questionnaire by id, title and creation time. The questionnaire list adapter shows
 * the title on the first line of a row and the creation time on the second.
 */
package com.sollaza.doctor.home.order.bean;

import java.io.Serializable;

/**
 * 我的一份问卷
 */
public class QuestionManagermant implements Serializable {

	private static final long serialVersionUID = 1L;
	private String questionnaire_id;
	private String title;
	private String create_time;

	public String getQuestionnaire_id() {
		return questionnaire_id;
	}

	public void setQuestionnaire_id(String questionnaire_id) {
		this.questionnaire_id = questionnaire_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
}
