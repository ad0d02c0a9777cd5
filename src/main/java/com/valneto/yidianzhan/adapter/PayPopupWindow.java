/*
 * Shows a full-screen payment popup with the charge time and amount, and chooses which payment
 * rows and button text to show by comparing the amount with the energy-ball balance cached in
 * MyApplication.eamount. Building the popup also sends a Volley GET for the user's info. A
 * successful reply refreshes the cached balance and the balance label. Tapping a payment row
 * records a method code. The pay button sends that code to the caller's Handler as Message.what
 * and closes the popup. Releasing a touch anywhere the panels do not consume also closes it.
 */
package com.valneto.yidianzhan.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.valneto.charmam.utils.ComUtility;
import com.valneto.charmam.utils.Tools;
import com.valneto.yidianzhan.MyApplication;
import com.valneto.yidianzhan.R;
import com.valneto.yidianzhan.volley.Resolve;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 支付的popupwindow
 *
 */
public class PayPopupWindow extends PopupWindow{
	private static final String TAG = PayPopupWindow.class.getSimpleName();
	private LinearLayout bottom_layout;
	private TextView payYuan_pay;
	private TextView payHour_pay;
	private Button btn_pay_jiekou_pay;
	private LinearLayout alipay_layout;
	private LinearLayout weinxin_layout;
	private LinearLayout labelLayout;
	private View mMenuView;
	private CheckBox alipay_check;
	private CheckBox weixin_check;
	/**
	 * Stays 0 until a row is tapped, then is 1 for the alipay row or 2 for the weixin row; the pay
	 * button sends it as is.
	 */
	private int payType = 0;
	private TextView residue_ebi;
	/**
	 * amount is paymoney parsed as a float; realamount is the cached balance minus amount, and its
	 * sign picks the button text below.
	 */
	private float amount,realamount;
	private Context context;

	@SuppressLint("InflateParams")
	public PayPopupWindow(final Activity context, final Handler handler,String paytime,String paymoney) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		mMenuView = inflater.inflate(R.layout.pay_layout, null);
		labelLayout = (LinearLayout) mMenuView.findViewById(R.id.labelLayout);
		bottom_layout = (LinearLayout)mMenuView.findViewById(R.id.bottom_layout);
		payHour_pay = (TextView)mMenuView.findViewById(R.id.payHour_pay);
		payYuan_pay = (TextView)mMenuView.findViewById(R.id.payYuan_pay);
		residue_ebi = (TextView)mMenuView.findViewById(R.id.residue_ebi);
		btn_pay_jiekou_pay = (Button) mMenuView.findViewById(R.id.btn_pay_jiekou_pay);
		alipay_layout = (LinearLayout) mMenuView.findViewById(R.id.alipay_layout);
		weinxin_layout = (LinearLayout) mMenuView.findViewById(R.id.weinxin_layout);
		alipay_check = (CheckBox)mMenuView.findViewById(R.id.alipay_check_pw);
		weixin_check = (CheckBox)mMenuView.findViewById(R.id.weixin_check);
		payHour_pay.setText(paytime);
		payYuan_pay.setText(paymoney);
		//请求后台余额
		getEbi(context);
		amount = ComUtility.objectToFloat(paymoney);
		realamount = Tools.sub(MyApplication.eamount, amount);
		// Zero balance: both payment rows are shown and the button reads plain pay.
		if (MyApplication.eamount==0.0f) {
			//余额为零
			alipay_layout.setVisibility(View.VISIBLE);
			weinxin_layout.setVisibility(View.VISIBLE);
			btn_pay_jiekou_pay.setText("支付");
		}else{
			// Balance 10 and amount 3 give 7, so only the button text changes. A result of exactly
			// 0 matches neither branch, and the views keep their layout defaults.
			if (realamount>0) {
				btn_pay_jiekou_pay.setText("支付");
			}else if (realamount<0) {
				alipay_layout.setVisibility(View.VISIBLE);
				weinxin_layout.setVisibility(View.VISIBLE);
				btn_pay_jiekou_pay.setText("还需支付" + Tools.sub(amount,MyApplication.eamount) + "元");
			}
		}
		
		// The empty listener makes the bottom panel clickable, so taps inside it are consumed
		// there and never reach the root touch listener that dismisses.
		bottom_layout.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {}});
		
		alipay_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				payType = 1;
			}
		});
		weinxin_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				payType = 2;
			}
		});
		
		// If no row was tapped, the handler receives what = 0.
		btn_pay_jiekou_pay.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				Message msg = Message.obtain();
				msg.what = payType;
				handler.sendMessage(msg);
				dismiss();
			}
		});
		
		setContentView(mMenuView);
		// Fill-parent size with a translucent black background dims the whole screen behind the
		// panel.
		setWidth(LayoutParams.FILL_PARENT);
		setHeight(LayoutParams.FILL_PARENT);
		setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		setBackgroundDrawable(dw);
		// Returns true for every event, and any ACTION_UP reaching the root view closes the popup.
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				@SuppressWarnings("unused")
				int height = labelLayout.getTop();
				@SuppressWarnings("unused")
				int  bottom_height= labelLayout.getBottom();
				@SuppressWarnings("unused")
				int  right_width= labelLayout.getRight();
				@SuppressWarnings("unused")
				int y = (int) event.getY();
				@SuppressWarnings("unused")
				int x = (int) event.getX();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					dismiss();
				}
				return true;
			}
		});
	}
	/**
	 * Fetches the user's info with Token, Stage and Timestamp headers. On status "0" with a data
	 * map, it stores the amount field as the cached balance and shows it in residue_ebi.
	 */
	private void getEbi(final Activity context) {
		String urlString = context.getResources().getString(R.string.url)+"/EvreadyAPI/user/info";
		JsonObjectRequest jsonObjRequest = new JsonObjectRequest(
				Request.Method.GET, urlString, null,
				new Response.Listener<JSONObject>() {

					@SuppressWarnings("unchecked")
					@Override
					public void onResponse(JSONObject response) {
						Log.i("------获取用户信息success------",
								response.toString());
						Map<String, Object> mapAll = (Map<String, Object>) Resolve
								.getInstance().json(response.toString());
						String status = (String) mapAll.get("status");
						// The data check rejects both a missing value and the literal string
						// "null".
						if (mapAll.get("data") != null && !mapAll.get("data").equals("null")) {
							Map<String, String> map = (Map<String, String>) mapAll
									.get("data");
							if (status.equals("0") && map != null) {
								MyApplication.eamount = ComUtility.objectToFloat(map.get("amount"));
								residue_ebi.setText("剩余能量球：" + MyApplication.eamount);
							}
						}
					}
				}, new Response.ErrorListener() {
					// Network or server failures are ignored, so the balance and its label keep
					// their earlier values.
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				SharedPreferences sharedPreferences = context
						.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
				headers.put("Token", sharedPreferences.getString("token", ""));
				headers.put("Stage", context.getResources()
						.getString(R.string.Stage));
				headers.put(
						"Timestamp",
						""
								+ new Timestamp(System.currentTimeMillis())
										.getTime());
				return headers;
			}
		};
		// 5000 ms timeout, one retry, backoff multiplier 1.0.
		jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
		// The tag lets callers cancel this request through the shared queue by TAG.
		jsonObjRequest.setTag(TAG);
		jsonObjRequest.setShouldCache(true);
		MyApplication.getHttpQuesues().add(jsonObjRequest);
		MyApplication.getHttpQuesues().start();

	}
}
