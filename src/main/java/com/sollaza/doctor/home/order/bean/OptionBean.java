/*
 * Serializable questionnaire option with public id, content and type fields and an explicit
 * no-argument constructor.
 */
package com.sollaza.doctor.home.order.bean;

import java.io.Serializable;

public class OptionBean implements Serializable {

	private static final long serialVersionUID = 1L;
	public int option_id;
    public String content;
    public String type;
    public OptionBean(){}
}
