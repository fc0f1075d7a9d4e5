/*
 * Serializable questionnaire response: a QuestionManagermantBean header, a list of ProblemBean
 * entries, and two separate status strings, p_status and status. Each field has a plain getter and
 * setter.
 */
package com.sollaza.doctor.home.order.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class QuestionnaireBean implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Jackson binds the JSON key "questionManagermant" to this field explicitly, so the field can
	 * be renamed without changing the mapping.
	 */
	@JsonProperty("questionManagermant")
    private QuestionManagermantBean questionManagermant;
    private List<ProblemBean> problem;
    /**
     * p_status is kept apart from status; the two are set independently.
     */
    private String p_status;
    private String status;

    public QuestionManagermantBean getQuestionManagermant() {
        return questionManagermant;
    }

    public void setQuestionManagermant(QuestionManagermantBean questionManagermantBeen){
        this.questionManagermant = questionManagermantBeen;
    }
    public List<ProblemBean> getProblem() {
        return problem;
    }

    public void setProblem(List<ProblemBean> problemBeen){
        this.problem = problemBeen;
    }

    public String getP_status() {
        return p_status;
    }

    public void setP_status(String p_status) {
        this.p_status = p_status;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
