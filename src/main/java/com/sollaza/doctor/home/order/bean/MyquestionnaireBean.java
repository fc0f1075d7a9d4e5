/*
 * Serializable response holder pairing a status string with a list of QuestionManagermant entries,
 * each field behind a plain getter and setter.
 */
package com.sollaza.doctor.home.order.bean;

import java.io.Serializable;
import java.util.List;

public class MyquestionnaireBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String status;
    private List<QuestionManagermant> questionManagermant;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<QuestionManagermant> getQuestionManagermant() {
        return questionManagermant;
    }

    public void setQuestionManagermant(List<QuestionManagermant> questionManagermant) {
        this.questionManagermant = questionManagermant;
    }

}
