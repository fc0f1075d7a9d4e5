/*
 * A department node whose subset holds child nodes of the same type, so the tree can nest to any
 * depth.
 */
package com.sollaza.doctor.home.vo;

import java.util.List;

/**
 * 用户科室（含下级科室）
 */
public class UserDeptVO extends BaseUserInfoVO {

	private List<UserDeptVO> subset;

	public List<UserDeptVO> getSubset() {
		return subset;
	}

	public void setSubset(List<UserDeptVO> subset) {
		this.subset = subset;
	}
}
