/*
 * Response with a list of InfomationVO in the field named information, plus inherited status and
 * msg.
 */
package com.sollaza.doctor.home.bean;

import java.util.List;

public class InfoVO extends NetworkBean {
	public List<InfomationVO> information;
}
