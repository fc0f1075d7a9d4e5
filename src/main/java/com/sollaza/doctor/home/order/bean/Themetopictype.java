/*
 * Serializable topic-type entry holding an int id and a title, with plain getters and setters.
 */
package com.sollaza.doctor.home.order.bean;

import java.io.Serializable;

public class Themetopictype implements Serializable {

	private static final long serialVersionUID = 1L;
	private int topictype_id;
    private String title;

    public int getTopictype_id() {
        return topictype_id;
    }

    public void setTopictype_id(int topictype_id) {
        this.topictype_id = topictype_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
