/*
 * Runs the registration screen, where the user enters a phone number, a password twice and an SMS
 * code. Tapping check_sms validates the form, PUTs to the sms/verify endpoint on the shared Volley
 * queue and, on status "0", disables the button and starts a one-second countdown. Tapping
 * reg_success validates again, requires a four-character code and PUTs to user/regist. Network
 * callbacks post what codes to RegisterActivityHandler, which shows toasts, sets the code hint or
 * opens login. Both actions validate through authentication, which also keeps the trimmed inputs
 * in fields.
 */
package com.valneto.yidianzhan.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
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
import com.valneto.charmam.utils.Tools;
import com.valneto.common.imap.ActivityBase;
import com.valneto.yidianzhan.MyApplication;
import com.valneto.yidianzhan.R;
import com.valneto.yidianzhan.volley.Resolve;

import java.io.UnsupportedEncodingException;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends ActivityBase {
	public static final String TAG = "registOK";
	/**
	 * These what codes are matched in RegisterActivityHandler's switch and must stay distinct from
	 * the 0 and 1 cases it also handles.
	 */
	public static final int REGIST_SUCCCESS = 2000;
	public static final int REGIST_SMS_FAIL = 2001;
	public static final int CHECK_SMS_SUCCCESS = 1000;
	public static final int CHECK_SMS_FAIL = 1001;

	private String phone;
	private String password;
	private String password1;

	private EditText register_phone;
	private EditText register_password;
	private EditText register_password1;

	private TextView check_sms;
	private EditText register_sms;

	private RegisterActivityHandler handler;
	private ProgressDialog progressDialog = null;
	private RestApp app;
    /**
     * Seconds shown on the resend button; the timer task counts it down and resets it to 60 once
     * it drops below 0.
     */
    private int timeCount = 60; 
    /**
     * One Timer per activity: each startTimer schedules a new task on it, and onDestroy cancels
     * it.
     */
    private Timer timer =new Timer();
    private TimerTask timerTask;
    private LinearLayout register_phono3_next;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Created before super.onCreate because the base onCreate takes the handler as an
		// argument.
		handler = new RegisterActivityHandler(this);
		super.onCreate(R.layout.activity_register, handler, savedInstanceState);
		app = (RestApp) getApplication();

		register_password = (EditText) findViewById(R.id.register_password);
		register_password1 = (EditText) findViewById(R.id.register_password1);

		register_phone = (EditText) findViewById(R.id.register_phone);
		check_sms = (TextView) findViewById(R.id.check_sms);
		register_sms = (EditText) findViewById(R.id.register_sms);

		register_phono3_next = (LinearLayout) findViewById(R.id.register_phono3_next);
		

	}

	/**
	 * Dispatches on the clicked view's id; the back view and register_phono3_next both just close
	 * the screen.
	 */
	public void onActionClick(View v) {
		switch (v.getId()) {

		case R.id.register_back:
		case R.id.register_phono3_next: 
			finish();
			break;
		case R.id.check_sms:
            // The form is validated before any SMS request, so a failed rule shows its toast and
            // nothing is sent.
            if (authentication() ){
            	
				// The dialog stays up until onResponse or onErrorResponse dismisses it.
				progressDialog = ProgressDialog.show(this, "", "  正在发送,请稍等...      ",
						true);
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("mobilePhone", register_phone.getText()
							.toString().trim());
					jsonObject.put("type", 2);
				} catch (JSONException e1) {
					Log.e(TAG, "JSON数据异常");
				}
				String urlString =getResources().getString(R.string.url)+ "/EvreadyAPI/sms/verify";
				JsonObjectRequest jsonObjRequest = new JsonObjectRequest(Request.Method.PUT,
						urlString, jsonObject,
						new Response.Listener<JSONObject>() {
							@Override
							public void onResponse(JSONObject response) {
								Log.i("------success------", response.toString());
								// The reply is flattened to a string map, so status is compared as
								// the text "0".
								Map<String, String> mapAll = (Map<String, String>) Resolve.getInstance().json(response.toString());
								String status = mapAll.get("status");
									progressDialog.dismiss();
									if (status.equals("0")) {
										Message msg = handler.obtainMessage();
										msg.what = CHECK_SMS_SUCCCESS;
										msg.obj = "请输入验证码";
										handler.sendMessage(msg);
										// The button stays disabled until the countdown finishes
										// and the timer task re-enables it.
										check_sms.setClickable(false);
										startTimer();
									}else{
										 Message msg = handler.obtainMessage();
										 msg.what = CHECK_SMS_FAIL;	
										 try {
											// If the conversion throws, obj stays null and the
											// message is still sent.
											msg.obj = new String(mapAll.get("message").toString().getBytes("utf-8"),"utf-8");
										} catch (UnsupportedEncodingException e) {
											e.printStackTrace();
										}
										 handler.sendMessage(msg);
									}								
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								progressDialog.dismiss();
								Log.i("------ErrorListener------", "ErrorListener");
							}
						}) {
		            @Override  
		            public Map<String, String> getHeaders() throws AuthFailureError {
		                HashMap<String, String> headers = new HashMap<String, String>();
		                headers.put("Token", "");
		                headers.put("Stage", getResources().getString(R.string.Stage));
						// Current epoch milliseconds as a decimal string; wrapping the value in
						// Timestamp and calling getTime returns the same number.
						headers.put("Timestamp", "" + new Timestamp(System.currentTimeMillis()).getTime());
		                return headers;
		            }
		        };
		        //超时异常
		        jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));  
				jsonObjRequest.setTag(TAG);
				jsonObjRequest.setShouldCache(true);
				// The request goes onto the application-wide queue, and start() is called on that
				// queue after each add.
				MyApplication.getHttpQuesues().add(jsonObjRequest);
				MyApplication.getHttpQuesues().start();	
				
				}
			break;
		case R.id.reg_success:
			String sms_text =register_sms.getText().toString().trim();
			
			// An empty code is rejected with a toast before the form is validated.
			if (sms_text==null||sms_text.equals("")) {
				Toast.makeText(this, "请输入验证码", Toast.LENGTH_LONG).show();

			}else if(authentication()){
				progressDialog = ProgressDialog.show(this, "", "  正在注册,请稍等...      ",
						true);
				// Only a code of exactly four characters is sent; "12345" or "123" falls to the
				// else branch, which closes the dialog and shows a toast.
				if (sms_text != null && sms_text.length() == 4) {
					String urlString =getResources().getString(R.string.url)+ "/EvreadyAPI/user/regist";
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("mobilePhone", register_phone.getText().toString().trim());
						jsonObject.put("password", register_password.getText().toString().trim());
						jsonObject.put("verifyCode",sms_text);
						jsonObject.put("appType", 1);
					} catch (JSONException e1) {
						Log.e(TAG, "JSON数据异常");
					}
					JsonObjectRequest jsonObjRequest = new JsonObjectRequest(Request.Method.PUT,
							urlString, jsonObject,
							new Response.Listener<JSONObject>() {
								@Override
								public void onResponse(JSONObject response) {
									Map<String, String> mapAll = (Map<String, String>) Resolve.getInstance().json(response.toString());
									String status = mapAll.get("status");
									String message = mapAll.get("message");
									Log.i("------status------", status );
									progressDialog.dismiss();
									// "0" posts REGIST_SUCCCESS, after which the handler opens
									// login and finishes; "-1" posts REGIST_SMS_FAIL with fixed
									// text; any other status shows the server's message directly.
									if (status.equals("0")) {
										progressDialog.dismiss();
										Message msg = handler.obtainMessage();
										msg.what =REGIST_SUCCCESS;
										handler.sendMessage(msg);						
									}else if (status.equals("-1")){
										progressDialog.dismiss();
										Message msg = handler.obtainMessage();
										msg.what =REGIST_SMS_FAIL;
										msg.obj="验证失败";
										handler.sendMessage(msg);	
									}else{
										// Volley delivers listener callbacks on the main thread,
										// so a Toast can be shown here without going through the
										// handler.
										Toast.makeText(RegisterActivity.this,message , Toast.LENGTH_LONG).show();
										progressDialog.dismiss();
									}
								}
							}, new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
									Log.i("------ErrorListener------", "ErrorListener");
									progressDialog.dismiss();
								}
							}) {
			            @Override  
			            public Map<String, String> getHeaders() throws AuthFailureError {
			                HashMap<String, String> headers = new HashMap<String, String>();
			                headers.put("Token", "");
			                headers.put("Stage", getResources().getString(R.string.Stage));
							headers.put("Timestamp", "" + new Timestamp(System.currentTimeMillis()).getTime());
			                return headers;
			            }
				        };
				        //超时异常
				        jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));  
				        jsonObjRequest.setTag(TAG);
				        jsonObjRequest.setShouldCache(true);
				        MyApplication.getHttpQuesues().add(jsonObjRequest);
				        MyApplication.getHttpQuesues().start();
				       
				} else {
					progressDialog.dismiss();
					Toast.makeText(this, "请输入正确的验证短信", Toast.LENGTH_LONG).show();

				}
			}
			break;
	    default:
			break;
		}
	}
	/**
	 * Called by RegisterActivityHandler for what 0; the timer task below sets the button text
	 * itself rather than posting that code.
	 */
	public void showCountdownText(){
		
        check_sms.setText(timeCount+"秒后重新获取");
	}
	public void showGetCodeText(){
        check_sms.setText("获取验证码");
	}
	
    /**
     * Each tick runs on the UI thread, shows the remaining seconds and then decrements them.
     * Starting at 60, ticks show 60 down to 0. The next tick sees -1, resets the count to 60,
     * restores the label, re-enables the button and cancels the task, so a full cycle lasts about
     * 61 seconds.
     */
    private void startTimer() {
		
	    timerTask = new TimerTask() {
			
			@Override
			public void run() {
				RegisterActivity.this.runOnUiThread(new Runnable() {
				
					@Override
					public void run() {  
                        if(timeCount<0){
                        	timeCount =60;
        					check_sms.setText("获取验证码");
                    		check_sms.setClickable(true);
                    		// Only the task is cancelled, so the Timer can accept the task from
                    		// the next startTimer.
                    		timerTask.cancel();
                        }else{
                        	 check_sms.setText("重新发送("+timeCount+"s)"); 
                        	 timeCount--;
                        }
					}
				});
			}
		};
	   
	    // No initial delay, so "60" appears at once, then the label updates every 1000 ms.
	    timer.schedule(timerTask, 0, 1000);
	}
    /**
     * Returns false at the first failing rule: empty phone, phone rejected by Tools.isMobileNO,
     * empty password, password shorter than 6, then a confirmation that differs. Fields are
     * trimmed first, so "  " counts as empty. The trimmed values are kept in phone and password.
     */
    private boolean authentication() {
    	boolean  flag = false;
		phone = register_phone.getText().toString().trim();
		password = register_password.getText().toString().trim();
		password1 = register_password1.getText().toString().trim();

		if (phone != null && !phone.equals("")) {
			if (Tools.isMobileNO(phone)) {
				if (password != null && !password.equals("")) {
					if (password.length() < 6) {
						Toast.makeText(getApplicationContext(), "密码长度必须大于6位",
								Toast.LENGTH_SHORT).show();
						return flag;
					}
					if (!password.equals(password1)) {
						Toast.makeText(getApplicationContext(), R.string.diff_inputpass,
								Toast.LENGTH_SHORT).show();
						return flag;
					}
				} else {
					Toast.makeText(getApplicationContext(), "请输入密码",
							Toast.LENGTH_SHORT).show();
					return flag;
				}
			} else {
				Toast.makeText(getApplicationContext(), "请输入正确的电话号码",
						Toast.LENGTH_SHORT).show();
				return flag;
			}
		} else {
			Toast.makeText(getApplicationContext(), "请输入手机号",
					Toast.LENGTH_SHORT).show();
			return flag;
		}
		flag = true;
		return flag;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops further ticks so the task no longer updates views after the activity is destroyed.
		if (timer != null) {
			timer.cancel();
		}
	}
    public void setSms(String sms){
    	// Sets the hint, not the text: the handler passes the prompt carried by CHECK_SMS_SUCCCESS
    	// once the code has been sent.
    	register_sms.setHint(sms);
    }
}
