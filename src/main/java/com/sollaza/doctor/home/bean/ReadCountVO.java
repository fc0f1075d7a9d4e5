/*
 * Response bean carrying a single integer read count, which is 0 until it is set.
 */
package com.sollaza.doctor.home.bean;


/**
 * 阅读数
 */
public class ReadCountVO extends NetworkBean {

	private static final long serialVersionUID = 1L;
	private int readCount;

	public int getReadCount() {
		return readCount;
	}

	public void setReadCount(int readCount) {
		this.readCount = readCount;
	}
}
