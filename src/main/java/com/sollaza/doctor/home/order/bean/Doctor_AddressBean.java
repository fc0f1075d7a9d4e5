package com.sollaza.doctor.home.order.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 收货地址列表（myinfo_myAddressList.action 的回答）
 */
public class Doctor_AddressBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String status;
	private List<Doctor_AddressBean.Addreses> addreses;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public List<Doctor_AddressBean.Addreses> getAddreses() {
		return addreses;
	}

	public void setAddreses(List<Doctor_AddressBean.Addreses> addreses) {
		this.addreses = addreses;
	}

	/**
	 * 一个收货地址；defaultad 为 "1" 时是默认地址
	 */
	public static class Addreses implements Serializable {

		private static final long serialVersionUID = 1L;
		private String address_id;
		private String defaultad;
		private String recipients;
		private String code;
		private String tel;
		private String address;

		public String getAddress_id() {
			return address_id;
		}

		public void setAddress_id(String address_id) {
			this.address_id = address_id;
		}

		public String getDefaultad() {
			return defaultad;
		}

		public void setDefaultad(String defaultad) {
			this.defaultad = defaultad;
		}

		public String getRecipients() {
			return recipients;
		}

		public void setRecipients(String recipients) {
			this.recipients = recipients;
		}

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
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
	}
}
