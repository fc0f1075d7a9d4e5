/*
 * Mutable holder for a parsed server reply; code is 0 and message and data are null until set.
 */
package com.sollaza.doctor.home.http;

/**
 * 服务器响应：{"code": 状态码, "message": 提示信息, "data": 数据}。data 为对象或数组时以 JSON 文本交给调用者。
 */
public class ResponseModel {

	private int code;
	private String message;
	/**
	 * Held as a string, so a structured payload has to be parsed again by whoever reads it.
	 */
	private String data;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
