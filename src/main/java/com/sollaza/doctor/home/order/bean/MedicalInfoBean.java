package com.sollaza.doctor.home.order.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Response holding a count string, a status string and the list of medical info items.
 */
public class MedicalInfoBean implements Serializable {

	private static final long serialVersionUID = -6110476274918621256L;
	/**
	 * count is a String and is not tied to the size of datalist. Nothing here keeps the two in
	 * agreement.
	 */
	private String count;
	private String status;
	private ArrayList<MedicalInfoItemBean> datalist;
	/**
	 * @return the count
	 */
	public String getCount() {
		return count;
	}
	/**
	 * @param count the count to set
	 */
	public void setCount(String count) {
		this.count = count;
	}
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
	 * @return the datalist
	 */
	public ArrayList<MedicalInfoItemBean> getDatalist() {
		return datalist;
	}
	/**
	 * @param datalist the datalist to set
	 */
	public void setDatalist(ArrayList<MedicalInfoItemBean> datalist) {
		// Stores the caller's list itself rather than a copy, so later edits to it show through
		// here.
		this.datalist = datalist;
	}
	
	 /**
	  * This item class is Serializable itself, so the outer bean's list can be serialized along
	  * with it.
	  */
	 public static class MedicalInfoItemBean implements Serializable{

		/**
		 * Changing this value breaks reading of item instances serialized earlier.
		 */
		private static final long serialVersionUID = -8549413304884570539L;

		/**
		 * Stored as an int, so an item never given an id reports 0.
		 */
		private int information_id;
		private String addtime;
		private String publish_time;
		private String data_url;
		private String title;
		private String imgurl;
		private String thumbnail;
		private String summary;
		private String info_category;
		private String info_desc;
		private String pub_date_desc;
		private String read_count;
		/**
		 * type is a free-form string with no allowed values fixed here.
		 */
		private String type;
		
		
		
		/**
		 * Lists every field in declaration order. Add any new field here too, or it will be
		 * missing from log output.
		 */
		@Override
		public String toString() {
			return "MedicalInfoItemBean [information_id=" + information_id + ", addtime=" + addtime + ", publish_time=" + publish_time + ", data_url=" + data_url + ", title=" + title + ", imgurl=" + imgurl + ", thumbnail=" + thumbnail + ", summary=" + summary + ", info_category=" + info_category + ", info_desc=" + info_desc + ", pub_date_desc=" + pub_date_desc + ", read_count=" + read_count + ", type=" + type + "]";
		}
		/**
		 * @return the type
		 */
		public String getType() {
			return type;
		}
		/**
		 * @param type the type to set
		 */
		public void setType(String type) {
			this.type = type;
		}
		/**
		 * @return the information_id
		 */
		public int getInformation_id() {
			return information_id;
		}
		/**
		 * @param information_id the information_id to set
		 */
		public void setInformation_id(int information_id) {
			this.information_id = information_id;
		}
		/**
		 * @return the addtime
		 */
		public String getAddtime() {
			return addtime;
		}
		/**
		 * @param addtime the addtime to set
		 */
		public void setAddtime(String addtime) {
			this.addtime = addtime;
		}
		/**
		 * @return the publish_time
		 */
		public String getPublish_time() {
			return publish_time;
		}
		/**
		 * @param publish_time the publish_time to set
		 */
		public void setPublish_time(String publish_time) {
			this.publish_time = publish_time;
		}
		/**
		 * @return the data_url
		 */
		public String getData_url() {
			return data_url;
		}
		/**
		 * @param data_url the data_url to set
		 */
		public void setData_url(String data_url) {
			this.data_url = data_url;
		}
		/**
		 * @return the title
		 */
		public String getTitle() {
			return title;
		}
		/**
		 * @param title the title to set
		 */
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
		/**
		 * @return the thumbnail
		 */
		public String getThumbnail() {
			return thumbnail;
		}
		/**
		 * @param thumbnail the thumbnail to set
		 */
		public void setThumbnail(String thumbnail) {
			this.thumbnail = thumbnail;
		}
		/**
		 * @return the summary
		 */
		public String getSummary() {
			return summary;
		}
		/**
		 * @param summary the summary to set
		 */
		public void setSummary(String summary) {
			this.summary = summary;
		}
		/**
		 * @return the info_category
		 */
		public String getInfo_category() {
			return info_category;
		}
		/**
		 * @param info_category the info_category to set
		 */
		public void setInfo_category(String info_category) {
			this.info_category = info_category;
		}
		/**
		 * @return the info_desc
		 */
		public String getInfo_desc() {
			return info_desc;
		}
		/**
		 * @param info_desc the info_desc to set
		 */
		public void setInfo_desc(String info_desc) {
			this.info_desc = info_desc;
		}
		/**
		 * @return the pub_date_desc
		 */
		public String getPub_date_desc() {
			return pub_date_desc;
		}
		/**
		 * @param pub_date_desc the pub_date_desc to set
		 */
		public void setPub_date_desc(String pub_date_desc) {
			this.pub_date_desc = pub_date_desc;
		}
		/**
		 * @return the read_count
		 */
		public String getRead_count() {
			return read_count;
		}
		/**
		 * @param read_count the read_count to set
		 */
		public void setRead_count(String read_count) {
			this.read_count = read_count;
		}
		
		
	}
}
