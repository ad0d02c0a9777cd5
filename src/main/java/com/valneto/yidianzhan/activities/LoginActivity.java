/*
 * Runs the login screen: it fills the form from saved preferences, and on the login button first
 * asks the server for the current app version. Depending on the returned upgrade flag, it either
 * hands off to DownloadUpdate or posts the login request. Both requests go through the shared
 * Volley queue with the same header set. Login results reach the handler as LOGIN_SUCCESS or
 * LOGIN_FAIL messages. setSharedData then persists the name, the encrypted password and the token,
 * and opens the main screen.
 */
package com.valneto.yidianzhan.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.baosight.imap.rest.client.RestApp;
import com.valneto.charmam.utils.AESHelper;
import com.valneto.charmam.utils.ComUtility;
import com.valneto.charmam.utils.DownloadUpdate;
import com.valneto.charmam.utils.Tools;
import com.valneto.common.imap.ActivityBase;
import com.valneto.isv.chargeman.app.domain.LoginBean;
import com.valneto.yidianzhan.MyApplication;
import com.valneto.yidianzhan.R;
import com.valneto.yidianzhan.volley.Resolve;

import java.net.URLDecoder;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends ActivityBase {
	/**
	 * Message codes that the login response listener puts in msg.what before sending to
	 * LoginActivityHandler; on failure the URL-decoded server message travels in msg.obj.
	 */
	public static final int LOGIN_SUCCESS = 1000;
	public static final int LOGIN_FAIL = 1001;
	private EditText userName;
	private EditText password;

	private String nameStr;
	private String passStr;

	private RequestQueue mQueue;	
	private LoginActivityHandler handler;	
	private String path;
	private String thelocalVersion;
	private String theserverVersion;
	public static final String TAG = "registOK";// 标签
	private ProgressDialog progressDialog = null;
	private LinearLayout login_back;// 返回
	private SharedPreferences preferences;// 存放用户名密码
	private String strUserName = "";// 用户名
	private String strPassWord = "";// 密码
	/**
	 * Filled from the "data" map of a successful login (display name, user sequence, token);
	 * setSharedData later stores its token.
	 */
	private LoginBean argData = new LoginBean();
	/**
	 * The same key must serve AESHelper.decrypt in onCreate and AESHelper.encrypt in
	 * setSharedData, or a previously saved password can no longer be restored into the form.
	 */
	private String masterPassword = "AES_KEY_PLACEHOLDER";// 密解加密的秘钥
	private RestApp app;
	/**
	 * Set on the first automatic retry in the error listener and never cleared in this class, so
	 * each activity instance retries at most once.
	 */
	private boolean loginRetried = false;// 登录失败只自动重试一次

	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		// The handler is built before super.onCreate because ActivityBase receives it there along
		// with the layout.
		handler = new LoginActivityHandler(this);
		super.onCreate(R.layout.activity_login, handler, savedInstanceState);	
		app = (RestApp) getApplication();
		
		userName = (EditText) findViewById(R.id.userName);
		password = (EditText) findViewById(R.id.password);		
		login_back = (LinearLayout) findViewById(R.id.login_back);	
	
		login_back.setOnClickListener(new onActionClick());
		// 用户名密码持久化保存
		preferences = getSharedPreferences("userinfo", MODE_PRIVATE);
		if (preferences != null) {
			try {
				strUserName = preferences.getString("userName", "");
				strPassWord = preferences.getString("passWord", "");
				userName.setText(strUserName);
				// If decryption throws, the catch below leaves the password field empty while the
				// user name already set above stays filled.
				password.setText(AESHelper.decrypt(masterPassword, strPassWord));

			} catch (Exception e) {

				e.printStackTrace();
			}
		}
		// 登陆
		Button loginBtn = (Button) findViewById(R.id.loginBtn);
		loginBtn.setOnClickListener(new onActionClick());
		// 忘记密码
		TextView forgetPass = (TextView) findViewById(R.id.forgetPass);
		forgetPass.setOnClickListener(new onActionClick());

		// 点击注册
		View loginRegisterBtn = findViewById(R.id.login_register_btn);// 点击注册控件
		loginRegisterBtn.setOnClickListener(new onActionClick());
	}

	/**
	 * 获取最新版本
	 */
	private void version() {
		// These are cleared on every call, so values from an earlier version check never leak into
		// a new one.
		thelocalVersion = "";
		theserverVersion = "";
		path = "";

		PackageManager manager = getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			thelocalVersion = info.versionName;

		} catch (PackageManager.NameNotFoundException e1) {
			Log.d("获取版本号", e1.getMessage());
		}

		// The local versionName is appended as the last path segment; if the package lookup
		// failed, the URL ends with an empty segment.
		String urlString = getResources().getString(R.string.url) + "/EvreadyAPI/sys/version/1/" + thelocalVersion;
		JsonObjectRequest jsonObjRequest = new JsonObjectRequest(Request.Method.GET, urlString, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							Log.e("------Success------", response.toString());
							Map<String, Object> mapAll = (Map) Resolve.getInstance().json(response.toString());
							Map<String, String> map = (Map) mapAll.get("data");
							Log.e("--------status-------------", "status : " + mapAll.get("status"));
							// path is read before the status check, so a non-zero status still
							// overwrites it and nothing else happens.
							path = map.get("appFilename");
							String st = ComUtility.objectToString(mapAll.get("status"));
							if (st.equals("0")) {
								// For example, verMajor 2, verMinor 1 and verFix 3 give "2.1.3",
								// which DownloadUpdate compares against thelocalVersion.
								theserverVersion = map.get("verMajor") + "." + map.get("verMinor") + "."
										+ map.get("verFix");
								// 0、1 下载更新，2 直接登录
								int upgraderFlag = ComUtility.objectToInteger(map.get("upgraderFlag"));
								Log.e("--------upgraderFlag-------------", "upgraderFlag : " + upgraderFlag);
								Log.e("--------theserverVersion-------------", "theserverVersion : " + theserverVersion);

								// Flags 0 and 1 both start DownloadUpdate, passing the flag
								// through; only flag 2 continues to login(), and any other value
								// silently does nothing.
								if (upgraderFlag == 1) {
									new DownloadUpdate(LoginActivity.this, path, "splash", theserverVersion,
											thelocalVersion, upgraderFlag);
								} else if (upgraderFlag == 0) {
									new DownloadUpdate(LoginActivity.this, path, "splash", theserverVersion,
											thelocalVersion, upgraderFlag);
								} else if (upgraderFlag == 2) {
									login();
								}
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {

						Log.e("------Error------", "-----");
						Log.e("--------Error status-------------", "Error status : " + error.getMessage());
						if (!Tools.isNetworkConnected(LoginActivity.this)) {
							Toast.makeText(LoginActivity.this, "网络不给力", Toast.LENGTH_LONG).show();
						}

					}
				}) {
			/**
			 * Passing some request headers
			 */
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Token", "");
				headers.put("Stage", getResources().getString(R.string.Stage));
				// Timestamp.getTime() returns the same epoch milliseconds it was built from, so
				// this header is simply the current time in milliseconds as a string.
				headers.put("Timestamp", "" + new Timestamp(System.currentTimeMillis()).getTime());
				return headers;
			}
		};
		// A 5000 ms timeout with a backoff multiplier of 1.0 keeps every retry at 5000 ms instead
		// of growing.
		jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
		jsonObjRequest.setTag(TAG);
		jsonObjRequest.setShouldCache(true);
		MyApplication.getHttpQuesues().add(jsonObjRequest);// 开启请求
		MyApplication.getHttpQuesues().start();
	}

	public void login() {

		// Only exactly empty fields are rejected; a field containing spaces passes and is sent as
		// typed.
		if ("".equals(userName.getText().toString())) {
			Toast.makeText(LoginActivity.this, "请输入用户名", Toast.LENGTH_SHORT).show();
		} else if ("".equals(password.getText().toString())) {
			Toast.makeText(LoginActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();

		} else {

			// Shown before the request and dismissed in both the response and error listeners.
			progressDialog = ProgressDialog.show(LoginActivity.this, "", "  正在登录,请稍等...      ", true);
			nameStr = userName.getText().toString();
			passStr = password.getText().toString();

			String urlString = getResources().getString(R.string.url) + "/EvreadyAPI/user/login";
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("loginName", nameStr);
				jsonObject.put("password", passStr);
				jsonObject.put("appType", 1);
				// The checkbox selects the login origin: 1 when checked, 0 otherwise.
				int loginOrigin = ((CheckBox) findViewById(R.id.cb_evcard)).isChecked() ? 1 : 0;
				jsonObject.put("loginOrigin", loginOrigin);

			} catch (JSONException e1) {
				// A JSON failure is only logged; the request is still sent with whatever fields
				// were put before it.
				Log.e(TAG, "JSON数据异常");
			}
			JsonObjectRequest jsonObjRequest = new JsonObjectRequest(Request.Method.POST, urlString, jsonObject,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							try {
								Map<String, Object> mapAll = (Map) Resolve.getInstance().json(response.toString());
								// Any status other than "20001" or "0" dismisses the dialog but
								// sends no message, so the user stays on the form.
								String status = (String) mapAll.get("status");
								Log.i("------status------", status);
								progressDialog.dismiss();
								if (status.equals("20001")) {
									Message msg = handler.obtainMessage();
									msg.what = LOGIN_FAIL;
									msg.obj = URLDecoder.decode((String) mapAll.get("message"));
									handler.sendMessage(msg);
								} else if (status.equals("0")) {
									Map<String, String> map = (Map) mapAll.get("data");
									argData.setDisplayName(ComUtility.objectToString(map.get("displayName")));
									// userSeq must parse as an integer; if it does not, the
									// exception skips the LOGIN_SUCCESS message below.
									argData.setUserSeq(Integer.parseInt(map.get("userSeq")));
									argData.setToken(ComUtility.objectToString(map.get("token")));
									Message msg = handler.obtainMessage();
									msg.what = LOGIN_SUCCESS;
									handler.sendMessage(msg);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							progressDialog.dismiss();
							if (Tools.isNetworkConnected(LoginActivity.this)) {
								// The retry depends on credentials loaded from preferences in
								// onCreate, not on the current form. A first-time user with
								// nothing saved gets no retry and no toast while the network is
								// up.
								if (!loginRetried && !strUserName.equals("") && !strPassWord.equals("")) {
									loginRetried = true;
									login();
								}
							} else {
								Toast.makeText(LoginActivity.this, "网络不给力", Toast.LENGTH_LONG).show();
							}
						}
					}) {
				/**
				 * Passing some request headers
				 */
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					HashMap<String, String> headers = new HashMap<String, String>();
					headers.put("Token", "");
					headers.put("Stage", getResources().getString(R.string.Stage));
					headers.put("Timestamp", "" + new Timestamp(System.currentTimeMillis()).getTime());
					return headers;
				}
			};
			jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
			jsonObjRequest.setTag(TAG);
			jsonObjRequest.setShouldCache(true);
			MyApplication.getHttpQuesues().add(jsonObjRequest);// 开启请求
			MyApplication.getHttpQuesues().start();
		}
	}

	class onActionClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.loginBtn:
				// The login button starts with the version check; login() runs only if the server
				// returns upgrade flag 2.
				version();
				break;
			case R.id.login_register_btn:// 注册
				Intent intentRegister = new Intent(LoginActivity.this, RegisterActivity.class);
				startActivity(intentRegister);
				break;
			case R.id.forgetPass:
				Intent intentForget = new Intent(LoginActivity.this, ForgetPassActivity.class);
				LoginActivity.this.startActivity(intentForget);
				break;
			case R.id.login_back:
				finish();
				break;

			default:
				break;
			}
		}

	}

	/**
	 * putSharedData 存入用户名密码
	 */
	public void setSharedData() {
		try {

			SharedPreferences.Editor editor = preferences.edit();
			// All values are written through one editor and committed together, so the token, the
			// name and the encrypted password land in "userinfo" as one set.
			editor.putString("token", argData.getToken());
			editor.putString("userName", nameStr);
			// passStr is the text captured at the last login() call, so this stores the password
			// that was actually sent.
			String decryptingCode = AESHelper.encrypt(masterPassword, passStr);// 密码加密
			editor.putString("passWord", decryptingCode); // 密解内容
			editor.putString("sex", "0");
			editor.commit();
			
			Intent intent = new Intent(LoginActivity.this, ChargeManMainActivity.class);
			intent.putExtra("activity", "LoginActivity");
			startActivity(intent);
			// finish() follows startActivity so that back from the main screen does not return to
			// this form.
			finish();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
