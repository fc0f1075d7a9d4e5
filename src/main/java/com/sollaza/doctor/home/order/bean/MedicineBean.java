/*
 * Serializable response holder pairing a status string with a list of ToolcontentBean entries
 * through plain getters and setters.
 */
package com.sollaza.doctor.home.order.bean;

import java.io.Serializable;
import java.util.List;

public class MedicineBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String status;
    private List<ToolcontentBean> toolcontent;

    public List<ToolcontentBean> getToolcontent() {
        return toolcontent;
    }

    public void setToolcontent(List<ToolcontentBean> toolcontent) {
        this.toolcontent = toolcontent;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
