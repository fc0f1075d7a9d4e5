package com.sollaza.doctor.home.order.database;

import java.sql.Date;

/**
 * // 缓存Json 数据 实体信息
 *  CACHE_ID
 *  JSON_CONTENT
 *  
 *	NOTICETABLE 
 *	NOTICE_Id					// 公告Id
 *	NOTICE_TITLE			 //  公告内容
 *	NOTICE_TIME					// 收到时间
 *
 */
public class CacheJsonBean {

	/**
	 * <p>
	 * Description:缓存数据
	 * <p>
	 */
	private String cacheId; // url
	/**
	 * Raw JSON text kept for cacheId, matching the JSON_CONTENT column.
	 */
	private String jsonContent;		
	/**
	 * This is java.sql.Date, not java.util.Date, so callers must convert.
	 */
	private Date updateDate;
	
	public String getCacheId() {
		return cacheId;
	}
	public void setCacheId(String cacheId) {
		this.cacheId = cacheId;
	}
	public String getJsonContent() {
		return jsonContent;
	}
	public void setJsonContent(String jsonContent) {
		this.jsonContent = jsonContent;
	}
	public Date getUpdateDate() {
		return updateDate;
	}
	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}
	

	
}
