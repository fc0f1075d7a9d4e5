/*
 * Serializable home-screen response holder that groups a status string with four lists: homeKV,
 * information, courses and proContent entries. Each list stays null until its setter runs, and the
 * getters hand back the stored list itself.
 */
package com.sollaza.doctor.home.order.bean;

import java.io.Serializable;
import java.util.List;

public class HomeBean implements Serializable {

	/**
	 * A fixed serialVersionUID keeps stored instances readable while the fields remain compatible.
	 */
	private static final long serialVersionUID = 3624941350596932681L;
   
    private String status;
    private List<Home_homeKVBean> homeKV;
    private List<Home_informationBean> information;
    private List<Home_coursesBean> courses;
    private List<Home_proContentBean> proContent;


    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<Home_homeKVBean> getHomeKV() {
        return homeKV;
    }

    public void setHomeKV(List<Home_homeKVBean> homeKV) {
        this.homeKV = homeKV;
    }

    public List<Home_informationBean> getInformation() {
        return information;
    }

    public void setInformation(List<Home_informationBean> information) {
        this.information = information;
    }

    public List<Home_coursesBean> getCourses() {
        return courses;
    }

    public void setCourses(List<Home_coursesBean> courses) {
        this.courses = courses;
    }

    public List<Home_proContentBean> getProContent() {
        return proContent;
    }

    public void setProContent(List<Home_proContentBean> proContent) {
        this.proContent = proContent;
    }

 }
