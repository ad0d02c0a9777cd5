/*
 * Shows a stored user profile from the "userinfo" preferences and lets the user change gender,
 * nickname, email, vehicle model and plate number. Each change goes out the same way: a progress
 * dialog opens, a PUT with a one-field JSON body is queued to the user/modify endpoint with Token,
 * Stage and Timestamp headers, and the reply's status decides the outcome. Status "0" writes the
 * new value to the preferences and the matching view, "-1" toasts the server's message, and "1"
 * opens LoginActivity. Text edits go through InputTextDialog, the model choice comes back from
 * ChooseCarActivity into onActivityResult, and the shared fields textFlag, editTextResult and
 * carName carry the pending edit to the reply handlers.
 */
package com.valneto.yidianzhan.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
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

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyInfoActivity extends ActivityBase {
	private RestApp app;
	private SharedPreferences sp;
	private String token;
	/**
	 * Every request sent from here carries this tag, so a RequestQueue.cancelAll with it drops all
	 * of them at once.
	 */
	public static final String TAG = "registOK";
	/**
	 * One dialog is shared by all sends; each send replaces it, and reply handlers dismiss
	 * whichever one is current.
	 */
	private ProgressDialog progressDialog = null;
	private TextView displayName,e_mail,car_text,car_number_text,sincerity,phoneNumber;
	private ImageView sex_man,sex_women, img_head;
	/**
	 * Last trimmed text confirmed in the input dialog; the success handler reads it when the reply
	 * arrives, not when the request was built.
	 */
	private String editTextResult = "";
	private Handler handler = new Handler();
	/**
	 * Codes for the pending edit: 0 nickname, 1 email, 2 car model, 3 plate, 5 male, 6 female; -1
	 * until the first edit.
	 */
	private int textFlag = -1;
	/**
	 * Passed to startActivityForResult when ChooseCarActivity is opened.
	 */
	public static int requestCode = 1;
	/**
	 * Model name from ChooseCarActivity, held until the server confirms so it can be saved and
	 * shown then.
	 */
	private String carName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_info);
		app = (RestApp) getApplication();
		
		// All profile values shown here come from this file as strings.
		sp = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		token = sp.getString("token", "");
		
		displayName = (TextView)findViewById(R.id.displayName);
		e_mail = (TextView)findViewById(R.id.e_mail);
		phoneNumber = (TextView)findViewById(R.id.phoneNumber);
		sex_man = (ImageView)findViewById(R.id.sex_man);
		sex_women = (ImageView)findViewById(R.id.sex_women);
		img_head = (ImageView) findViewById(R.id.img_head);
		sincerity = (TextView)findViewById(R.id.sincerity);
		car_text = (TextView)findViewById(R.id.car_text);
		car_number_text = (TextView)findViewById(R.id.car_number_text);

		sincerity.setText(sp.getString("sincerity", ""));
		Tools.getFont(this, sincerity);
		phoneNumber.setText(sp.getString("userName", ""));
		String nicheng = sp.getString("nicheng", "");
		// The literal string "null" is treated like an empty value, so the view shows nothing
		// instead of the word.
		if(TextUtils.isEmpty(nicheng) || nicheng.equals("null")){
			displayName.setText("");
		}else {
			displayName.setText(nicheng);
		}

		// A missing or empty "mail" leaves the view with its layout text; only a stored value or
		// "null" changes it.
		if(!sp.getString("mail", "").equals("")){
			if(sp.getString("mail", "").equals("null")){
				e_mail.setText("");
			}else{
				e_mail.setText(sp.getString("mail", ""));
			}
		}

		// Only "0" picks the male icons; any other value, including a missing key, shows the
		// female ones.
		if(sp.getString("sex", "").equals("0")){
			sex_man.setImageResource(R.drawable.sex_man_blue);
			sex_women.setImageResource(R.drawable.sex_woman_gray);
			img_head.setImageResource(R.drawable.menu_man);
		}else{
			sex_man.setImageResource(R.drawable.sex_man_gray);
			sex_women.setImageResource(R.drawable.sex_woman_blue);
			img_head.setImageResource(R.drawable.menu_woman);
		}

		// Same empty / "null" handling as the email, for the stored model name.
		if(!sp.getString("modelName", "").equals("")){
			if(sp.getString("modelName", "").equals("null")){
				car_text.setText("");
			}else{
				car_text.setText(sp.getString("modelName", ""));
			}
		}

		// Same handling again for the stored plate number.
		if(!sp.getString("vehicleNo", "").equals("")){
			if(sp.getString("vehicleNo", "").equals("null")){
				car_number_text.setText("");
			}else{
				car_number_text.setText(sp.getString("vehicleNo", ""));
			}
		}

		sex_man.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				// Marks the pending edit as male; the input dialog's success handler also has a
				// branch for this code.
				textFlag = 5;
				// Offline, only a toast is shown and nothing is sent.
				if(Tools.isNetworkConnected(MyInfoActivity.this))
				{
					progressDialog =ProgressDialog.show(MyInfoActivity.this, "", "  "+"正在修改,请稍等..."+"      ", true);
					String urlString = getResources().getString(R.string.url) + "/EvreadyAPI/user/modify";

					JSONObject jsonObject = new JSONObject();
					try {
						// The server takes gender 0 for male, matching the stored "sex" value "0".
						jsonObject.put("gender", 0);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}

					com.android.volley.toolbox.JsonObjectRequest jsonObjRequest = new com.android.volley.toolbox.JsonObjectRequest(
							Request.Method.PUT, urlString, jsonObject,
							new com.android.volley.Response.Listener<JSONObject>() {
								@Override
								public void onResponse(JSONObject response) {
									try {
										Log.i("------status------", response.toString());
										// Resolve turns the reply into a map whose values are cast
										// to strings; "status" and "message" are read from it.
										Map<String, String> mapAll = (Map<String, String>) Resolve.getInstance().json(response.toString());
										String status = mapAll.get("status");
										Log.i("------status------", status);
										
										// The dialog is closed before branching, so every parsed
										// status ends the wait.
										progressDialog.dismiss();
										// "-1" is a server-side refusal: the message is shown and
										// nothing local changes.
										if (status.equals("-1")) { 
											Toast.makeText(MyInfoActivity.this, mapAll.get("message"),Toast.LENGTH_LONG).show();
										} else if (status.equals("0")) { 
											// Preferences and icons change only on success, so a
											// refused change leaves the old gender shown.
											SharedPreferences.Editor ed = sp.edit();
											ed.putString("sex", "0");

											sex_man.setImageResource(R.drawable.sex_man_blue);
											sex_women.setImageResource(R.drawable.sex_woman_gray);
											img_head.setImageResource(R.drawable.menu_man);
											// commit writes synchronously, so the stored sex
											// matches the icons just set.
											ed.commit();

										} else if (status.equals("1")) {
											// Status "1" opens the login screen on top; this
											// activity is not finished.
											Intent intent = new Intent(MyInfoActivity.this,LoginActivity.class);
											startActivity(intent);
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}, new com.android.volley.Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError arg0) {
									Log.i("------ErrorListener------", "ErrorListener");
									// Network errors and timeouts only close the dialog; the
									// previous values stay shown and stored.
									progressDialog.dismiss();
								}
							}) {
						@Override
						public Map<String, String> getHeaders()
								throws AuthFailureError {
							HashMap<String, String> headers = new HashMap<String, String>();
							// The token is read from prefs for each request, so a new login is used.
							headers.put("Token", sp.getString("token", ""));
							headers.put("Stage", getResources().getString(R.string.Stage));
							// The value is System.currentTimeMillis() as a decimal string;
							// wrapping it in a Timestamp and calling getTime gives back the same
							// number.
							headers.put("Timestamp",(new Timestamp(System.currentTimeMillis()).getTime())+"");
							return headers;
						}
					};
					//设置超时，重联！
					jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
							1,1.0f));
					// With the retry policy just set, the first try waits 5000 ms and the single
					// retry waits 5000 + 5000 × 1.0 = 10000 ms before the error listener runs.
					jsonObjRequest.setTag(TAG);
					jsonObjRequest.setShouldCache(true);
					// add enqueues the request on the app's shared queue; start makes sure its
					// dispatchers are running.
					MyApplication.getHttpQuesues().add(jsonObjRequest);
					MyApplication.getHttpQuesues().start();
				}else
				{
					Toast.makeText(MyInfoActivity.this,
							R.string.check_network,Toast.LENGTH_LONG).show();

				}
			}
		});

		sex_women.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				// Marks the pending edit as female (code 6).
				textFlag = 6;
				if(Tools.isNetworkConnected(MyInfoActivity.this))
				{
					progressDialog =ProgressDialog.show(MyInfoActivity.this, "", "  "+"正在修改,请稍等..."+"      ", true);
					String urlString = getResources().getString(R.string.url) + "/EvreadyAPI/user/modify";

					JSONObject jsonObject = new JSONObject();
					try {
						// Gender 1 is female, stored locally as "1".
						jsonObject.put("gender", 1);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}

					com.android.volley.toolbox.JsonObjectRequest jsonObjRequest = new com.android.volley.toolbox.JsonObjectRequest(
							Request.Method.PUT, urlString, jsonObject,
							new com.android.volley.Response.Listener<JSONObject>() {
								@Override
								public void onResponse(JSONObject response){
									try {
										Log.i("------status------", response.toString());
										Map<String, String> mapAll = (Map<String, String>) Resolve.getInstance().json(response.toString());
										String status = mapAll.get("status");
										Log.i("------status------", status);
										
										progressDialog.dismiss();
										if (status.equals("-1")) { 
											Toast.makeText(MyInfoActivity.this, mapAll.get("message"),Toast.LENGTH_LONG).show();
										} else if (status.equals("0")) { 
											SharedPreferences.Editor ed = sp.edit();
											ed.putString("sex", "1");
											
											sex_man.setImageResource(R.drawable.sex_man_gray);
											sex_women.setImageResource(R.drawable.sex_woman_blue);
											img_head.setImageResource(R.drawable.menu_woman);
											ed.commit();
											
										} else if (status.equals("1")) {
											Intent intent = new Intent(MyInfoActivity.this,LoginActivity.class);
											startActivity(intent);
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}, new com.android.volley.Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError arg0) {
									Log.i("------ErrorListener------", "ErrorListener");
									progressDialog.dismiss();
								}
							}) {
						@Override
						public Map<String, String> getHeaders()
								throws AuthFailureError {
							HashMap<String, String> headers = new HashMap<String, String>();
							headers.put("Token", sp.getString("token", ""));
							headers.put("Stage", getResources().getString(R.string.Stage));
							headers.put("Timestamp",(new Timestamp(System.currentTimeMillis()).getTime())+"");
							return headers;
						}
					};
					//设置超时，重联！
					jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
							1,1.0f));
					jsonObjRequest.setTag(TAG);
					jsonObjRequest.setShouldCache(true);
					MyApplication.getHttpQuesues().add(jsonObjRequest);
					MyApplication.getHttpQuesues().start();
				}else
				{
					Toast.makeText(MyInfoActivity.this,
							R.string.check_network,Toast.LENGTH_LONG).show();

				}

			}
		});

		displayName.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				// Code 0 opens the dialog for the nickname.
				InputTextDialog(0);
			}
		});

		e_mail.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				// Code 1 opens the dialog for the email.
				InputTextDialog(1);
			}
		});

		car_text.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				Intent intent=new Intent(MyInfoActivity.this,ChooseCarActivity.class);
				// The chosen model comes back through onActivityResult, which sends it to the
				// server.
				startActivityForResult(intent, requestCode);
			}
		});
		
		car_number_text.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				// Code 3 opens the dialog for the plate number.
				InputTextDialog(3);
			}
		});


	}

	/*个人信息填写对话框*/
	private void InputTextDialog(int field){
		// Records which field is being edited; the success handler branches on this shared value.
		textFlag = field;

		AlertDialog.Builder dialog = new AlertDialog.Builder(MyInfoActivity.this);

		// Inflated with no parent because the AlertDialog supplies the container.
		View v = LayoutInflater.from(MyInfoActivity.this).inflate(R.layout.textinput, null);
		TextView inputText =(TextView)v.findViewById(R.id.inputText);
		final EditText inputTextEditText = (EditText)v.findViewById(R.id.inputTextEditText);

		// Sets the dialog heading for the field code.
		if(field == 0){
			inputText.setText("修改昵称");
		}else if(field == 1){
			inputText.setText("修改邮箱");
		}else if(field == 2){
			inputText.setText("修改车型");
		}else if(field == 3){
			inputText.setText("修改车牌号");
		}


		dialog.setView(v);
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {

				// Trimming means input of only spaces counts as empty.
				editTextResult = inputTextEditText.getText().toString().trim();

				// Empty input sends nothing.
				if(!editTextResult.equals("")){
					dialog.dismiss();
					if(Tools.isNetworkConnected(MyInfoActivity.this))
					{
						progressDialog =ProgressDialog.show(MyInfoActivity.this, "", "  "+"正在修改,请稍等..."+"      ", true);
						String urlString = getResources().getString(R.string.url) + "/EvreadyAPI/user/modify";

						JSONObject jsonObject = new JSONObject();
						try {
							// Maps the field code to the JSON key the server expects: 0 userName,
							// 1 email, 2 modelSeq, 3 vehicleNo.
							if(field == 0){
								jsonObject.put("userName", editTextResult);
							}else if(field == 1){
								jsonObject.put("email", editTextResult);
							}else if(field == 2){
								jsonObject.put("modelSeq", editTextResult);
							}else if(field == 3){
								jsonObject.put("vehicleNo", editTextResult);
							}
						} catch (JSONException e1) {
							e1.printStackTrace();
						}

						com.android.volley.toolbox.JsonObjectRequest jsonObjRequest = new com.android.volley.toolbox.JsonObjectRequest(
								Request.Method.PUT, urlString, jsonObject,
								new com.android.volley.Response.Listener<JSONObject>() {
									@Override
									public void onResponse(JSONObject response){
										try {
											Log.i("------status------", response.toString());
											Map<String, String> mapAll = (Map<String, String>) Resolve.getInstance().json(response.toString());
											String status = mapAll.get("status");
											Log.i("------status------", status);
											
											progressDialog.dismiss();
											// Same status codes as the gender requests: -1
											// refused, 0 saved, 1 login needed.
											if (status.equals("-1")) { 
												Toast.makeText(MyInfoActivity.this, mapAll.get("message"),Toast.LENGTH_LONG).show();
											} else if (status.equals("0")) { 
												SharedPreferences.Editor ed = sp.edit();

												// The branch follows the shared textFlag field as it
												// stands when the response arrives, not the field
												// argument this dialog was opened with. Any tap that
												// sets textFlag before then changes which field gets
												// saved.
												if(textFlag == 0){
													ed.putString("nicheng", editTextResult);
													// Saves the nickname under "nicheng", the key
													// onCreate reads, and shows it with the same "null"
													// rule.
													displayName.setText(TextUtils.isEmpty(editTextResult) || editTextResult.equals("null") ? "" :  editTextResult);
												}else if (textFlag == 1) {
													ed.putString("mail", editTextResult);
													e_mail.setText(editTextResult);
												}else if (textFlag == 2) {
													// Code 2 saves carName, set in onActivityResult,
													// rather than the typed text.
													ed.putString("modelName", carName);
													car_text.setText(carName);
												}else if (textFlag == 3) {
													ed.putString("vehicleNo", editTextResult);
													car_number_text.setText(editTextResult);
												}else if(textFlag == 5){
													ed.putString("sex", "0");
													
													sex_man.setImageResource(R.drawable.sex_man_blue);
													sex_women.setImageResource(R.drawable.sex_woman_gray);
													img_head.setImageResource(R.drawable.menu_man);
												}else if(textFlag == 6){
													ed.putString("sex", "1");
													
													sex_man.setImageResource(R.drawable.sex_man_gray);
													sex_women.setImageResource(R.drawable.sex_woman_blue);
													img_head.setImageResource(R.drawable.menu_woman);
												}

												// One commit covers whichever branch ran; for an
												// unknown code nothing is written.
												ed.commit();

											} else if (status.equals("1")) {
												Intent intent = new Intent(MyInfoActivity.this,LoginActivity.class);
												startActivity(intent);
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}, new com.android.volley.Response.ErrorListener() {
									@Override
									public void onErrorResponse(VolleyError arg0) {
										Log.i("------ErrorListener------", "ErrorListener");
										progressDialog.dismiss();
									}
								}) {
							@Override
							public Map<String, String> getHeaders()
									throws AuthFailureError {
								HashMap<String, String> headers = new HashMap<String, String>();
								headers.put("Token", sp.getString("token", ""));
								headers.put("Stage", getResources().getString(R.string.Stage));
								headers.put("Timestamp",(new Timestamp(System.currentTimeMillis()).getTime())+"");
								return headers;
							}
						};
						//设置超时，重联！
						jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
								1,1.0f));
						jsonObjRequest.setTag(TAG);
						jsonObjRequest.setShouldCache(true);
						MyApplication.getHttpQuesues().add(jsonObjRequest);
						MyApplication.getHttpQuesues().start();
					}
					else
					{
						Toast.makeText(MyInfoActivity.this,
								R.string.check_network,Toast.LENGTH_LONG).show();

					}

				} 

			}
		});
		// Cancel only closes the dialog; no request is built.
		dialog.setNegativeButton("取消",  new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.create().show();
	}

	/**
	 * Only a view with the id myinfo_back does anything here: it closes the screen. Any other id
	 * is ignored.
	 */
	public void onAction(View v) {
		switch (v.getId()) {
		case R.id.myinfo_back:
			this.finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Shows a fixed notice whose single button only dismisses it.
	 */
	public  void tipDialog() {
		AlertDialog.Builder builer = new AlertDialog.Builder(this) ;
		builer.setTitle("信息提示");
		builer.setMessage("正在建设中，请等待！");
		builer.setNegativeButton("确定", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}) ;
		AlertDialog dialog = builer.create() ;
		dialog.show();
		// Set after show, it still takes effect: the back key and outside taps do not close the
		// notice, only the button does.
		dialog.setCancelable(false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Acts only on result code 1 from the chooser; other codes, such as RESULT_CANCELED (0)
		// after a back press, change nothing.
		if(1==resultCode){
			// Sets code 2 so the input dialog's shared handler would also store the model name if
			// it were the one to reply.
			textFlag = 2;
			// Kept in the field because the reply handler runs later and needs the display name.
			carName=data.getStringExtra("carName");

			// Only the sequence goes to the server; the name is stored locally once the server
			// confirms.
			String modelSeq = data.getStringExtra("ModelSeq");

			progressDialog =ProgressDialog.show(MyInfoActivity.this, "", "  "+"正在修改,请稍等..."+"      ", true);
			String urlString = getResources().getString(R.string.url) + "/EvreadyAPI/user/modify";

			JSONObject jsonObject = new JSONObject();

			try {
				jsonObject.put("modelSeq", modelSeq);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			com.android.volley.toolbox.JsonObjectRequest jsonObjRequest = new com.android.volley.toolbox.JsonObjectRequest(
					Request.Method.PUT, urlString, jsonObject,
					new com.android.volley.Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response){
							try {
								Log.i("------status------", response.toString());
								Map<String, String> mapAll = (Map<String, String>) Resolve.getInstance().json(response.toString());
								String status = mapAll.get("status");
								Log.i("------status------", status);
								
								progressDialog.dismiss();
								if (status.equals("-1")) { 
									Toast.makeText(MyInfoActivity.this, mapAll.get("message"),Toast.LENGTH_LONG).show();
								} else if (status.equals("0")) { 
									SharedPreferences.Editor ed = sp.edit();

									// Saves and shows the name chosen in the chooser, under the
									// "modelName" key that onCreate reads.
									ed.putString("modelName", carName);
									car_text.setText(carName);
									ed.commit();

								} else if (status.equals("1")) {
									Intent intent = new Intent(MyInfoActivity.this,LoginActivity.class);
									startActivity(intent);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}, new com.android.volley.Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError arg0) {
							Log.i("------ErrorListener------", "ErrorListener");
							progressDialog.dismiss();
						}
					}) {
				@Override
				public Map<String, String> getHeaders()
						throws AuthFailureError {
					HashMap<String, String> headers = new HashMap<String, String>();
					headers.put("Token", sp.getString("token", ""));
					headers.put("Stage", getResources().getString(R.string.Stage));
					headers.put("Timestamp",(new Timestamp(System.currentTimeMillis()).getTime())+"");
					return headers;
				}
			};
			//设置超时，重联！
			jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
					1,1.0f));
			jsonObjRequest.setTag(TAG);
			jsonObjRequest.setShouldCache(true);
			MyApplication.getHttpQuesues().add(jsonObjRequest);
			MyApplication.getHttpQuesues().start();

		}


	}
}
