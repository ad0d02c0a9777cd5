/*
 * Shows the user's personal menu screen. On creation it fetches the profile from the server's
 * user/info endpoint with Volley, stores the returned fields in the "userinfo" SharedPreferences
 * and fills the name and amount views. onResume repaints from those stored values, so the screen
 * shows the last known data while a request is pending. Status "20007" sends the user to
 * LoginActivity, and "-1" posts MYINFO_FAIL to MyMenuActivityHandler for a toast. onAction opens
 * other screens, and the paying layout starts a WeChat pay request that genPayReq must build
 * before sendPayReq sends it.
 */
package com.valneto.yidianzhan.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.baosight.imap.rest.client.RestApp;
import com.valneto.charmam.utils.ComUtility;
import com.valneto.charmam.utils.Tools;
import com.valneto.common.imap.ActivityBase;
import com.valneto.yidianzhan.MyApplication;
import com.valneto.yidianzhan.R;
import com.valneto.yidianzhan.volley.Resolve;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.net.URLDecoder;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的界面activity
 */
public class MyMenuActivity extends ActivityBase {
	private TextView name,charge_count,energy_text;
	private RestApp app;
	private Context context;
	private SharedPreferences preferences;
	private ImageView menu_head;
	private ProgressDialog progressDialog = null;
	private String token;
	/**
	 * Passed to the base class in onCreate and used by the response callback to post MYINFO_FAIL
	 * back to the UI.
	 */
	private MyMenuActivityHandler handler;
	/**
	 * Used as the Volley request tag, so the profile request can be cancelled by this tag.
	 */
	public static final String TAG = "registOK";

	/**
	 * Values for Message.what that the handler switches on.
	 */
	public static final int MYINFO_SUCCESS = 1000;
	public static final int MYINFO_FAIL = 1001;
	public static final int MYINFO_NOT_LOGIN = 1002;
	/**
	 * Set to the latest instance in onCreate, so other classes can reach the current screen.
	 */
	public static MyMenuActivity menuactivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Created before super.onCreate because the base class takes the handler as an argument.
		handler = new MyMenuActivityHandler(this);
		super.onCreate(R.layout.activity_my_menu, handler, savedInstanceState);
		app = (RestApp) getApplication();
		// weixinPay and sendPayReq call through this object, so a pay click only works once
		// onCreate has run.
		api = WXAPIFactory.createWXAPI(MyMenuActivity.this, null);
		context = this;
		menuactivity = this;
		menu_head = (ImageView) findViewById(R.id.menu_head);
		preferences = getSharedPreferences("userinfo",
				Context.MODE_PRIVATE);
		name = (TextView) findViewById(R.id.displayname);
		energy_text = (TextView) findViewById(R.id.energy_text);
		Tools.getFont(context, energy_text);
		charge_count = (TextView)findViewById(R.id.charge_count);
		Tools.getFont(context, charge_count);
		paystring = (EditText) findViewById(R.id.paystring);
		// Read once; when nothing is stored it is the empty string, which is still sent as the
		// Token header.
		token = preferences.getString("token", "");
		paying_layout = (LinearLayout) findViewById(R.id.paying_layout);

