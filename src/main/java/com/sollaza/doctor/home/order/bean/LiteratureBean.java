/*
 * Serializable response holder pairing a status string with a list of Literature_ProcontentBean
 * entries through plain getters and setters.
 */
package com.sollaza.doctor.home.order.bean;

import java.io.Serializable;
import java.util.List;

public class LiteratureBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private List<Literature_ProcontentBean> procontent;
    private String status;

    public List<Literature_ProcontentBean> getProcontent() {
        return procontent;
    }

    public void setProcontent(List<Literature_ProcontentBean> procontent) {
        this.procontent = procontent;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
