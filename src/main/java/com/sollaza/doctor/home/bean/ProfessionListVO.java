/*
 * Response holding a private procontent list of ProfessionVO behind a getter and setter, plus
 * inherited status and msg.
 */
package com.sollaza.doctor.home.bean;

import java.util.List;

public class ProfessionListVO extends NetworkBean {

	private List<ProfessionVO> procontent;

	public List<ProfessionVO> getProcontent() {
		return procontent;
	}

	public void setProcontent(List<ProfessionVO> procontent) {
		this.procontent = procontent;
	}
	
	
}
