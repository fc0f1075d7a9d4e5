/*
 * Serializable record of one content item: an id, the address of its data, a title, a thumbnail
 * address, a summary, a read count and a publish-date description, each a string with a getter and
 * setter.
 */
package com.sollaza.doctor.home.bean;

import java.io.Serializable;

/**
 * 专业内容
 */
public class ProfessionVO implements Serializable {

	private static final long serialVersionUID = 1L;
	private String procontent_id;
	private String data_url;
	private String title;
	private String thumbnail;
	private String summary;
	/**
	 * A count held as text; nothing in this class converts it to a number.
	 */
	private String read_count;
	/**
	 * Display text for the publish date, stored as given and not parsed here.
	 */
	private String pub_date_desc;

	public String getProcontent_id() {
		return procontent_id;
	}

	public void setProcontent_id(String procontent_id) {
		this.procontent_id = procontent_id;
	}

	public String getData_url() {
		return data_url;
	}

	public void setData_url(String data_url) {
		this.data_url = data_url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getRead_count() {
		return read_count;
	}

	public void setRead_count(String read_count) {
		this.read_count = read_count;
	}

	public String getPub_date_desc() {
		return pub_date_desc;
	}

	public void setPub_date_desc(String pub_date_desc) {
		this.pub_date_desc = pub_date_desc;
	}
}
