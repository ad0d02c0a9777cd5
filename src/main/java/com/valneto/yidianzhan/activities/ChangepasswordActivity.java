/*
 * Screen for changing the signed-in user's password. Tapping a row opens an input dialog that
 * copies the typed text into one of three TextViews. The submit button sends the old and new
 * passwords as a JSON PUT through the shared Volley queue, with the token from the "userinfo"
 * preferences in the headers. On status "0" the screen closes and the new password is stored,
 * AES-encrypted, under "passWord". Other statuses show the server's URL-decoded message, and
 * network errors show a failure toast.
 */
package com.valneto.yidianzhan.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.baosight.imap.rest.client.RestApp;
import com.valneto.charmam.utils.AESHelper;
import com.valneto.common.imap.ActivityBase;
import com.valneto.yidianzhan.MyApplication;
import com.valneto.yidianzhan.R;
import com.valneto.yidianzhan.volley.Resolve;

import java.net.URLDecoder;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangepasswordActivity extends ActivityBase {
	
	/**
	 * Serves as both the log tag and the Volley request tag for this screen's requests.
	 */
	public final static String TAG = "registOK";
	/**旧密码***/
	private TextView old_password_tv;
	/**新密码***/
	private TextView new_pass_tv; 
	/**确定密码***/
	private TextView new_pass_tv1;
	/**访问网络框****/
	private ProgressDialog progressDialog = null;
	private RestApp app;
	private SharedPreferences preferences;
	private String token;
	private Handler handler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(R.layout.activity_changepassword, null, savedInstanceState);
		app = (RestApp) getApplication();
		preferences = getSharedPreferences("userinfo", MODE_PRIVATE);
		// Read once here; getHeaders reads the preference again at send time, so the header uses
		// the latest value.
		token = preferences.getString("token", "");
		old_password_tv = (TextView)findViewById(R.id.old_password_tv);
		new_pass_tv = (TextView)findViewById(R.id.new_pass_tv);
		new_pass_tv1 = (TextView)findViewById(R.id.new_pass_tv1);
	}
	
	/**
	 * Click handler wired from the layout; the numbers 1 to 3 passed to InputTextDialog choose
	 * which TextView the dialog fills.
	 */
	public void onAction(View v) {
		switch (v.getId()) {
		case R.id.change_pass_back:
			finish();
			break;
		case R.id.old_password:
			InputTextDialog(1);
			break;
		case R.id.new_pass_layout:
			InputTextDialog(2);
			break;
		case R.id.new_pass_layout1:
			InputTextDialog(3);
			break;
		case R.id.submit_pass_btn://修改密码；
			
			// Compares only the two new-password entries; the old password is not checked here,
			// and two empty entries count as a match.
			if(new_pass_tv.getText().toString().equals(new_pass_tv1.getText().toString())){
				
				progressDialog = ProgressDialog.show(this, "", "  正在修改,请稍等...      ",true);
				// The endpoint is built from the R.string.url resource, not from the server URL
				// that MyApplication sets.
				final String urlString = getResources().getString(R.string.url)+"/EvreadyAPI/user/modify/pwd";
				final JSONObject jsonObject = new JSONObject();
				try {
					
					// If a put throws, the error is only logged and the request still goes out
					// with whatever fields were added before the failure.
					jsonObject.put("oldPassword", old_password_tv.getText().toString());//旧密码；
					jsonObject.put("newPassword", new_pass_tv.getText().toString());//新密码；
				} catch (JSONException e) {
					Log.e(TAG, "JSON数据异常");
				}
				JsonObjectRequest jsonObjRequest = new JsonObjectRequest(Request.Method.PUT,
						urlString, jsonObject,
						new Response.Listener<JSONObject>() {
							@Override
							public void onResponse(JSONObject response) {
								Log.i("------status------", response.toString());
								// Resolve parses the response text into a map; the branches below
								// read "status" as a String: "0" means success, and "-1", "1" or
								// any other value shows the decoded message.
								Map<String, Object> mapAll = (Map<String, Object>) Resolve.getInstance().json(response.toString());
				            	String status = (String) mapAll.get("status");
								// Dismissed before branching, so the spinner closes whatever
								// status comes back.
								progressDialog.dismiss();
								if(status.equals("0")){//密码修改成功
								    Toast.makeText(ChangepasswordActivity.this, R.string.success_inputpass, Toast.LENGTH_LONG).show();
        		                    // finish() only schedules the close, so the preference write
        		                    // below still runs.
        		                    finish();
        		                    SharedPreferences.Editor ed = preferences.edit();  
        		                    try {
        		                    	// If encryption throws, the stack trace is printed and
        		                    	// commit still runs with "passWord" unchanged.
        		                    	ed.putString("passWord", AESHelper.encrypt("AES_KEY_PLACEHOLDER", new_pass_tv.getText().toString()));
        		                    } catch (Exception e) {
        		                    	e.printStackTrace();
        		                    }
        		                    ed.commit(); 
								} else if (status.equals("-1")) {
									Toast.makeText(ChangepasswordActivity.this, URLDecoder.decode((String) mapAll.get("message")), Toast.LENGTH_LONG).show();
								} else if (status.equals("1")) {
									// Both branches show the same decoded message whatever the
									// token holds.
									if(token!=null && !token.equals("")){
										Toast.makeText(ChangepasswordActivity.this, URLDecoder.decode((String) mapAll.get("message")), Toast.LENGTH_LONG).show();
									} else {
										Toast.makeText(ChangepasswordActivity.this, URLDecoder.decode((String) mapAll.get("message")), Toast.LENGTH_LONG).show();
									}
								} else {
									Toast.makeText(ChangepasswordActivity.this, URLDecoder.decode((String) mapAll.get("message")), Toast.LENGTH_LONG).show();
								}
							}
				         }, new Response.ErrorListener() {
					        @Override
					        public void onErrorResponse(VolleyError error) {
					      	    Log.i("------ErrorListener------", "ErrorListener");
					      	    progressDialog.dismiss();
					      	    Toast.makeText(ChangepasswordActivity.this, "修改失败！", Toast.LENGTH_LONG).show();
					        }
				          }) {
					        @Override
					        public Map<String, String> getHeaders() throws AuthFailureError {
						    	  HashMap<String, String> headers = new HashMap<String, String>();
						    	  headers.put("Token",  preferences.getString("token", ""));
						    	  headers.put("Stage",  getResources().getString(R.string.Stage));
						    	  headers.put("Timestamp",  ""+new Timestamp(System.currentTimeMillis()).getTime());
						    	  return headers;
					      	}
				    	};
				    	// 5000 ms timeout, one retry and a backoff multiplier of 1.0; Volley adds
				    	// timeout × multiplier on retry, so the second attempt waits 10000 ms.
				    	jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
				    	jsonObjRequest.setTag(TAG);
				        jsonObjRequest.setShouldCache(true);
				    	MyApplication.getHttpQuesues().add(jsonObjRequest);
				    	MyApplication.getHttpQuesues().start();
			}else{
				Toast.makeText(ChangepasswordActivity.this, R.string.diff_inputpass, Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 密码
	 */
	private void InputTextDialog(int field) {
		// Builds a dialog from the shared textinput layout; field selects both the label and the
		// target TextView, and any value other than 1 to 3 leaves the label unchanged and throws
		// away the typed text on confirm.
		View v = LayoutInflater.from(this).inflate(R.layout.textinput, null);
		final TextView inputText = (TextView) v.findViewById(R.id.inputText);
		final EditText inputTextEditText = (EditText) v.findViewById(R.id.inputTextEditText);
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		if (field == 1) {
			inputText.setText(R.string.old_password);
		} else if (field == 2) {
			inputText.setText(R.string.new_password);
		}  else if (field == 3) {
			inputText.setText(R.string.config_password);
		}
		dialog.setView(v);
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
				// The typed text replaces the target's text; for example, field 2 writes
				// new_pass_tv, which submit compares against new_pass_tv1.
				if (field == 1) {
					old_password_tv.setText(inputTextEditText.getText().toString());
				} else if (field == 2) {
					new_pass_tv.setText(inputTextEditText.getText().toString());
				}  else if (field == 3) {
					new_pass_tv1.setText(inputTextEditText.getText().toString());
				}
			}
		});
		dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.create().show();
	}
}
