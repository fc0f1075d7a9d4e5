/*
 * Serializable holder of four string properties, each read and written through a plain getter and
 * setter with no checks or conversion, so every property stays null until its setter runs.
 */
package com.sollaza.doctor.home.order.bean;

import java.io.Serializable;

public class ViewBean  implements Serializable {

	/**
	 * A fixed serial version keeps serialized instances compatible while the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;
	
	
	private String id;
	private String mboolean;
	private String problem_id;
	private String type;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getMboolean() {
		return mboolean;
	}
	public void setMboolean(String mboolean) {
		this.mboolean = mboolean;
	}
	public String getProblem_id() {
		return problem_id;
	}
	public void setProblem_id(String problem_id) {
		this.problem_id = problem_id;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	

}
