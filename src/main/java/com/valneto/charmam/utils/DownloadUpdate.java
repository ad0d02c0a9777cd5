/*
 * Drives the upgrade prompt on the login screen. The second constructor shows the dialog at once
 * when a downloaded file and its finish marker already exist for the server version. Otherwise it,
 * like the first constructor, starts a background thread that posts a code to the handler: 0 shows
 * the dialog, while 1 and 2 show a toast and open the main screen. The dialog's confirm button
 * hands the path to DownloadVersionActivity. downLoadApk downloads with a progress dialog and then
 * launches the package installer.
 */
package com.valneto.charmam.utils;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.valneto.yidianzhan.activities.ChargeManMainActivity;
import com.valneto.yidianzhan.activities.DownloadVersionActivity;
import com.valneto.yidianzhan.activities.LoginActivity;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 升级文件下载
 * 
 */
public class DownloadUpdate {
	
	private LoginActivity context;
	
	private String path;
	private String serverVersion;
	private String localVersion;
	private String pageName;
	private int upgraderFlag = -1;

	/**
	 * The two version arguments are not stored; upgraderFlag 0 gives the dialog both cancel and
	 * confirm buttons.
	 */
	public DownloadUpdate(LoginActivity context, String path, double serverVersion, double local_version, String pageName) {
		this.context = context;
		this.path = path;
		this.pageName = pageName;
		this.upgraderFlag = 0;

		new Thread(new CheckVersionTask()).start();
		
		return;
	}
	
	public DownloadUpdate(LoginActivity context, String serverPath, String pageName, String serverVersion, String localVersion, int upgraderFlag) {
		this.context = context;
		this.path = serverPath;
		this.serverVersion = serverVersion;
		this.localVersion = localVersion;
		this.pageName = pageName;
		this.upgraderFlag = upgraderFlag;
		
		/** 做判断，若存在文件和文件完成标志，则直接显示更新对话框 **/
		File fileFinish = ReplaceVersion.getFileFinish(serverVersion);
		File file = ReplaceVersion.getFile(serverVersion);
		// Both the file and its finish marker must exist, so a download that stopped before the
		// marker was written is not offered again.
		if (fileFinish.exists() && file.exists()) {
			this.showUpdataDialog(true, file, path, upgraderFlag);
		}else{
			new Thread(new CheckVersionTask()).start();	
		}
		
		return;
	}

	/**
	 * 发送Handler消息更新UI
	 */
	public class CheckVersionTask implements Runnable {
		public void run() {
			try {
				// Any exception while building the URL or opening the connection posts 1 instead
				// of 0.
				URL url = new URL(DownloadUpdate.this.path);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.setConnectTimeout(5000);
				
				/** 版本号不同 ,提示用户升级 **/
				Log.i("版本比较","版本号不同 ,提示用户升级 ");
				 //提示用户升级，跳入更新对话框
				 Message msg = new Message();
				 msg.what = 0;
				 handle.sendMessage(msg);
			} catch (Exception e) {
				Message msg = new Message();
				msg.what = 1;
				handle.sendMessage(msg);
				e.printStackTrace();
			}
		}
	}

	@SuppressLint("HandlerLeak")
	Handler handle = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// 0 asks to upgrade, 1 means the server check failed, and 2 means the download failed;
			// both failures continue into the main screen.
			switch (msg.what) {
			case 0:
				DownloadUpdate.this.showUpdataDialog(false, null,
						DownloadUpdate.this.path, upgraderFlag);
				break;
			case 1:
				Toast.makeText(context.getApplicationContext(), "获取服务器更新信息失败", Toast.LENGTH_SHORT)
						.show();
				openMainScreen();
				break;
			case 2:
				Toast.makeText(context.getApplicationContext(), "下载新版本失败", Toast.LENGTH_SHORT)
						.show();
				openMainScreen();
				break;
			}
		};
	};

	/**
	 * 弹出提示更新对话框
	 */
	protected void showUpdataDialog(boolean isNoReDown, final File localFile,
			final String path, int flag) {
		AlertDialog.Builder builer = new AlertDialog.Builder(context);
		builer.setTitle("版本升级");
		builer.setMessage("发现新版本，请更新后再使用");
		// Flag 1 shows only the confirm button, so the user cannot skip the upgrade; flag 0 also
		// offers cancel.
		if (flag == 1) {
			// 确定按钮事件
			builer.setNegativeButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Log.i("", "下载apk,更新");
					Intent intent = new Intent(context,
							DownloadVersionActivity.class);
					intent.putExtra("path", path);
					context.startActivity(intent);
				}
			});
		} else if (flag == 0) {
			// 取消按钮事件
			builer.setPositiveButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Cancelling goes on with the normal login on the login activity.
					context.login();
				}
			});
			// 确定按钮事件
			builer.setNegativeButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Log.i("", "下载apk,更新");
					Intent intent = new Intent(context,
							DownloadVersionActivity.class);
					intent.putExtra("path", path);
					context.startActivity(intent);
				}
			});
		}

		AlertDialog dialog = builer.create();
		dialog.show();
		// Together with having no cancel button under flag 1, this leaves the dialog's buttons as
		// the only way out.
		dialog.setCancelable(false);
	}

	/*
	 * 从服务器中下载APK
	 */
	protected void downLoadApk(final String serverVersion) {
		final ProgressDialog pd; // 进度条对话框
		pd = new ProgressDialog(context);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("正在下载更新");
		pd.show();
		pd.setCancelable(false);
		new Thread() {
			@Override
			public void run() {
				try {
					// The file download, the 3-second pause and the installer start all run off
					// the UI thread; any exception dismisses the progress dialog and posts 2.
					File file = ReplaceVersion.getFileFromServer(DownloadUpdate.this.path,
							serverVersion, pd);
					sleep(3000);
					installApk(file);
					pd.dismiss();
				} catch (Exception e) {
					pd.dismiss();
					Message msg = new Message();
					msg.what = 2;
					handle.sendMessage(msg);
					e.printStackTrace();
				}

			}
		}.start();
	}

	/*
	 * 安装apk
	 */
	protected void installApk(File file) {
		Intent intent = new Intent();
		// 执行动作
		intent.setAction(Intent.ACTION_VIEW);
		// 执行的数据类型
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		// The flag is needed because the installer is started from a worker thread through the
		// activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** 进入主界面 */
	private void openMainScreen() {
		Intent intent = new Intent(context, ChargeManMainActivity.class);
		context.startActivity(intent);
		// Finishing the login activity keeps Back from returning to it from the main screen.
		context.finish();
	}
}
