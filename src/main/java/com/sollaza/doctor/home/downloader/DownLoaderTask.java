/*
 * Holds the state for one download: URL, total length, per-thread block size, thread count (2 by
 * default) and a running count of bytes written. The manager and all its threads share one
 * instance. Threads add bytes through the synchronized append, and the manager reads the total for
 * progress events.
 */
package com.sollaza.doctor.home.downloader;

import java.io.File;

public class DownLoaderTask {

	private String url;//请求网络路径
	private int fileLength;//文件长度
	private int downloadLength;//已下载文件长度
	private File saveFile;
	/**
	 * Ceiling of fileLength divided by threadCount, set by the manager before threads start.
	 */
	private int block;//每条线程下载的大小
	private int threadCount = 2;//线程数
	
	
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public int getFileLength() {
		return fileLength;
	}
	public void setFileLength(int fileLength) {
		this.fileLength = fileLength;
	}

	public int getDownloadLength() {
		return downloadLength;
	}

	public void setDownloadLength(int downloadLength) {
		this.downloadLength = downloadLength;
	}

	public File getSaveFile() {
		return saveFile;
	}
	public void setSaveFile(File saveFile) {
		this.saveFile = saveFile;
	}
	public int getBlock() {
		return block;
	}
	public void setBlock(int block) {
		this.block = block;
	}
	public int getThreadCount() {
		return threadCount;
	}
	public void setThreadCount(int threadCount) {
		this.threadCount = threadCount;
	}
	public DownLoaderTask() {
		
	}
	
	//当各条线程下载完成后及时累计下载文件长度
	protected synchronized void append(int size) {
		downloadLength += size;
	}
	
}
