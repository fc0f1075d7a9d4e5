/*
 * Groups DictionaryVO lists under string keys, one map for depts and one for sections. The maps
 * are stored as given.
 */
package com.sollaza.doctor.home.vo;

import java.util.HashMap;
import java.util.List;

public class DiseaseVO extends BaseVO {

	private HashMap<String, List<DictionaryVO>> depts;
	private HashMap<String, List<DictionaryVO>> sections;

	public HashMap<String, List<DictionaryVO>> getDepts() {
		return depts;
	}

	public void setDepts(HashMap<String, List<DictionaryVO>> depts) {
		this.depts = depts;
	}

	public HashMap<String, List<DictionaryVO>> getSections() {
		return sections;
	}

	public void setSections(HashMap<String, List<DictionaryVO>> sections) {
		this.sections = sections;
	}

}
