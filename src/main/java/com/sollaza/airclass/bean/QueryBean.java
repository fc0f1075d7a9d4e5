/*
 * Serializable address record with the owner's user id, its own id, a code, a phone number, the
 * address text and the recipient, each a string with a getter and setter.
 */
package com.sollaza.airclass.bean;

import java.io.Serializable;

/**
 * 一个收货地址，编辑地址时经 Intent 传递
 */
public class QueryBean implements Serializable {

	/**
	 * Fixed so a copy serialized into an Intent still deserializes while the field set stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String user_id;
	private String id;
	private String code;
	private String tel;
	private String address;
	private String recipients;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getRecipients() {
		return recipients;
	}

	public void setRecipients(String recipients) {
		this.recipients = recipients;
	}
}
