package com.sollaza.doctor.home.order.bean;

import java.io.Serializable;

/**
 * 药典分类下的一种药品
 */
public class ToolcontentBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String toolcontent_id;
	private String title;
	private String create_time;
	private String data_url;

	public String getToolcontent_id() {
		return toolcontent_id;
	}

	public void setToolcontent_id(String toolcontent_id) {
		this.toolcontent_id = toolcontent_id;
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

	public String getData_url() {
		return data_url;
	}

	public void setData_url(String data_url) {
		this.data_url = data_url;
	}
}
