/*
 * Describes one gift that can be exchanged: id, name, grade, image url and the consumeIntegral
 * cost, all held as strings.
 */
package com.sollaza.doctor.home.order.bean;

import java.io.Serializable;

/**
 * 可兑换的礼品
 */
public class GiftsBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String gift_id;
	private String name;
	private String grade;
	private String imgUrl;
	/**
	 * Held as text, so the cost must be parsed before any arithmetic, and parsing fails on empty
	 * or non-digit input.
	 */
	private String consumeIntegral;

	public String getGift_id() {
		return gift_id;
	}

	public void setGift_id(String gift_id) {
		this.gift_id = gift_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getConsumeIntegral() {
		return consumeIntegral;
	}

	public void setConsumeIntegral(String consumeIntegral) {
		this.consumeIntegral = consumeIntegral;
	}
}
