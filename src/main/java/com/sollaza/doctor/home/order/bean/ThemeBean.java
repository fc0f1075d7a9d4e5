/*
 * Serializable response holder pairing a status string with a list of Themetopictype entries
 * through plain getters and setters.
 */
package com.sollaza.doctor.home.order.bean;

import java.io.Serializable;
import java.util.List;

public class ThemeBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String status;
    private List<Themetopictype> topictype;

    public List<Themetopictype> getTopictype() {
        return topictype;
    }

    public void setTopictype(List<Themetopictype> topictype) {
        this.topictype = topictype;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
