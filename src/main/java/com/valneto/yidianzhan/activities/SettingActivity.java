/*
 * Settings screen that shows the app version, opens the password change screen and logs the user
 * out. Clicks are routed through onAction by view id. With a network, logout sends a PUT to the
 * server, and both the response and the error path run log_out; offline, log_out runs at once.
 * log_out wipes the stored user info, closes the menu activity, broadcasts the logout and
 * finishes. The userinfo preferences loaded in onCreate supply the token header and are what
 * log_out clears.
 */
package com.valneto.yidianzhan.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.baosight.imap.rest.client.RestApp;
import com.valneto.charmam.utils.Tools;
import com.valneto.common.imap.ActivityBase;
import com.valneto.yidianzhan.MyApplication;
import com.valneto.yidianzhan.R;
import com.valneto.yidianzhan.volley.Resolve;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SettingActivity extends ActivityBase {
	private RestApp app;
    private SharedPreferences preferences;
    private TextView tv_version;
    private Handler handler = new Handler();
    public static final String TAG = "logoutOK";
    private ProgressDialog progressDialog = null;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(R.layout.activity_setting,null , savedInstanceState);
		app = (RestApp)getApplication();
		preferences = getSharedPreferences("userinfo", MODE_PRIVATE);
		tv_version = (TextView) findViewById(R.id.tv_version);
		tv_version.setText(Tools.getVersion(this));
	}
	public void onAction(View v)
	{
		switch (v.getId()) {
		case R.id.setting_back:
			finish();
			break;
		case R.id.change_password:
		{
			Intent intentChangePassword=new Intent(this, ChangepasswordActivity.class);			
			startActivity(intentChangePassword);
		}
			break;
		case R.id.logout_setting://注销
			
			// Offline, no request is attempted and the session is cleared locally straight away.
			if(Tools.isNetworkConnected(this))
			{
				progressDialog = ProgressDialog.show(this, "", "  正在注销,请稍等...      ", true);//广播发送进度
				String  urlString = getResources().getString(R.string.url)+"/EvreadyAPI/user/logout";
				JsonObjectRequest jsonObjRequest = new JsonObjectRequest(com.android.volley.Request.Method.PUT,urlString,null,
					
					new Response.Listener<JSONObject>() {
					@Override
					
					public void onResponse(JSONObject response) {
						Log.i("------success------", response.toString());
						
						Map<String, Object> mapall = (Map<String, Object>) Resolve.getInstance().json(response.toString());
						// Whatever status the server returns, the local session ends, so a failed
						// server logout still logs the user out here.
						String status = (String) mapall.get("status");
						
						progressDialog.dismiss();
						//登出服务器，清除信息
						if("0".equals(status)) {
							log_out();
						}else{
							log_out();
						}
						
					}
				},
					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// A timeout or HTTP error also ends the local session after the dialog
							// is closed.
							progressDialog.dismiss();
							log_out();
							
						}
							
				}) {
					@Override
					public Map<String, String> getHeaders() throws AuthFailureError {
						HashMap<String, String> headermap = new HashMap<String, String>();
						// Token is the empty string when no user info is stored; Timestamp is the
						// current time in epoch milliseconds as decimal text.
						headermap.put("Token", preferences.getString("token", ""));
						headermap.put("Stage",getResources().getString(R.string.Stage));
						headermap.put("Timestamp", new Timestamp(System.currentTimeMillis())
								.getTime() + "");
						return headermap;
					}
				};
				
				//设置超时时间、重试次数...
				jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
				//Tag用于大量请求的时候，取消请求使用
				jsonObjRequest.setTag(TAG);
				//缓存请求结果
				jsonObjRequest.setShouldCache(true);
				//volley请求加入到请求队列，并启动运行
				MyApplication.getHttpQuesues().add(jsonObjRequest);
				// RequestQueue.start() stops any running dispatchers before starting new ones.
				MyApplication.getHttpQuesues().start();
				}else{
					log_out();
				}
			
			break;
		default:
			break;
		}
	}
	
	/**
	 * Clears every key in userinfo, not just the token. commit writes synchronously, so the wipe
	 * is stored before the broadcast goes out. Finishes the activity held in
	 * MyMenuActivity.menuactivity, sends the station action with flag true, then closes this
	 * screen.
	 */
	private void log_out() {
		//登出服务器，清除信息
		SharedPreferences.Editor ed = preferences.edit();
		ed.clear();//清除信息 
		ed.commit();
		MyMenuActivity.menuactivity.finish();

		Intent logoutBroadcast = new Intent(
				"com.valneto.yidianzhan.station.action");
		logoutBroadcast.putExtra("flag", true);
		sendBroadcast(logoutBroadcast);
		
		finish();
	}
	
	//提示信息
	public void tipDialog() {
		// setCancelable(false) still takes effect after show, so back presses and outside touches
		// are ignored and only the 确定 button closes the notice.
		AlertDialog.Builder builer = new AlertDialog.Builder(this);
		builer.setTitle("信息提示");
		builer.setMessage("正在建设中，请等待！");
		builer.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog dialog = builer.create();
		dialog.show();
		dialog.setCancelable(false);

	}
	
}
