/*
 * Wraps the list of gifts that can be exchanged, as gift entries, together with a status string;
 * both are null until set.
 */
package com.sollaza.doctor.home.order.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 可兑换的礼品列表
 */
public class DoctorExchangegiftBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String status;
	private List<GiftsBean> gifts;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public List<GiftsBean> getGifts() {
		return gifts;
	}

	public void setGifts(List<GiftsBean> gifts) {
		this.gifts = gifts;
	}
}
