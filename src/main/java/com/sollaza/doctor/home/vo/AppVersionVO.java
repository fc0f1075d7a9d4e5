/*
 * Holds a version code, an update address and a force flag. The code is an int, like the value
 * VersionUtil.getVersionCode reads for the installed app.
 */
package com.sollaza.doctor.home.vo;

/**
 * 应用版本信息
 */
public class AppVersionVO extends BaseVO {

	private int versionCode;
	private String updateUrl;
	private boolean forceUpdate;

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getUpdateUrl() {
		return updateUrl;
	}

	public void setUpdateUrl(String updateUrl) {
		this.updateUrl = updateUrl;
	}

	public boolean isForceUpdate() {
		return forceUpdate;
	}

	public void setForceUpdate(boolean forceUpdate) {
		this.forceUpdate = forceUpdate;
	}
}
