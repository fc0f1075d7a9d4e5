/*
 * Downloads one byte range of the shared file with an HTTP Range request and writes it in place.
 * Its progress is kept in a database record keyed by URL and thread id, so a later run resumes
 * inside the range. On start it loads or creates that record, seeks to start plus the saved
 * length, and fetches only if the range is not yet covered. Each chunk updates the shared task
 * total and the record. The manager polls isFinished and calls onFinished to drop the record once
 * the whole download is done.
 */
package com.sollaza.doctor.home.downloader;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownLoaderTaskThread extends Thread {
	private DatabaseUtil databaseUtil;
	private DownLoaderTask task;
	private Context context;
	private int threadId;
	private File saveFile;
	/**
	 * Bytes of this range already written, including those from an earlier run.
	 */
	private int downloadLength = 0;
	private Boolean isFinished = false;
	private Boolean isPause = false;
	private int startPosition;
	private int endPosition;

	public DownLoaderTaskThread(Context context, DownLoaderTask task, File file, int threadId) {
		this.context = context;
		this.task = task;
		this.saveFile = file;
		this.threadId = threadId;
		// With a block of 5, thread 1 covers bytes 5 to 9; the last block ends at the file's end.
		this.startPosition = task.getBlock() * threadId;// 开始位置
		this.endPosition = Math.min((threadId + 1) * task.getBlock(), task.getFileLength()) - 1;// 结束位置
	}

	@Override
	public void run() {
		RandomAccessFile accessFile = null;
		HttpURLConnection conn = null;
		try {
			accessFile = new RandomAccessFile(saveFile, "rwd");
			databaseUtil = new DatabaseUtil(context);
			ItemRecord item = databaseUtil.query(task.getUrl(), threadId);
			// A saved record means resuming; its length is also added to the task total so
			// progress starts from the saved point.
			if (item != null) {
				downloadLength = item.getDownloadLength();
				task.append(downloadLength);
				print("线程" + Integer.toString(threadId) + "存在记录" + Integer.toString(downloadLength));
			} else {
				// A string literal is interned, so every thread in the process locks the same
				// object and the database insert and update calls run one at a time.
				synchronized ("访问") {
					databaseUtil.insert(task.getUrl(), threadId, downloadLength);
					print("线程" + Integer.toString(threadId) + "不存在记录");
				}
			}
			// Resume writing where this thread's part stopped
			accessFile.seek(startPosition + downloadLength);
			//If The download did not finish.
			if (!((endPosition + 1 == startPosition + downloadLength) || (endPosition == startPosition+ downloadLength))) { 
				URL url = new URL(task.getUrl());
				conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(3000);
				conn.setRequestMethod("GET");
				int tmpStartPosition = startPosition + downloadLength;
				// Range ends are inclusive; after 2 bytes of range 5-9, the request is bytes=7-9.
				conn.setRequestProperty("Range", "bytes=" + tmpStartPosition+ "-" + endPosition);
				// Only 206 Partial Content is written; any other status leaves the thread
				// unfinished, and the manager then fails the download.
				if (conn.getResponseCode() == 206) {
					InputStream inStream = conn.getInputStream();
					byte[] buffer = new byte[1024];
					int len = -1;
					// The pause flag is checked before each read, and the record is updated after
					// every chunk. A pause or failure therefore keeps the count of bytes already
					// on disk.
					while (!isPause && (len = inStream.read(buffer)) != -1) {
						accessFile.write(buffer, 0, len);
						task.append(len);
						downloadLength += len;
						synchronized ("访问") {
							databaseUtil.update(task.getUrl(), threadId,downloadLength);
						}
					}
					inStream.close();
					// 检查线程是否下载完整
					if ((endPosition + 1 == startPosition + downloadLength)
							|| (endPosition == startPosition + downloadLength)) {// 成功下载到该线程负责的文件部分
						print(Integer.toString(endPosition) + "endPosition");
						print(Integer.toString(startPosition) + "startPosition");
						print(Integer.toString(downloadLength) + "downloadLength");
						isFinished = true;
						print("线程：" + Integer.toString(threadId)+ " 下载完毕");
					} else {
						print(Integer.toString(endPosition) + "endPosition");
						print(Integer.toString(startPosition) + "startPosition");
						print(Integer.toString(downloadLength) + "downloadLength");
						print("线程：" + Integer.toString(threadId)+ " 未下载完！");
					}

				} else {
					print(conn.getResponseMessage());
					print(Integer.toString(conn.getResponseCode()));
					print("擦,线程：" + Integer.toString(threadId)+ " 没开始下载");
				}
			}else {
				print(Integer.toString(endPosition) + "endPosition");
				print(Integer.toString(startPosition) + "startPosition");
				print(Integer.toString(downloadLength) + "downloadLength");
				isFinished = true;
				print("线程：" + Integer.toString(threadId)+ " 曾成功下载");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (conn != null) {
					conn.disconnect();
				}
				if (accessFile != null) {
					accessFile.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * databaseUtil is created in run, so this runs only after the thread has started.
	 */
	public synchronized void onFinished() {
		if (isAlive()) {
			interrupt();
		}
		if (task != null) {
			databaseUtil.delete(task.getUrl(), threadId);
		}
	}

	public Boolean isFinished() {
		return isFinished;
	}

	public void setPause() {
		isPause = true;
	}

	private void print(String msg) {
		Log.d("DownloadThrea", msg);

	}

}
