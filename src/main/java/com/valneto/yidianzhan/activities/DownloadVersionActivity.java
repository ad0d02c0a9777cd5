/*
 * Shows the page named by the "path" intent extra in a full-screen WebView with JavaScript
 * enabled, after registering itself with SysApplication.
 */
package com.valneto.yidianzhan.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;

import com.valneto.charmam.utils.SysApplication;

import org.json.JSONObject;

public class DownloadVersionActivity extends Activity{
	private WebView mWebView;
	private Handler mHandler = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this); 
		mWebView = new WebView(DownloadVersionActivity.this);
        setContentView(mWebView);
        // Null when the launching intent has no "path" extra.
        String path=getIntent().getStringExtra("path");
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.loadUrl(path);

	}
	class JavaScriptInterface {
		public void startDo(final String parameter) {
		      // Posted through a handler created on the main thread, because WebView calls must
		      // run on that thread.
		      mHandler.post(new Runnable() {
		         @Override
		         public void run() {
		            // 参数作为转义后的 JS 字符串字面量传入
		            mWebView.loadUrl("javascript:fillContent(" + JSONObject.quote(parameter) + ")");
		         }
		      });
		   }
		}
}
