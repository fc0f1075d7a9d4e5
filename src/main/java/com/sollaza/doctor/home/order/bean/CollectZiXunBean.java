/*
 * Serializable holder for a collected-articles response: a status string plus a list of item
 * beans, each with an article id, title, link, image fields, times, description and read count.
 * Every field is private behind a plain getter and setter, and getData returns the stored list
 * itself, so changes made through it reach this bean.
 */
package com.sollaza.doctor.home.order.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CollectZiXunBean implements Serializable{
	
	/**
	 * A fixed serialVersionUID keeps earlier serialized instances readable while the field layout
	 * stays compatible; changing it makes them fail to deserialize.
	 */
	private static final long serialVersionUID = -4346348816325811161L;
	private String status; 
    /**
     * Stays null until setData is called, so callers must check it before iterating.
     */
    private ArrayList<CollectZiXunItemBean> data;
	
	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}
	/**
	 * @param status the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}


	/**
	 * @return the data
	 */
	public ArrayList<CollectZiXunItemBean> getData() {
		return data;
	}
	/**
	 * @param data the data to set
	 */
	public void setData(ArrayList<CollectZiXunItemBean> data) {
		this.data = data;
	}


	/**
	 * Static nested class, so items can be built without an outer instance. It has no
	 * serialVersionUID, so Java derives one from the class shape, and any field change alters it.
	 */
	public static class CollectZiXunItemBean implements Serializable {
		
		private String info_category;
        private String title;
        /**
         * information_id is the only int field; times and read_count are kept as unparsed text.
         */
        private int information_id;
        private String data_url;
        private String info_desc;
        private String thumbnail;
        private String publish_time;
        private String addtime;
        private String pub_date_desc;
        private String read_count;
        private String summary;
        private String imgurl;
        
		
		public int getInformation_id() {
			return information_id;
		}
		public void setInformation_id(int information_id) {
			this.information_id = information_id;
		}
		
		public String getAddtime() {
			return addtime;
		}
		public void setAddtime(String addtime) {
			this.addtime = addtime;
		}
		
		public String getPublish_time() {
			return publish_time;
		}
		public void setPublish_time(String publish_time) {
			this.publish_time = publish_time;
		}
		
		public String getData_url() {
			return data_url;
		}
		public void setData_url(String data_url) {
			this.data_url = data_url;
		}
		
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		/**
		 * @return the imgurl
		 */
		public String getImgurl() {
			return imgurl;
		}
		/**
		 * @param imgurl the imgurl to set
		 */
		public void setImgurl(String imgurl) {
			this.imgurl = imgurl;
		}
		public String getThumbnail() {
			return thumbnail;
		}
		public void setThumbnail(String thumbnail) {
			this.thumbnail = thumbnail;
		}
		
		public String getSummary() {
			return summary;
		}
		public void setSummary(String summary) {
			this.summary = summary;
		}
		
		public String getInfo_category() {
			return info_category;
		}
		public void setInfo_category(String info_category) {
			this.info_category = info_category;
		}
		public String getInfo_desc() {
			return info_desc;
		}
		public void setInfo_desc(String info_desc) {
			this.info_desc = info_desc;
		}
		public String getPub_date_desc() {
			return pub_date_desc;
		}
		public void setPub_date_desc(String pub_date_desc) {
			this.pub_date_desc = pub_date_desc;
		}
		
		public String getRead_count() {
			return read_count;
		}
		public void setRead_count(String read_count) {
			this.read_count = read_count;
		}
		
		
		
				
	}
}
