/*
 * Holds the user's delivery addresses: a status string and a list of address entries, each with an
 * id, recipient, phone, address text, code and a default marker. Nothing in this class enforces
 * that at most one entry is marked default.
 */
package com.sollaza.doctor.home.order.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 收货地址列表
 */
public class Doctor_AddressBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String status;
	private List<AddresesBean> addreses;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public List<AddresesBean> getAddreses() {
		return addreses;
	}

	public void setAddreses(List<AddresesBean> addreses) {
		this.addreses = addreses;
	}

	/**
	 * 一个收货地址
	 */
	public static class AddresesBean implements Serializable {

		private static final long serialVersionUID = 1L;
		private String address_id;
		private String recipients;
		/**
		 * The phone number is stored as text, so leading zeros and separators are kept.
		 */
		private String tel;
		private String address;
		private String code;
		/**
		 * The default marker is kept as a string, and this class gives its values no meaning.
		 */
		private String defaultad;

		public String getAddress_id() {
			return address_id;
		}

		public void setAddress_id(String address_id) {
			this.address_id = address_id;
		}

		public String getRecipients() {
			return recipients;
		}

		public void setRecipients(String recipients) {
			this.recipients = recipients;
		}

		public String getTel() {
			return tel;
		}

		public void setTel(String tel) {
			this.tel = tel;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public String getDefaultad() {
			return defaultad;
		}

		public void setDefaultad(String defaultad) {
			this.defaultad = defaultad;
		}
	}
}
