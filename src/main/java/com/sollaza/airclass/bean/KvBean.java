/*
 * Serializable data holder for a reply that carries a status string and two lists: Kv_homeBean
 * items under homeKV and Kv_coursesBean items under courses. The getters and setters pass the
 * stored references through unchanged, and every field starts out null.
 */
package com.sollaza.airclass.bean;

import java.io.Serializable;
import java.util.List;

public class KvBean implements Serializable {

	private static final long serialVersionUID = -4923681098396783953L;

    private String status ;

    /**
     * These two lists have package access, so code in the same package can read them without going
     * through the getters.
     */
    List<Kv_homeBean> homeKV;
    List<Kv_coursesBean> courses;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<Kv_homeBean> getHomeKV() {
        return homeKV;
    }

    public void setHomeKV(List<Kv_homeBean> homeKV) {
        this.homeKV = homeKV;
    }

    public List<Kv_coursesBean> getCourses() {
        return courses;
    }

    public void setCourses(List<Kv_coursesBean> courses) {
        this.courses = courses;
    }

}
