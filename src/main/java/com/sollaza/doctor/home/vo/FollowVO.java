/*
 * Holds two lists of DictionaryVO by reference. Each list stays null until its setter is called,
 * so reading it earlier returns null.
 */
package com.sollaza.doctor.home.vo;

import java.util.List;

/**
 * 关注的科室和系别
 */
public class FollowVO extends BaseVO {

	private List<DictionaryVO> deptList;
	private List<DictionaryVO> sectionList;

	public List<DictionaryVO> getDeptList() {
		return deptList;
	}

	public void setDeptList(List<DictionaryVO> deptList) {
		this.deptList = deptList;
	}

	public List<DictionaryVO> getSectionList() {
		return sectionList;
	}

	public void setSectionList(List<DictionaryVO> sectionList) {
		this.sectionList = sectionList;
	}
}
