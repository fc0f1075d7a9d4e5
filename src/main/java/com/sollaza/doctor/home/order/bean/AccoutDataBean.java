/*
 * Carries only a status string for an account-data reply, and it stays null until set.
 */
package com.sollaza.doctor.home.order.bean;

import java.io.Serializable;

/**
 * 账户资料
 */
public class AccoutDataBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String status;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