		// A missing extra gives 0. For example, 3 shows "3个进行中", while 0 or a negative count
		// clears the text.
		int count = getIntent().getIntExtra("orderCount",0);
		if(count >0){
			charge_count.setText(count+"个进行中");
		}else{
			charge_count.setText("");
		}
		// Dismissed in the non-"20007" branch of the response listener and in the error listener.
		progressDialog = ProgressDialog.show(MyMenuActivity.this, "", "  正在加载,请稍等...      ", true);
		paying_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				weixinPay();
			}
		});
		String urlString = getResources().getString(R.string.url)
				+ "/EvreadyAPI/user/info";
		JsonObjectRequest jsonObjRequest = new JsonObjectRequest(
				Request.Method.GET, urlString, null,new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.i("------获取用户信息success------", response.toString());
						Map<String, Object> mapAll = (Map<String, Object>) Resolve.getInstance().json(response.toString());
						String status = (String) mapAll.get("status");
						// "20007" means the user is not logged in. The extra tells LoginActivity
						// which screen asked, and finish removes this one from the back stack.
						if (status.equals("20007") || status==("20007")) {
							Intent intent = new Intent(MyMenuActivity.this,LoginActivity.class);
							intent.putExtra("activity", "MyMenuActivity");
							startActivity(intent);
							finish();
						} else {
							Map<String, String> map = (Map<String, String>) mapAll.get("data");
							progressDialog.dismiss();
							// Only status "0" with a data map updates storage and views. Any other
							// status except "-1" just closes the dialog.
							if(status.equals("0") && map!= null){
								SharedPreferences.Editor ed = preferences.edit();
								// Every value is converted with ComUtility.objectToString. Some
								// keys are renamed: email becomes mail, gender becomes sex, and
								// userName becomes nicheng.
								ed.putString("point", ComUtility.objectToString(map.get("point")));
								ed.putString("mail", ComUtility.objectToString(map.get("email")));
								ed.putString("sex", ComUtility.objectToString(map.get("gender")));
								ed.putString("sincerity", ComUtility.objectToString(map.get("sincerity")));
								ed.putString("chargeTotal", ComUtility.objectToString(map.get("chargeTotal")));
								String names = map.get("userName");
								Log.e("names","-----------names-----------"+names);
								// The literal text "null" is treated as no name, the same check
								// that onResume applies to nicheng.
								if(names != null && !names.equals("null")){
									name.setText(names);
								}else{
									name.setText("");
								}
								ed.putString("nicheng", ComUtility.objectToString(map.get("userName")));
								ed.putString("chargeAmount", ComUtility.objectToString(map.get("chargeAmount")));
								ed.putString("amount", ComUtility.objectToString(map.get("amount")));
								ed.putString("modelName", ComUtility.objectToString(map.get("modelName")));
								ed.putString("vehicleNo", ComUtility.objectToString(map.get("vehicleNo")));
								// commit writes synchronously, so a later onResume reads the new
								// values.
								ed.commit();
								energy_text.setText(ComUtility.objectToString(map.get("amount")));
							}else if(status.equals("-1")){
								Message msg = handler.obtainMessage();
								msg.what = MyMenuActivity.MYINFO_FAIL;
								// The server message is URL-decoded before the handler shows it in
								// a toast.
								msg.obj = URLDecoder.decode((String) mapAll.get("message"));
								handler.sendMessage(msg);
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On a network error the views keep whatever onResume set from the stored
						// values.
						progressDialog.dismiss();
					}
				}){
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String , String> headers = new HashMap<String, String>();
				headers.put("Token", token);
				headers.put("Stage",getResources().getString(R.string.Stage));
				headers.put("Timestamp", new Timestamp(System.currentTimeMillis()).getTime()+"");
				return headers;
			}
		};
		// 设置超时时间为5秒
		jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 1, 1.0f));
		//给某个请求设定标签   便于在activity中根据标签取消某个请求
		jsonObjRequest.setTag(TAG);
		jsonObjRequest.setShouldCache(true);
		// Added to the app-wide queue, then start is called on the same queue.
		MyApplication.getHttpQuesues().add(jsonObjRequest);
		MyApplication.getHttpQuesues().start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so stored values appear before the response
		// arrives. An empty or "null" nickname leaves the view unchanged.
		String nicheng = preferences.getString("nicheng", "");
		if(!TextUtils.isEmpty(nicheng) && !nicheng.equals("null")){
			name.setText(nicheng);
		}
		// Any non-empty stored amount is shown as is.
		String   yuer   =   preferences.getString("amount", "");
		if(!yuer.equals("")){
			energy_text.setText(preferences.getString("amount", ""));
		}
		menu_head.setImageResource(R.drawable.menu_man);
	}

	/**
	 * Opens a screen chosen by the clicked view's id, or closes this one for the back button.
	 * Unknown ids do nothing.
	 */
	public void onAction(View v) {
		switch (v.getId()) {
		case R.id.my_account_layout:
			Intent intentAccount = new Intent(MyMenuActivity.this,
					MyAccountAvtivity.class);
			startActivity(intentAccount);
			break;
		case R.id.myaccount_back://返回
			finish();
			break;
		case R.id.my_account_text://我的界面个人设置
			Intent intentMyinfo = new Intent(MyMenuActivity.this,
					MyInfoActivity.class);
			startActivity(intentMyinfo);
			break;
		case R.id.charge_record_layout://我的充电记录页面
			Intent intentRecord = new Intent(MyMenuActivity.this,
					MyRecordActivity.class);
			startActivity(intentRecord);
			break;
		case R.id.my_message_layout://消息
			Intent messageCenter = new Intent(MyMenuActivity.this, MyMessageCenter.class);
			startActivity(messageCenter);
			break;
		case R.id.setting_layout://设置
			Intent settingActivity = new Intent(MyMenuActivity.this, SettingActivity.class);
			startActivity(settingActivity);
			break;
		default:
			break;
		}
	}
	/**
	 * setCancelable(false) means back and outside taps do nothing, so only the 确定 button closes
	 * the dialog.
	 */
	public void tipDialog(){
		AlertDialog.Builder builer = new AlertDialog.Builder(
				MyMenuActivity.this);
		builer.setTitle("信息提示");
		builer.setMessage("正在建设中，请等待！");
		builer.setNegativeButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
										int which) {
						dialog.dismiss();
					}
				});
		AlertDialog dialog = builer.create();
		dialog.show();
		dialog.setCancelable(false);
	}
	/**
	 * Written by genPayReq and read by sendPayReq.
	 */
	private PayReq req;
	private IWXAPI api;
	private EditText paystring ;
	private LinearLayout paying_layout;

	/**
	 * Wraps the paystring text under "data" and checks the installed WeChat app's supported API
	 * level against a threshold before building and sending the request.
	 */
	private void weixinPay() {
		Toast.makeText(MyMenuActivity.this, "微信", Toast.LENGTH_SHORT).show();
		String value = paystring.getText().toString();
		Map<String, String> omap = new LinkedHashMap<String, String>();
		omap.put("data", value);
		// 微信客户端支持支付的最低 SDK 版本
		boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;
		Log.e("isPaySupported","isPaySupported  "+isPaySupported);
		// When the level is too low, the toast shows the text "false".
		if (isPaySupported) {
			genPayReq(omap);
			sendPayReq();
		} else {
			Toast.makeText(MyMenuActivity.this, String.valueOf(isPaySupported),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Fills every PayReq field from fixed strings, with packageValue set to "Sign=WXPay".
	 */
	private void genPayReq(Map<String, String> result) {
		req = new PayReq();
		req.appId = "WX_APP_ID_PLACEHOLDER";
		req.partnerId = "WX_PARTNER_ID_PLACEHOLDER";
		req.prepayId = "WX_PREPAY_ID_PLACEHOLDER";
		req.packageValue = "Sign=WXPay";
		req.nonceStr = "547b85f3fafdf30856386753dc21c4e1";
		req.timeStamp = "1477360038";
		req.sign = "WX_SIGN_PLACEHOLDER";
	}

	/**
	 * Registers the app id with the WeChat API before sending. req is still null unless genPayReq
	 * ran first.
	 */
	private void sendPayReq() {
		api.registerApp("WX_APP_ID_PLACEHOLDER");
		api.sendReq(req);
	}
}
