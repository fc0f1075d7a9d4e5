/*
 * Holds the gifts the user has already exchanged: a status string and a list of exchange records.
 * Each record keeps the exchange id, gift name, grade, image url, exchange status and time added,
 * all as unchecked strings.
 */
package com.sollaza.doctor.home.order.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我兑换的礼品列表
 */
public class DoctorMygiftBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String status;
	private List<MygiftBean> gifts;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public List<MygiftBean> getGifts() {
		return gifts;
	}

	public void setGifts(List<MygiftBean> gifts) {
		this.gifts = gifts;
	}

	/**
	 * 兑换过的礼品
	 */
	public static class MygiftBean implements Serializable {

		/**
		 * Nested classes are serialized on their own, so this one needs its own version id.
		 */
		private static final long serialVersionUID = 1L;
		private String exchanges_id;
		private String name;
		private String grade;
		private String imgUrl;
		/**
		 * This is the status of this one exchange, not the status of the reply that carries the
		 * list.
		 */
		private String exchangesStatus;
		private String addTime;

		public String getExchanges_id() {
			return exchanges_id;
		}

		public void setExchanges_id(String exchanges_id) {
			this.exchanges_id = exchanges_id;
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

		public String getExchangesStatus() {
			return exchangesStatus;
		}

		public void setExchangesStatus(String exchangesStatus) {
			this.exchangesStatus = exchangesStatus;
		}

		public String getAddTime() {
			return addTime;
		}

		public void setAddTime(String addTime) {
			this.addTime = addTime;
		}
	}
}
