/*
 * Serializable entry for one information item on the home screen, with id, title, link, add time
 * and publish time stored as Strings behind plain accessors.
 */
package com.sollaza.doctor.home.order.bean;

import java.io.Serializable;

public class Home_informationBean implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * Unlike the collected-article bean, the id here is a String, so converting between the two
	 * beans needs a parse.
	 */
	private String information_id;
    private String title;	
    private String data_url;
    private String addtime;
    private String publish_time;

    
    
    public String getPublish_time() {
		return publish_time;
	}

	public void setPublish_time(String publish_time) {
		this.publish_time = publish_time;
	}

	public String getInformation_id() {
        return information_id;
    }

    public void setInformation_id(String information_id) {
        this.information_id = information_id;
    }

    public String getData_url() {
        return data_url;
    }

    public void setData_url(String data_url) {
        this.data_url = data_url;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
