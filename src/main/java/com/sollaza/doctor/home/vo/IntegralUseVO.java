/*
 * One points record: a description, an int amount and a creation time held as text. The sign of
 * the amount is not restricted here.
 */
package com.sollaza.doctor.home.vo;

/**
 * 积分明细
 */
public class IntegralUseVO extends BaseVO {

	private String content;
	private int integral;
	private String createTime;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getIntegral() {
		return integral;
	}

	public void setIntegral(int integral) {
		this.integral = integral;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
