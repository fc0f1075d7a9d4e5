/*
 * Sends one file plus optional text fields as a multipart POST on a new background thread, and
 * relays its progress and outcome to a single listener on the main thread. A caller takes the
 * shared instance, sets the listener, and then calls uploadFile. The listener gets initUpload with
 * the file size, then onUploadProcess with the running byte count after each chunk, and then
 * onUploadDone with a result code and message. A missing file is reported through onUploadDone
 * without starting a thread.
 */
package com.sollaza.airclass.util;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * 以 multipart/form-data 把文件和参数上传到给定地址，上传状态回调给监听器（主线程）
 */
public class UploadUtil {

	/** 上传成功、文件不存在、服务器出错时 onUploadDone 的 responseCode */
	public static final int UPLOAD_SUCCESS_CODE = 1;
	public static final int UPLOAD_FILE_NOT_EXISTS_CODE = 2;
	public static final int UPLOAD_SERVER_ERROR_CODE = 3;

	/**
	 * The single instance shared through getInstance; the listener set on it receives callbacks
	 * for every upload started through it.
	 */
	private static UploadUtil uploadUtil;
	private static final String LINE_END = "\r\n";

	private OnUploadProcessListener onUploadProcessListener;
	/**
	 * Bound to the main looper, so every listener callback runs on the UI thread whichever thread
	 * posts it, and in the order it was posted.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	private UploadUtil() {
	}

	public static UploadUtil getInstance() {
		if (uploadUtil == null) {
			uploadUtil = new UploadUtil();
		}
		return uploadUtil;
	}

	public void setOnUploadProcessListener(OnUploadProcessListener onUploadProcessListener) {
		this.onUploadProcessListener = onUploadProcessListener;
	}

	public void uploadFile(String filePath, final String fileKey, final String requestURL, final Map<String, String> param) {
		// A null path and a path to a file that does not exist both end in
		// UPLOAD_FILE_NOT_EXISTS_CODE, which is posted to the listener rather than thrown.
		final File file = filePath == null ? null : new File(filePath);
		if (file == null || !file.exists()) {
			sendDone(UPLOAD_FILE_NOT_EXISTS_CODE, "文件不存在");
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				toUploadFile(file, fileKey, requestURL, param);
			}
		}).start();
	}

	private void toUploadFile(File file, String fileKey, String requestURL, Map<String, String> param) {
		// A fresh random UUID is used as the part separator, which makes it unlikely to appear
		// inside the file bytes.
		String boundary = UUID.randomUUID().toString();
		HttpURLConnection conn = null;
		DataOutputStream out = null;
		InputStream is = null;
		try {
			conn = (HttpURLConnection) new URL(requestURL).openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", "utf-8");
			conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
			out = new DataOutputStream(conn.getOutputStream());
			if (param != null) {
				for (Map.Entry<String, String> entry : param.entrySet()) {
					// Each entry becomes one part. For example, key "uid" with value "7" is
					// written as "--B", CRLF, the Content-Disposition line naming "uid", a blank
					// line, "7", and CRLF.
					out.write(("--" + boundary + LINE_END
							+ "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END + LINE_END
							+ entry.getValue() + LINE_END).getBytes("UTF-8"));
				}
			}
			// The file part's headers end with a blank line, so the raw file bytes that follow are
			// its body.
			out.write(("--" + boundary + LINE_END
					+ "Content-Disposition: form-data; name=\"" + fileKey + "\"; filename=\"" + file.getName() + "\"" + LINE_END
					+ "Content-Type: application/octet-stream" + LINE_END + LINE_END).getBytes("UTF-8"));
			// It is posted before any chunk is written, so the main thread receives initUpload
			// ahead of every onUploadProcess call.
			final int fileSize = (int) file.length();
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (onUploadProcessListener != null) {
						onUploadProcessListener.initUpload(fileSize);
					}
				}
			});
			is = new FileInputStream(file);
			// The file is copied in 1024-byte reads. A 2500-byte file reads 1024, 1024 and then
			// 452 bytes, and reports 1024, 2048 and 2500.
			byte[] bytes = new byte[1024];
			int len;
			int curLen = 0;
			while ((len = is.read(bytes)) != -1) {
				curLen += len;
				out.write(bytes, 0, len);
				// Copied into a final local so that each posted runnable keeps the count from its
				// own iteration.
				final int uploadSize = curLen;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (onUploadProcessListener != null) {
							onUploadProcessListener.onUploadProcess(uploadSize);
						}
					}
				});
			}
			is.close();
			// The leading CRLF ends the file data, and the boundary followed by "--" closes the
			// whole body.
			out.write((LINE_END + "--" + boundary + "--" + LINE_END).getBytes("UTF-8"));
			out.flush();
			// getResponseCode completes the request and waits for the reply. Only status 200
			// counts as success; any other status, such as 201, is reported as a server error with
			// the code in the message.
			int res = conn.getResponseCode();
			if (res == 200) {
				InputStream input = conn.getInputStream();
				ByteArrayOutputStream result = new ByteArrayOutputStream();
				// The same buffer is reused, and the whole response body is collected and decoded
				// as UTF-8 to become the success message.
				while ((len = input.read(bytes)) != -1) {
					result.write(bytes, 0, len);
				}
				input.close();
				sendDone(UPLOAD_SUCCESS_CODE, result.toString("UTF-8"));
			} else {
				sendDone(UPLOAD_SERVER_ERROR_CODE, "上传失败：code=" + res);
			}
			conn.disconnect();
		} catch (Exception e) {
			// Any exception, including a malformed URL or a network failure, is mapped to
			// UPLOAD_SERVER_ERROR_CODE with the exception's message.
			sendDone(UPLOAD_SERVER_ERROR_CODE, "上传失败：error=" + e.getMessage());
		} finally {
			// Runs on every path. closeQuietly ignores close errors, so closing the already-closed
			// file stream again does no harm.
			closeQuietly(is);
			closeQuietly(out);
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException ignored) {
			}
		}
	}

	private void sendDone(final int responseCode, final String message) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (onUploadProcessListener != null) {
					onUploadProcessListener.onUploadDone(responseCode, message);
				}
			}
		});
	}

	/**
	 * 上传状态监听
	 */
	public interface OnUploadProcessListener {
		/**
		 * responseCode is one of the UPLOAD_*_CODE constants; message is the response body on
		 * success and an error text otherwise.
		 */
		void onUploadDone(int responseCode, String message);

		/**
		 * uploadSize is the running total of file bytes written so far, without the multipart
		 * headers.
		 */
		void onUploadProcess(int uploadSize);

		void initUpload(int fileSize);
	}
}
