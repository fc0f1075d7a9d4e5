/*
 * Login response; Gson reads the JSON object under user into mBean, alongside status and msg.
 */
package com.sollaza.doctor.home.bean;

import com.google.gson.annotations.SerializedName;

public class NetworkLoginBean extends NetworkBean {

	private static final long serialVersionUID = 6227802469160425340L;

	@SerializedName("user")
	public DoctorLoginBean mBean;
}
