/*
 * Handler that turns the manager's messages into callbacks. Message 1 gives the start with total
 * length, 2 progress with current and total length, 3 finish with the file or null on failure, and
 * 4 a URL error with the HTTP status. super.dispatchMessage runs first, so handleMessage or a
 * message callback also runs.
 */
package com.sollaza.doctor.home.downloader;

import android.os.Handler;
import android.os.Message;

import java.io.File;

public abstract class OnDownLoaderListener extends Handler {

	@Override
	public void dispatchMessage(Message msg) {
		super.dispatchMessage(msg);
		switch (msg.what) {
		case 1:// start
			int totalfileLength = msg.getData().getInt("totalfileLength",0);
			onStart(totalfileLength);
			break;
		case 2:// progress
			totalfileLength = msg.getData().getInt("totalfileLength",0);
			int downLoaderFileLength = msg.getData().getInt("currentlength",0);
			onProgress(downLoaderFileLength,totalfileLength);
			break;
		case 3:// finish
			if(msg.obj==null){
				onFinish(null);
			}else{
				onFinish((File) msg.obj);
			}
			break;
		case 4:// url error
			// -1 when no status code was attached.
			int code=-1;
			if(msg.obj!=null){
				code = (Integer) msg.obj;
			}
			onUrlError(code);
			break;
		default:
			break;
		}
	}

	public abstract void onStart(int totalfileLength);
	
	public abstract void onProgress(int currentLength,int totalfileLength);

	public abstract void onFinish(File file);
	
	public abstract void onUrlError(int code);

}
