/*
 * Serializable response holder pairing a status string with a list of Guide_ProcontentBean
 * entries, both exposed through plain getters and setters.
 */
package com.sollaza.doctor.home.order.bean;

import java.io.Serializable;
import java.util.List;

public class GuideBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private List<Guide_ProcontentBean> procontent;
    private String status;

    public List<Guide_ProcontentBean> getProcontent() {
        return procontent;
    }

    public void setProcontent(List<Guide_ProcontentBean> procontent) {
        this.procontent = procontent;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
