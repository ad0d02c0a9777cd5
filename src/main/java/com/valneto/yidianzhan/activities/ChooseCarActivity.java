/*
 * Lets the user pick a vehicle in two steps and hands the choice back to the calling screen. A GET
 * request loads the brand list into the ListView, and tapping a brand POSTs its id to fetch that
 * brand's models, which replace the list. Tapping a model returns its sequence number and a "brand
 * model" name through setResult, then the screen closes. The models field doubles as the mode
 * flag: null means the list shows brands, non-null means it shows models, and both the back button
 * and the item clicks branch on it. Each request carries Token, Stage and Timestamp headers and
 * goes onto the shared queue from MyApplication.
 */
package com.valneto.yidianzhan.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.valneto.common.imap.ActivityBase;
import com.valneto.isv.chargeman.app.domain.QueryVehicleBrandResultBean;
import com.valneto.isv.chargeman.app.domain.QueryVehicleTypeResultBean;
import com.valneto.yidianzhan.MyApplication;
import com.valneto.yidianzhan.R;
import com.valneto.yidianzhan.adapter.ChooseCarAdapter;
import com.valneto.yidianzhan.volley.Resolve;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择车型
 */
public class ChooseCarActivity extends ActivityBase {
	/** 返回 */
	private LinearLayout choose_car_back;
	/** listView控件 */
	private ListView listView_car;
	/** ListView适配器 */
	private ChooseCarAdapter adapter;
	/** 上下文 */
	private Context context;
	/** IMAP框架映射的类 */
	private RestApp app;
	/** 偏好设置 */
	private SharedPreferences sp;
	private Handler handler = new Handler();
	/** 访问网络的token */
	private String token;
	/** 型号列表 */
	private List<QueryVehicleTypeResultBean> models = null;
	/** 品牌列表 */
	private List<QueryVehicleBrandResultBean> brands = null;
	/** 车辆名称 */
	private String carName = "";
	/** 加载框 */
	private ProgressDialog progressDialog = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_car);
		context = this;
		app = (RestApp) getApplication();
		sp = this.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		// Empty string when no token was saved; the request headers read the preference again each
		// time they are built rather than using this field.
		token = sp.getString("token", "");
		choose_car_back = (LinearLayout) findViewById(R.id.choose_car_back);
		listView_car = (ListView) findViewById(R.id.listView_car);
		adapter = new ChooseCarAdapter(context);
		listView_car.setAdapter(adapter);
		// The brand request is asynchronous, so the list starts empty and is filled when the
		// response arrives.
		getdataFromServer();
		setListener();

	}

	private void getdataFromServer() {
		// The dialog is indeterminate and is dismissed in both the success and the error listener.
		progressDialog = ProgressDialog.show(this, "",
				"  正在加载,请稍等...      ", true);
		String urlString = getResources().getString(R.string.url)
				+ "/EvreadyAPI/vehicle/brand";
			JsonObjectRequest jsonObjRequest = new JsonObjectRequest(
					Request.Method.GET, urlString, null,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
								try {
									Log.i("------status------", response.toString());
									// The parsed map is expected to hold status and listSize as
									// strings and dataList as a list of string maps; a different
									// shape fails a cast and lands in the catch below.
									Map<String, Object> mapAll = (Map<String, Object>) Resolve
											.getInstance().json(response.toString());
									String status = (String) mapAll.get("status");
									String listSize = (String) mapAll.get("listSize");
									// Dismissed before the status checks so the dialog closes
									// whatever status came back.
									progressDialog.dismiss();
									// "0" means success and "-1" shows the server's message; any
									// other status only closes the dialog.
									if (status.equals("0")) {
										// listSize is compared as text; "0" shows the no-data
										// toast and leaves brands unchanged.
										if (!listSize.equals("0")) {
											ArrayList<Map<String, String>> datalist = (ArrayList<Map<String, String>>) mapAll
													.get("dataList");
											// A fresh list on every response keeps list positions
											// equal to indexes into brands.
											brands = new ArrayList<QueryVehicleBrandResultBean>();
											for (int t = 0; t < datalist.size(); t++) {
												QueryVehicleBrandResultBean qResultBean = new QueryVehicleBrandResultBean();
												qResultBean
														.setBreandId(ComUtility
																.objectToInteger(datalist
																		.get(t)
																		.get("breandId")));
												qResultBean.setBreandName(datalist
														.get(t).get("breandName"));
												brands.add(qResultBean);
											}
											// Row positions index into brands, so the adapter
											// must show exactly this list in this order.
											adapter.changData(brands);
										} else {
											showToast("暂无数据");
										}
									} else if (status.equals("-1")) {
										showToast((String) mapAll.get("message"));
									}
								} catch (Exception e) {
									// Parse failures are only logged; the list keeps its previous
									// contents.
									e.printStackTrace();
								}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// A network failure only closes the dialog, with no message to the
							// user.
							progressDialog.dismiss();
						}
					}) {
				/**
				 * 在header里面添加Token
				 */
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					// Built each time the request asks for headers, so Timestamp holds the send
					// time in milliseconds since the epoch.
					HashMap<String, String> headers = new HashMap<String, String>();
					headers.put("Token", sp.getString("token", ""));
					headers.put("Stage", getResources().getString(R.string.Stage));
					Timestamp timestamp = new Timestamp(System.currentTimeMillis());
					headers.put("Timestamp", timestamp.getTime() + "");
					return headers;
				}
			};

			// Volley adds timeout times multiplier after a failure, so the first attempt waits
			// 5000 ms and the single retry waits 5000 + 5000 × 1.0 = 10000 ms.
			jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(
					5000, 1, 1.0F));
			// The "iMap" tag groups these requests so the queue can cancel them together by tag.
			jsonObjRequest.setTag("iMap");
			jsonObjRequest.setShouldCache(true);
			MyApplication.getHttpQuesues().add(jsonObjRequest);
			MyApplication.getHttpQuesues().start();
}

	private void setListener() {
		choose_car_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Brand mode: back leaves the screen.
				if (models == null)
					finish();
				else {
					// Model mode: the brand list is shown again, restoring the position-to-brand
					// mapping.
					adapter.changData(brands);
					// Clearing both fields returns to brand mode.
					models = null;
					carName = "";
				}
			}
		});

		listView_car.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long arg3) {
				// Brand mode: the tapped position indexes brands.
				if (models == null) {
					// 品牌列表中点击：加载该品牌的车型
					int id = ComUtility
							.objectToInteger(brands.get(position).getBreandId());
					// The brand name is kept with a trailing space so the model name can be
					// appended later, e.g. "BrandA " + "X1" gives "BrandA X1"; tapping another
					// brand overwrites it.
					carName = ((TextView) view.findViewById(R.id.car_name))
							.getText().toString().trim() + " ";
					progressDialog = ProgressDialog.show(ChooseCarActivity.this,
							"", "  正在加载,请稍等...      ", true);
					String urlString = getResources().getString(R.string.url)
							+ "/EvreadyAPI/vehicle/model";
					JSONObject jsonObject=new JSONObject();
					try {
						// The body is {"breandId": id}, using the same key spelling the brand
						// response used.
						jsonObject.put("breandId",id);
					} catch (JSONException e1) {
						Log.e("iMap","JSON数据异常");
					}
					JsonObjectRequest jsonObjRequest = new JsonObjectRequest(
							Request.Method.POST, urlString,jsonObject,
							new Response.Listener<JSONObject>() {
								@Override
								public void onResponse(JSONObject response) {
										try{
											Log.i("------status------", response.toString());
											Map<String, Object> mapAll = (Map<String, Object>) Resolve
													.getInstance().json(response.toString());
											String status = (String) mapAll
													.get("status");
											String listSize = (String) mapAll
													.get("listSize");
											progressDialog.dismiss();
											// Same status handling as the brand request.
											if (status.equals("0")) {
												if (!listSize.equals("0")) {
													ArrayList<Map<String, String>> datalist = (ArrayList<Map<String, String>>) mapAll
															.get("dataList");
													// models becomes non-null only after a successful
													// non-empty response; otherwise the screen stays in
													// brand mode.
													models = new ArrayList<QueryVehicleTypeResultBean>();
													for (int t = 0; t < datalist
															.size(); t++) {
														QueryVehicleTypeResultBean qResultBean = new QueryVehicleTypeResultBean();
														// modelSeq, chargeType and hubType go through
														// Integer.parseInt, so a missing or non-numeric
														// value throws and jumps to the catch below.
														qResultBean
																.setModelSeq(Integer
																		.parseInt(datalist
																				.get(t)
																				.get("modelSeq")));
														qResultBean
																.setModelName(datalist
																		.get(t).get(
																				"modelName"));
														qResultBean
																.setChargeType(Integer
																		.parseInt(datalist
																				.get(t)
																				.get("chargeType")));
														qResultBean
																.setHubType(Integer
																		.parseInt(datalist
																				.get(t)
																				.get("hubType")));
														models.add(qResultBean);
													}
													// Replacing the adapter data after models is set
													// switches the screen into model mode.
													adapter.changData(models);// 重新加载数据
												} else {
													showToast("暂无数据");
												}
											} else if (status.equals("-1")) {
												showToast((String) mapAll
														.get("message"));
											}

								} catch(Exception e){
									e.printStackTrace();
								}
								}
							}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							progressDialog.dismiss();
						}
					}) {
						/**
						 * 在header里面添加Token
						 */
						@Override
						public Map<String, String> getHeaders()
								throws AuthFailureError {
							HashMap<String, String> headers = new HashMap<String, String>();
							headers.put("Token", sp.getString("token", ""));
							headers.put("Stage", getResources().getString(R.string.Stage));
							Timestamp timestamp = new Timestamp(System.currentTimeMillis());
							headers.put("Timestamp",timestamp.getTime()+"");
							return headers;
						}
					};

					jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(
							5000, 1, 1.0F));
					jsonObjRequest.setTag("iMap");
					jsonObjRequest.setShouldCache(true);
					MyApplication.getHttpQuesues().add(jsonObjRequest);
					MyApplication.getHttpQuesues().start();
				}
				else {
					// Completes the name begun in brand mode, e.g. "BrandA " becomes "BrandA X1".
					carName += ((TextView) view.findViewById(R.id.car_name))
							.getText().toString().trim();
					Intent intent = new Intent();
					// Sent as text, e.g. modelSeq 12 becomes "12".
					intent.putExtra("ModelSeq", models.get(position).getModelSeq()
							+ "");
					intent.putExtra("carName", carName);
					ChooseCarActivity.this.setResult(MyInfoActivity.requestCode,
							intent);
					ChooseCarActivity.this.finish();
				}
			}

		});
	}
	/**
	 * Uses the long toast duration.
	 */
	private void showToast(String meg) {
		Toast.makeText(this, meg, Toast.LENGTH_LONG).show();
	}
}
