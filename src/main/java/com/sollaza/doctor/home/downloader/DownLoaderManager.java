/*
 * Downloads one URL into a local file, splitting it across several DownLoaderTaskThread workers
 * that write their own byte ranges. onStart runs on the calling thread and blocks until the
 * download ends. It first checks the status and length, then presizes the file and starts the
 * threads. It then polls them and sends Message events (what 1 start, 2 progress, 3 finish, 4 URL
 * error) to the listener. The threads and the manager share one DownLoaderTask, whose running byte
 * count feeds progress. setPause ends the poll loop; setResume zeroes that count and calls onStart
 * again, and each thread reloads its saved length from the database.
 */
package com.sollaza.doctor.home.downloader;

import android.content.Context;
import android.os.Environment;
import android.os.Message;

import com.sollaza.doctor.home.order.util.StringUtils;
import com.sollaza.doctor.home.utils.DLog;
import com.sollaza.doctor.home.util.MD5Utils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownLoaderManager {

	private String mDirFilePath;
	private OnDownLoaderListener listener;
	private DownLoaderTask task;
	/**
	 * Set to true at the start of each poll pass and cleared if any thread is unfinished, so it
	 * stays true only after a pass where every thread reported done.
	 */
	private Boolean isFinished = false;
	private Boolean isPause = false;
	private Context context;
	/**
	 * Used only to presize the file; each thread opens its own handle.
	 */
	RandomAccessFile accessFile;
	/**
	 * Created in onStart with one slot per thread; setPause reads it.
	 */
	private DownLoaderTaskThread[] loadThreads;

	public DownLoaderManager(Context context) {
		this.context = context;
	}

	protected synchronized void append(int size) {
		task.append(size);
	}

	/**
	 * 设置文件目录路径
	 * 
	 * @param path
	 */
	public void setFileDirPath(String path) {
		mDirFilePath = path;
	}

	public void onStart(DownLoaderTask task, OnDownLoaderListener listener) {
		this.task = task;
		this.listener = listener;
		loadThreads = new DownLoaderTaskThread[task.getThreadCount()];
		// 开始线程
		try {
			URL url = new URL(this.task.getUrl());
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(3000);
			// Any status other than 200 is reported as what 4 with the code in obj, and no file is
			// touched.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Message msg = new Message();
				msg.what = 4;// url error
				msg.obj = conn.getResponseCode();
				conn.disconnect();
				listener.sendMessage(msg);
				return;
			}
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				task.setFileLength(conn.getContentLength());
				conn.disconnect();
				// The local name is the MD5 of the text after the last slash, so a URL ending in
				// /b.apk always maps to the same file and a later run finds the presized copy.
				String tmpFile = this.task.getUrl().substring(this.task.getUrl().lastIndexOf('/') + 1);
				String fileName = MD5Utils.encode(tmpFile);
				System.out.println("下载文件名称...."+fileName);
				if (listener != null) {
					Message msg = new Message();
					msg.what = 1;// start
					msg.getData().putInt("totalfileLength",task.getFileLength());
					listener.sendMessage(msg);
				}
				mDirFilePath = StringUtils.isEmpty(mDirFilePath) ? Environment.getExternalStorageDirectory().getPath() + "/doctorhome/other" : mDirFilePath;
				DLog.d(" DirFilePath --- " + mDirFilePath);
				File dirFile = new File(mDirFilePath);
				if (!dirFile.exists()) {
					dirFile.mkdirs();
				}
				File saveFile = new File(dirFile, fileName);
				// A file whose size already equals the reported length is reported finished
				// without starting any threads, unless a resume record shows that it was only
				// sized for a download that has not finished.
				if(saveFile.length()!=task.getFileLength() || new DatabaseUtil(context).query(task.getUrl(), 0) != null){
					// Presizing lets each thread seek straight to its own offset.
					accessFile = new RandomAccessFile(saveFile,"rws");
					accessFile.setLength(this.task.getFileLength());
					accessFile.close();
					// Block is the length divided by the thread count, rounded up. With 10 bytes
					// and 3 threads, 10 % 3 is 1, so the block is 4 and the ranges are 0-3, 4-7
					// and 8-9.
					this.task.setBlock((this.task.getFileLength() % this.task
							.getThreadCount()) == 0 ? this.task.getFileLength() / this.task.getThreadCount() : this.task.getFileLength() / this.task.getThreadCount() + 1);
					for (int i = 0; i < this.task.getThreadCount(); i++) {
						loadThreads[i] = new DownLoaderTaskThread(context, this.task, saveFile, i);
						loadThreads[i].start();
					}
					// Polls every 900 ms and sends progress on each pass. It stops when paused or
					// when every thread reports finished; a thread that has ended unfinished fails
					// the download.
					while (!isPause && !isFinished) {
						isFinished = true;
						Thread.sleep(900);
						for (int i = 0; i < this.task.getThreadCount(); i++) {
							boolean alive = loadThreads[i] != null && loadThreads[i].isAlive();
							if (loadThreads[i] != null && !loadThreads[i].isFinished()) {
								isFinished = false;
								if (!alive && !isPause) {
									throw new IOException("线程" + i + "未下载完");
								}
							}
						}
						if (listener != null) {
							Message msg = new Message();
							msg.what = 2;// progress
							msg.getData().putInt("currentlength",task.getDownloadLength());
							msg.getData().putInt("totalfileLength", task.getFileLength());
							listener.sendMessage(msg);
						}
					}
					// Once all threads are done, onFinished deletes each thread's resume record. A
					// later start for the same URL then finds no record and takes the
					// already-complete path.
					if (isFinished && listener != null) {
						for (int i = 0; i < this.task.getThreadCount(); i++) {
							if (loadThreads[i] != null) {
								loadThreads[i].onFinished();
							}
						}
						Message msg = new Message();
						msg.what = 3;// finish
						msg.obj = saveFile;
						listener.sendMessage(msg);
					}
					// A paused download returns here without a finish message.
					return;
				}else{
					// For a file that is already complete, full progress is sent, then finish
					// after a short wait.
					if (listener != null) {
						Message msg = new Message();
						msg.what = 2;// progress
						msg.getData().putInt("currentlength",task.getFileLength());
						msg.getData().putInt("totalfileLength", task.getFileLength());
						listener.sendMessage(msg);
					}
					Thread.sleep(500);
					Message msg = new Message();
					msg.what = 3;// finish
					msg.obj = saveFile;
					listener.sendMessage(msg);
					return;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = new Message();
			msg.what = 3;// finish
			msg.obj = null;
			listener.sendMessage(msg);
		}
	}

	/**
	 * 停止下载
	 */
	public void setPause() {
		// The poll loop sees this flag on its next pass. Unfinished threads stop before their next
		// read, and their records keep the bytes already written.
		isPause = true;
		for (int i = 0; i < task.getThreadCount(); i++) {
			if (loadThreads[i] != null && !loadThreads[i].isFinished()) {
				loadThreads[i].setPause();
			}
		}
	}

	public void setResume(OnDownLoaderListener listener) throws Exception {
		isPause = false;
		// Zeroed because each restarted thread adds its stored length back from the database;
		// without this the saved bytes would be counted twice.
		task.setDownloadLength(0);
		this.onStart(task, listener);
	}

	public Boolean isFinished() {
		return isFinished;
	}

}
