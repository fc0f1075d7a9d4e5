/*
 * Update-check response carrying t_version and client_version strings beside status and msg.
 */
package com.sollaza.doctor.home.bean;

public class NetworkCheckApp extends NetworkBean {

	private static final long serialVersionUID = -8891029814507581572L;

	public String t_version;
	public String client_version;
}
