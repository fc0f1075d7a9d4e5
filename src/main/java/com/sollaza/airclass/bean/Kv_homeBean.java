/*
 * Serializable record of one carousel item: an id, the image address to display, a title, and a
 * separate address to open, all strings with plain getters and setters.
 */
package com.sollaza.airclass.bean;

import java.io.Serializable;

/**
 * 首页轮播图的一项
 */
public class Kv_homeBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String kv_id;
	private String imgurl;
	private String title;
	private String url;

	public String getKv_id() {
		return kv_id;
	}

	public void setKv_id(String kv_id) {
		this.kv_id = kv_id;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
