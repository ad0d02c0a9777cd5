/*
 * Downloads a version's APK into one external-storage directory and marks completion with a
 * separate marker file. The marker is deleted before the download and created only after the APK
 * has been fully written, so code that checks getFileFinish can tell a finished download from an
 * interrupted one.
 */
package com.valneto.charmam.utils;

import android.app.ProgressDialog;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 新版本安装包的本地文件: the APK of a version and a marker file that says its download is
 * complete, both in external storage.
 */
public class ReplaceVersion {

	private static final String DIR = "yidianzhan";

	private static File getDir() {
		// The APK and the marker of every version share this one directory.
		return new File(Environment.getExternalStorageDirectory(), DIR);
	}

	/**
	 * 下载完成标志文件
	 */
	public static File getFileFinish(String serverVersion) {
		return new File(getDir(), "yidianzhan_" + serverVersion + ".finish");
	}

	/**
	 * 安装包文件
	 */
	public static File getFile(String serverVersion) {
		return new File(getDir(), "yidianzhan_" + serverVersion + ".apk");
	}

	/**
	 * 从服务器下载安装包, 进度显示在pd上; 下载完成后写完成标志
	 */
	public static File getFileFromServer(String path, String serverVersion, ProgressDialog pd)
			throws Exception {
		File finish = getFileFinish(serverVersion);
		File file = getFile(serverVersion);
		getDir().mkdirs();
		// Deleting the marker first keeps an old one from vouching for an APK that is about to be
		// overwritten.
		finish.delete();

		HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
		// Only connecting is bounded by this timeout; no read timeout is set.
		conn.setConnectTimeout(5000);
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " for " + path);
			}
			int length = conn.getContentLength();
			// Without a Content-Length the length is -1 and the dialog keeps its previous maximum.
			if (length > 0) {
				pd.setMax(length);
			}
			InputStream is = conn.getInputStream();
			FileOutputStream fos = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[4096];
				int total = 0;
				int len;
				while ((len = is.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
					total += len;
					// Progress is the byte count so far, on the same scale as the maximum set from
					// the content length.
					pd.setProgress(total);
				}
			} finally {
				fos.close();
				is.close();
			}
		} finally {
			conn.disconnect();
		}
		// Reached only when every step above succeeded; any exception leaves no marker.
		finish.createNewFile();
		return file;
	}
}
