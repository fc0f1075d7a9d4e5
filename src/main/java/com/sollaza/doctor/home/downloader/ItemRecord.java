/*
 * Immutable value for one download_info row (URL, thread id and bytes already downloaded), as
 * built by DatabaseUtil.query.
 */
package com.sollaza.doctor.home.downloader;

/**
 * 一个下载线程已下载的长度（download_info 的一行）。
 */
public class ItemRecord {
	private final String url;
	private final int threadId;
	private final int downloadLength;

	public ItemRecord(String url, int threadId, int downloadLength) {
		this.url = url;
		this.threadId = threadId;
		this.downloadLength = downloadLength;
	}

	public String getUrl() {
		return url;
	}

	public int getThreadId() {
		return threadId;
	}

	public int getDownloadLength() {
		return downloadLength;
	}
}
