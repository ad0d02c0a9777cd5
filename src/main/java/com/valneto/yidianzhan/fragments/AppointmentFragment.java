/*
 * Shows one charging order as a card whose texts, step strip and buttons follow the order's state,
 * and sends the user's charging commands to the server. The host activity, taken as an
 * AppointmentListener in onAttach, pushes an Appointment in through setAppointment, which copies
 * the order keys into fields and lays out the card by getFullOrderStatus. Button taps go through
 * ClickListener to the tipDialog confirmation, whose OK runs chargeAction with a command code from
 * 1 to 4; each code queues one Volley request, and the success paths ask ChargeManMainActivity to
 * refresh its orders. init must bind the views in onCreateView before setAppointment or any layout
 * callback runs. onActivityCreated assigns sp and the stored coordinates, which the request
 * headers and the location listener read later.
 */
package com.valneto.yidianzhan.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.pay.demo.PayResult;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baosight.imap.rest.client.RestApp;
import com.valneto.charmam.utils.ComUtility;
import com.valneto.charmam.utils.MapUtil;
import com.valneto.charmam.utils.Tools;
import com.valneto.yidianzhan.MyApplication;
import com.valneto.yidianzhan.R;
import com.valneto.yidianzhan.activities.ChargeManMainActivity;
import com.valneto.yidianzhan.adapter.PayPopupWindow;
import com.valneto.yidianzhan.interfaces.AppointmentAction;
import com.valneto.yidianzhan.interfaces.AppointmentListener;
import com.valneto.yidianzhan.view.SlideSwitch;
import com.valneto.yidianzhan.volley.Resolve;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppointmentFragment extends Fragment implements AppointmentAction {
	/**
	 * Shared by the Log calls and by setTag on every request this class queues.
	 */
	private static final String TAG = null;
	/**
	 * The msg.what value that mHandler treats as a result map from the pay SDK.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static Map<String, String> result;
	private RestApp app;
	private AppointmentListener listener;
	/**
	 * Copied from the appointment in setAppointment; command 4 sends it as orderId instead of
	 * orderSeq.
	 */
	private long businessId;
	/**
	 * Hours to two decimals and the amount as text. Both the ChargeStopped branch and the pay
	 * button set them, and the pay button passes them to PayPopupWindow.
	 */
	private String paytime;
	private String paymoney;
	private LinearLayout kasd_layout;
	private TextView tv_jds;
	private TextView tv_smcd;
	private ImageView car_iamge;
	private LinearLayout car_image_layout;
	private ImageView image_step;
	private LinearLayout all_layout, title_layout, bottom_layout;
	private View middle_line1, middle_line2;
	private LinearLayout charging_layout;
	private TextView step_appoint, step_start, step_charging, step_payment,
			step_finish1;
	private TextView title, content, content_time;
	private TextView cancle_text;
	private TextView payHour, payYuan;
	private Button arriveing, start_charge, end_charge;
	private Button btn_payment, pay_finish;
	private ImageButton point;
	private LinearLayout pay_layout;
	private LinearLayout pay_layout_ll;
	private LinearLayout alipay_layout, share_layout, bank_layout, more_layout,
			share_button;
	private ImageView alipay_check;
	private Button btn_pay_jiekou;
	private SlideSwitch switch_btn_m;
	private String appTip, appButton;
	/**
	 * Nothing in this class changes it, so visiblBottomLayoutAction always takes the hide branch.
	 */
	private boolean flagVisible = true;
	private SharedPreferences mSharedPreferences, sp;
	/**
	 * Only the ChargeStopped branch of setAppointment assigns it. Command 4 sends this value, so
	 * it stays 0 until that branch has run.
	 */
	private float amount;
	/**
	 * Station coordinates read from preferences in onActivityCreated. The location listener passes
	 * them to MapUtil.gpsTobaidu in the same way as the integers it makes from a fix.
	 */
	private int mlat, mlog;
	/**
	 * handler sets it to 0, 1 or 2 when the pay popup reports a choice; it is -1 before any
	 * choice.
	 */
	private int payType = -1;
	private String realStartTime;
	private int businessClass = -1;
	private int numberType = 0;
	private String number;
	/**
	 * The last chosen command: 1 lowers the lock or scans, 2 starts, 3 ends and 4 pays.
	 * ClickListener and handler set it, and the location listener reruns whatever it holds.
	 */
	private int commandType = -1;
	private int reseve = -1;
	/**
	 * orderSeq is the key sent in the body of commands 1 to 3 and handed to the listener
	 * callbacks.
	 */
	private String orderSeq, stationSeq, stakeSeq, paymentAmt;
	private Handler handle = new Handler();
	/**
	 * Holds the spinner of the latest command. The response and error callbacks dismiss whatever
	 * dialog this field points to when they run.
	 */
	private ProgressDialog progressDialog = null;
	/**
	 * tipCancel is never assigned here and stays null. Only the ChargeStopped branch sets
	 * tipButton, and only Planned and ChargeStopped set tipInfo, so the ChargeStarted and Arrived
	 * branches show what an earlier call left.
	 */
	private String tipButton = null;
	private String tipCancel = null;
	private String tipInfo = null;
	private String titleInfo = null;
	/**
	 * Picks which of the five step labels setTextSize highlights. Status2 marks the first label
	 * and Status1 the second; Status3 to Status5 mark their own positions.
	 */
	private enum DisplayTextStatus {
		Status1, Status2, Status3, Status4, Status5,
	}

	private String strs;
	public LocationClient mLocationClient = null;
	/**
	 * Receives location fixes and runs the pending command only when the user is close enough to
	 * the stored station point.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();
	private PayPopupWindow menuWindow;
	/**
	 * PayPopupWindow gets this handler and reports the user's choice through it. A what of -1
	 * means no method was picked. Any other value opens the payment confirmation, and 0, 1 or 2
	 * are also recorded in payType.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == -1) {
				Toast.makeText(getActivity(), "请选择支付方式", 2000).show();
			} else {
				if (msg.what == 0) {
					payType = 0;
				} else if (msg.what == 1) {
					payType = 1;
				} else if (msg.what == 2) {
					payType = 2;
				}
				// Every chosen method leads to the same command 4, the wallet request in
				// chargeAction, and that request's body does not carry payType.
				commandType = 4;
				strs = "支付";
				Log.e("commandType ", "commandType  " + commandType);
				tipDialog(strs, commandType);
			}
		}
	};
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
					((ChargeManMainActivity) getActivity())
							.refreshAppointment(ChargeManMainActivity.OrderRefreshType.UserOperation);
					Toast.makeText(getActivity(), "支付成功", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getActivity(), "支付失败", Toast.LENGTH_SHORT).show();
				}
				break;
			}
			default:
				break;
			}
		}
	};
	/**
	 * init creates api. genPayReq fills req from a server map and sendPayReq sends it, so
	 * genPayReq must run before sendPayReq.
	 */
	private IWXAPI api;
	private PayReq req;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.listener = (AppointmentListener) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is not attached here (attachToRoot false); the framework adds the returned root
		// to the container.
		View rootView = inflater.inflate(R.layout.fragment_appointment,
				container, false);

		// The application object must be a RestApp or this cast throws.
		app = (RestApp) (this.getActivity().getApplication());
		mSharedPreferences = getActivity().getSharedPreferences("userinfo",
				Activity.MODE_PRIVATE);
		// Binds every view field; all later layout methods and callbacks assume it has run.
		init(rootView);
		String token = mSharedPreferences.getString("token", "");
		// Runs getEbi only when a non-blank token is stored under "token" in the "userinfo"
		// preferences.
		if (!token.equals("")) {
			getEbi();
		}
		return rootView;
	}

	/**
	 * GETs the user info endpoint. On status "0" with a data map, it stores the map's amount as a
	 * float in MyApplication.eamount. Errors are ignored, and the card's views do not change.
	 */
	private void getEbi() {
		// 获取用户信息
		String urlString = getResources().getString(R.string.url) + "/EvreadyAPI/user/info";
		JsonObjectRequest jsonObjRequest = new JsonObjectRequest(
				Request.Method.GET,
				urlString,
				null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.i("------获取用户信息success------", response.toString());
						Map<String, Object> mapAll = (Map<String, Object>) Resolve.getInstance()
								.json(response.toString());
						String status = (String) mapAll.get("status");
						// A missing data entry, or one equal to the text "null", ends the callback
						// before the casts below.
						if (mapAll.get("data") == null || mapAll.get("data").equals("null")) {
							return;
						}
						Map<String, String> map = (Map<String, String>) mapAll.get("data");
						if (status.equals("0") && map != null) {
							MyApplication.eamount = ComUtility.objectToFloat(map.get("amount"));
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				// Built when Volley sends the request, not when it is queued: the stored token,
				// the Stage string resource, and the current time in milliseconds as text.
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Token", sp.getString("token", ""));
				headers.put("Stage", getResources().getString(R.string.Stage));
				headers.put("Timestamp", "" + new Timestamp(System.currentTimeMillis()).getTime());
				return headers;
			}
		};
		// A 5000 ms timeout with one retry. Volley grows the timeout by timeout × 1.0, so the
		// retry waits 10000 ms.
		jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
		jsonObjRequest.setTag(TAG);
		jsonObjRequest.setShouldCache(true);
		MyApplication.getHttpQuesues().add(jsonObjRequest);
		MyApplication.getHttpQuesues().start();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// These are the same "userinfo" preferences as mSharedPreferences, but assigned here.
		// Header builders and MyLocationListenner read sp and mlat/mlog, so they depend on this
		// step. Missing coordinates read as 0.
		sp = getActivity().getSharedPreferences("userinfo", Activity.MODE_PRIVATE);
		mlat = sp.getInt("lat", 0);
		mlog = sp.getInt("log", 0);
	}

	/**
	 * 取消预约
	 */
	private void orderCancleChage() {
		AlertDialog.Builder builer = new AlertDialog.Builder(getActivity())
				.setTitle("取消预约");
		String StartTime = "";
		// The text "null" is treated like a missing time, leaving StartTime empty so that no time
		// appears in the message.
		if (appointment.getStartTime() != null && !appointment.getStartTime().equals("null")) {
			StartTime = appointment.getStartTime();
		}
		String time = StartTime;
		String name = appointment.getStationName();
		String name2 = appointment.getCarportNo();
		// A time longer than 12 characters is read as digits in the pattern yyyyMMddHHmm….
		// Characters 0–3, 4–5, 6–7, 8–9 and 10–11 get the year, month, day, hour and minute
		// characters appended, and the rest is dropped. Strings of 12 characters or fewer are
		// shown unchanged.
		if (StartTime.length() > 12) {
			time = "";
			time += StartTime.substring(0, 4);
			time += "年";
			time += StartTime.substring(4, 6);
			time += "月";
			time += StartTime.substring(6, 8);
			time += "日 ";
			time += StartTime.substring(8, 10);
			time += "时";
			time += StartTime.substring(10, 12);
			time += "分";
		}
		builer.setMessage("您确定要取消充电" + time + " " + name + " " + name2 + "吗");
		// The positive button is labelled "cancel" and only closes the dialog. The negative
		// button, labelled "confirm", performs the cancellation.
		builer.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builer.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (listener != null) {
					// The host does the cancellation, given this fragment, the order key and this
					// fragment's container id.
					listener.orderCancleChage(AppointmentFragment.this,
							orderSeq, getId());
				}
			}
		});
		AlertDialog dialog = builer.create();
		dialog.show();
		// After this, back presses and outside touches do not close the dialog, so the user must
		// press one of the two buttons.
		dialog.setCancelable(false);
	}

	// 信息提示框
	public void tipDialog(String str, final int commandType) {
		AlertDialog.Builder builer = new AlertDialog.Builder(getActivity())
				.setTitle("信息提示");

		builer.setMessage("您是否确定点击：" + str);
		builer.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				numberType = 2;
				// Needs appointment to be set. numberType 2 with the order key is recorded before
				// the command runs.
				number = appointment.getOrderSeq();
				Log.e("commandType ", "commandType  " + commandType);
				chargeAction(commandType);
			}
		});
		builer.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog dialog = builer.create();
		dialog.show();
		dialog.setCancelable(false);
	}

	@Override
	public void appointSuccessText(String time, String stakeSeq, String name) {
		Log.e(TAG, "appointSuccessText");
		title.setText(name + "  预约中");
		content.setText("正在努力为您预约中...");
	}

	@Override
	public void getStartCarImg() {
	}

	@Override
	public void cancleButton() {
	}

	/**
	 * 充电完成
	 */
	@Override
	public void charge_finish() {
	}

	@Override
	public void paymentAction() {
		charging_layout.setVisibility(View.GONE);
		pay_layout.setVisibility(View.VISIBLE);
	}

	@Override
	public void visibleCarImg() {
	}

	@Override
	public void endChargeing() {
	}

	// 订单支付
	@Override
	public void paymentJiekouAction() {
		pay_layout.setVisibility(View.GONE);
		share_layout.setVisibility(View.VISIBLE);
		// 步骤
		setTextSize(step_appoint, step_start, step_charging, step_payment,
				step_finish1, DisplayTextStatus.Status5);
	}

	@Override
	public void visiblBottomLayoutAction() {
		if (flagVisible) {
			bottom_layout.setVisibility(View.GONE);
		} else {
			bottom_layout.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void setAppointment(Appointment appointment) {
		this.appointment = appointment;

		this.orderSeq = appointment.getOrderSeq();
		this.businessId = appointment.getBusinessId();
		this.stationSeq = appointment.getStationSeq();
		this.stakeSeq = appointment.getStakeSeq();
		this.realStartTime = appointment.getRealStartTime();
		this.reseve = appointment.getReseve();

		Log.e(TAG,
				"[" + this + "]setAppointment:" + appointment.getOrderStatus()
						+ "," + appointment.getFullOrderStatus() + ","
						+ appointment.getLockStatus());
		Log.e(TAG, "this.orderStatus   " + appointment.getOrderStatus());
		Log.e(TAG, "this.actionStatus   " + appointment.getActionStatus());
		Log.e(TAG, "this.appButton   " + appointment.getAppButton());
		Log.e(TAG, "this.getAppTip   " + appointment.getAppTip());
		Log.e(TAG, "this.getReseve   " + appointment.getReseve());
		Log.e(TAG, "this.getFullOrderStatus   "
				+ appointment.getFullOrderStatus());
		switch (this.appointment.getFullOrderStatus()) {
		case Planned:
			title.setVisibility(View.VISIBLE);
			content.setVisibility(View.VISIBLE);
			content.setText(appointment.getStationName() + " "
					+ appointment.getCarportNo());
			content_time.setVisibility(View.VISIBLE);
			tipInfo = appointment.getAppTip();
			title.setText("准备充电中");
			title.setVisibility(View.VISIBLE);
			// A plan start or end time that is empty or the text "null" means there is no reserved
			// slot, so the main button offers scanning; otherwise it offers lowering the lock.
			// ClickListener and chargeAction test the same condition.
			if (TextUtils.isEmpty(appointment.getPlanStartTime())
					|| TextUtils.isEmpty(appointment.getPlanEndTime())
					|| appointment.getPlanStartTime().equals("null")
					|| appointment.getPlanEndTime().equals("null")) {
				arriveing.setText("扫描充电");
			} else {
				arriveing.setText("降地锁");
			}
			arriveing.setVisibility(View.VISIBLE);

			if (tipInfo != null && !tipInfo.equals("null")) {
				content_time.setText(tipInfo);
			} else {
				content_time.setText("");
			}

			content_time.setVisibility(View.VISIBLE);
			cancle_text.setText("取消充电");
			cancle_text.setVisibility(View.VISIBLE);
			point.setVisibility(View.GONE);
			btn_payment.setVisibility(View.GONE);
			car_image_layout.setVisibility(View.GONE);
			pay_finish.setVisibility(View.GONE);
			// 步骤
			if (appointment.getActionStatus() == 30
					|| appointment.getActionStatus() == 35
					|| appointment.getActionStatus() == 99
					|| appointment.getActionStatus() == 0) {
				setTextSize(step_appoint, step_start, step_charging,
						step_payment, step_finish1, DisplayTextStatus.Status1);
			} else if (appointment.getActionStatus() == 60) {
				if (ComUtility.objectToInteger(appointment.getOrderStatus()) == 4) {
					setTextSize(step_appoint, step_start, step_charging,
							step_payment, step_finish1,
							DisplayTextStatus.Status4);
				}
			} else {
				setTextSize(step_appoint, step_start, step_charging,
						step_payment, step_finish1, DisplayTextStatus.Status2);
			}
			charging_layout.setVisibility(View.VISIBLE);
			pay_layout.setVisibility(View.GONE);
			share_layout.setVisibility(View.GONE);
			end_charge.setVisibility(View.GONE);
			start_charge.setVisibility(View.GONE);
			break;
		case ChargeStarted:
			kasd_layout.setVisibility(View.GONE);
			title.setText(appointment.getCarportNo() + " 开始充电");
			cancle_text.setText(tipCancel);
			end_charge.setText(tipButton);
			content.setText("提示");
			content_time.setText(tipInfo);
			// The end button appears only when tipButton holds text; its label comes from
			// tipButton too.
			if (this.tipButton == null || this.tipButton.equals("")) {
				end_charge.setVisibility(View.GONE);
			} else {
				end_charge.setVisibility(View.VISIBLE);
			}

			content_time.setVisibility(View.GONE);
			point.setVisibility(View.GONE);
			arriveing.setVisibility(View.GONE);
			start_charge.setVisibility(View.GONE);
			cancle_text.setVisibility(View.GONE);
			btn_payment.setVisibility(View.GONE);
			pay_finish.setVisibility(View.GONE);
			car_image_layout.setVisibility(View.VISIBLE);

			// 步骤
			setTextSize(step_appoint, step_start, step_charging, step_payment,
					step_finish1, DisplayTextStatus.Status1);

			charging_layout.setVisibility(View.VISIBLE);
			pay_layout.setVisibility(View.GONE);
			share_layout.setVisibility(View.GONE);
			break;
		case Arrived:
			kasd_layout.setVisibility(View.GONE);
			content.setVisibility(View.VISIBLE);
			content.setText(appointment.getStationName() + " "
					+ appointment.getCarportNo());
			content_time.setVisibility(View.VISIBLE);
			cancle_text.setText(tipCancel);
			start_charge.setText("开始充电"); // tipButton is null or 支付 here
			content_time.setText(tipInfo);
			// The visibility chosen here is replaced a few lines below, where start_charge is set
			// VISIBLE in every case.
			if (this.tipButton == null || this.tipButton.equals("")) {
				start_charge.setVisibility(View.GONE);
			} else {
				start_charge.setVisibility(View.VISIBLE);
			}

			// This only hides cancle_text. The branch never shows it, so with text it keeps the
			// visibility it had before.
			if (this.tipCancel == null || this.tipCancel.equals("")) {
				cancle_text.setVisibility(View.GONE);
			}

			point.setVisibility(View.GONE);
			arriveing.setVisibility(View.GONE);

			start_charge.setVisibility(View.VISIBLE);

			end_charge.setVisibility(View.GONE);
			btn_payment.setVisibility(View.GONE);
			pay_finish.setVisibility(View.GONE);
			car_image_layout.setVisibility(View.GONE);

			// 步骤
			if ((appointment.getActionStatus() < 20 && ComUtility
					.objectToInteger(appointment.getOrderStatus()) != 2)) {
				setTextSize(step_appoint, step_start, step_charging,
						step_payment, step_finish1, DisplayTextStatus.Status2);
			} else {
				setTextSize(step_appoint, step_start, step_charging,
						step_payment, step_finish1, DisplayTextStatus.Status1);
			}

			charging_layout.setVisibility(View.VISIBLE);
			pay_layout.setVisibility(View.GONE);
			share_layout.setVisibility(View.GONE);
			break;
		case Charging:
			kasd_layout.setVisibility(View.GONE);
			// Reformats the stored yyyyMMddHHmmss start time to HH:mm, and this local hides the
			// field. The result is only logged.
			String realStartTime = Tools.getFormatDate(this.realStartTime,
					"yyyyMMddHHmmss", "HH:mm");
			Log.e("time", "SimpleDateFormat   time    " + realStartTime);

			// chargeTotal is divided by 1000f, so 12500 shows as 12.5 度. getCostTime goes to
			// formatDateTime as a count of seconds. The font tag colours the energy figure through
			// Html.fromHtml.
			String s = appointment.getStationName() + ",已充电 <font color='#18ADF1'> "
					+ (appointment.getChargeTotal() / 1000f) + "度</font>，"
					+ formatDateTime(appointment.getCostTime()) + ","
					+ appointment.getAmount() + "元";
			title.setText(Html.fromHtml(s), TextView.BufferType.SPANNABLE);

			end_charge.setText("结束充电");

			// content gets the tip here but is hidden on the next line.
			content.setText(tipInfo != null && !tipInfo.equals("null") ? tipInfo : "");
			content.setVisibility(View.GONE);
			end_charge.setVisibility(View.VISIBLE);
			cancle_text.setVisibility(View.GONE);
			content_time.setVisibility(View.GONE);
			car_image_layout.setVisibility(View.VISIBLE);
			car_iamge.setImageResource(R.drawable.car_start);
			point.setVisibility(View.GONE);
			arriveing.setVisibility(View.GONE);
			start_charge.setVisibility(View.GONE);
			btn_payment.setVisibility(View.GONE);
			pay_finish.setVisibility(View.GONE);

			// 步骤
			setTextSize(step_appoint, step_start, step_charging, step_payment,
					step_finish1, DisplayTextStatus.Status3);

			charging_layout.setVisibility(View.VISIBLE);
			pay_layout.setVisibility(View.GONE);
			share_layout.setVisibility(View.GONE);
			break;
		case ChargeStopped:
			kasd_layout.setVisibility(View.GONE);
			String stime1 = "充电完成     <font color='#18ADF1'>"
					+ (appointment.getChargeTotal() / 1000f) + "度</font>";
			title.setText(Html.fromHtml(stime1), TextView.BufferType.SPANNABLE);
			// Cost time in seconds divided by 3600 gives hours, e.g. 5400 → 1.5 → "1.50" after the
			// %.2f formats below.
			double costtime = appointment.getCostTime() / (60 * 60f);
			// Kept for command 4, which sends this amount when the user pays.
			amount = appointment.getAmount();
			content_time.setVisibility(View.INVISIBLE);

			tipInfo = "您本次充电"
					+ String.format("%.2f", costtime)
					+ "小时共消费" + amount + "能量球";
			// This value remains in tipButton for later setAppointment calls in other states.
			tipButton = "支付";
			content.setText(tipInfo);
			btn_payment.setText(tipButton);
			cancle_text.setVisibility(View.GONE);
			point.setVisibility(View.GONE);
			end_charge.setVisibility(View.GONE);
			arriveing.setVisibility(View.GONE);
			start_charge.setVisibility(View.GONE);
			btn_payment.setVisibility(View.VISIBLE);
			pay_finish.setVisibility(View.GONE);
			car_image_layout.setVisibility(View.VISIBLE);
			car_iamge.setImageResource(R.drawable.car_finish);
			// 步骤
			setTextSize(step_appoint, step_start, step_charging, step_payment,
					step_finish1, DisplayTextStatus.Status4);
			paytime = String.format("%.2f", costtime);
			paymoney = String.valueOf(appointment.getAmount());

			payHour.setText(String.format("%.2f", costtime));
			payYuan.setText(String.valueOf(appointment.getAmount()));
			charging_layout.setVisibility(View.VISIBLE);
			pay_layout.setVisibility(View.GONE);
			share_layout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * Splits a count of seconds into days, hours, minutes and seconds, and drops only the leading
	 * zero units. For example, 90061 gives 1天1小时1分钟1秒, 3605 gives 1小时0分钟5秒 and 59 gives 59秒. A
	 * negative input has no positive unit, so it reaches the last branch, e.g. -5 → -5秒.
	 */
	public String formatDateTime(long mss) {
		long days = mss / (60 * 60 * 24);
		long hours = (mss % (60 * 60 * 24)) / (60 * 60);
		long minutes = (mss % (60 * 60)) / 60;
		long seconds = mss % 60;
		String DateTimes = null;
		if (days > 0) {
			DateTimes = days + "天" + hours + "小时" + minutes + "分钟" + seconds
					+ "秒";
		} else if (hours > 0) {
			DateTimes = hours + "小时" + minutes + "分钟" + seconds + "秒";
		} else if (minutes > 0) {
			DateTimes = minutes + "分钟" + seconds + "秒";
		} else {
			DateTimes = seconds + "秒";
		}
		return DateTimes;
	}

	/**
	 * Gives the chosen label size 18 and white text, sets the other four to 14 and font_color3,
	 * and switches image_step to the matching step picture. The enum notes the swapped order of
	 * Status1 and Status2.
	 */
	private void setTextSize(TextView t1, TextView t2, TextView t3,
			TextView t4, TextView t5, DisplayTextStatus step) {
		if (step == DisplayTextStatus.Status2) {
			t1.setTextSize(18);
			t1.setTextColor(getResources().getColor(R.color.white));
			t2.setTextSize(14);
			t2.setTextColor(getResources().getColor(R.color.font_color3));
			t3.setTextSize(14);
			t3.setTextColor(getResources().getColor(R.color.font_color3));
			t4.setTextSize(14);
			t4.setTextColor(getResources().getColor(R.color.font_color3));
			t5.setTextSize(14);
			t5.setTextColor(getResources().getColor(R.color.font_color3));
			image_step.setImageResource(R.drawable.step1);
		} else if (step == DisplayTextStatus.Status1) {
			t1.setTextSize(14);
			t1.setTextColor(getResources().getColor(R.color.font_color3));
			t2.setTextSize(18);
			t2.setTextColor(getResources().getColor(R.color.white));
			t3.setTextSize(14);
			t3.setTextColor(getResources().getColor(R.color.font_color3));
			t4.setTextSize(14);
			t4.setTextColor(getResources().getColor(R.color.font_color3));
			t5.setTextSize(14);
			t5.setTextColor(getResources().getColor(R.color.font_color3));
			image_step.setImageResource(R.drawable.step2);
		} else if (step == DisplayTextStatus.Status3) {
			t1.setTextSize(14);
			t1.setTextColor(getResources().getColor(R.color.font_color3));
			t2.setTextSize(14);
			t2.setTextColor(getResources().getColor(R.color.font_color3));
			t3.setTextSize(18);
			t3.setTextColor(getResources().getColor(R.color.white));
			t4.setTextSize(14);
			t4.setTextColor(getResources().getColor(R.color.font_color3));
			t5.setTextSize(14);
			t5.setTextColor(getResources().getColor(R.color.font_color3));
			image_step.setImageResource(R.drawable.step3);
		} else if (step == DisplayTextStatus.Status4) {
			t1.setTextSize(14);
			t1.setTextColor(getResources().getColor(R.color.font_color3));
			t2.setTextSize(14);
			t2.setTextColor(getResources().getColor(R.color.font_color3));
			t3.setTextSize(14);
			t3.setTextColor(getResources().getColor(R.color.font_color3));
			t4.setTextSize(18);
			t4.setTextColor(getResources().getColor(R.color.white));
			t5.setTextSize(14);
			t5.setTextColor(getResources().getColor(R.color.font_color3));
			image_step.setImageResource(R.drawable.step4);
		} else if (step == DisplayTextStatus.Status5) {
			t1.setTextSize(14);
			t1.setTextColor(getResources().getColor(R.color.font_color3));
			t2.setTextSize(14);
			t2.setTextColor(getResources().getColor(R.color.font_color3));
			t3.setTextSize(14);
			t3.setTextColor(getResources().getColor(R.color.font_color3));
			t4.setTextSize(14);
			t4.setTextColor(getResources().getColor(R.color.font_color3));
			t5.setTextSize(18);
			t5.setTextColor(getResources().getColor(R.color.white));
			image_step.setImageResource(R.drawable.step5);
		}
	}

	/**
	 * Turns a yyyyMMddHHmm… string into yyyy-MM-dd HH:mm. A string shorter than 12 characters
	 * makes substring throw StringIndexOutOfBoundsException.
	 */
	private String timeFormat(String time) {
		return time.substring(0, 4) + "-" + time.substring(4, 6) + "-"
				+ time.substring(6, 8) + " " + time.substring(8, 10) + ":"
				+ time.substring(10, 12);
	}

	/**
	 * Null until setAppointment runs. The dialogs, clicks and chargeAction read it directly.
	 */
	private Appointment appointment = null;

	@Override
	public Appointment getAppointment() {
		return this.appointment;
	}

	@Override
	public void collapse(boolean animation) {
		bottom_layout.setVisibility(View.GONE);
	}

	@Override
	public void expand(boolean animation) {
		bottom_layout.setVisibility(View.VISIBLE);
	}

	@Override
	public void canclePayment() {
		charging_layout.setVisibility(View.VISIBLE);
		pay_layout.setVisibility(View.GONE);
	}

	/**
	 * Bound to the title and to every step label. With the bottom panel visible, a tap slides
	 * all_layout down and hides the panel. With the panel gone, the panel appears at once and
	 * all_layout slides up from one full height of itself below.
	 */
	View.OnClickListener viewVisible = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (bottom_layout.getVisibility() == View.VISIBLE) {
				Animation an;
				int bottomHeight = bottom_layout.getHeight();
				int topHeight = title_layout.getHeight() + bottomHeight;
				// ratio is the bottom panel's share of the title plus bottom height; heights of 300
				// and 100 give 0.75. The Y move is that fraction of all_layout's own height.
				float ratio = (float) bottomHeight / topHeight;
				an = new TranslateAnimation(Animation.ABSOLUTE,
						0.0f, Animation.ABSOLUTE, 0.0f,
						Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, ratio);
				an.setDuration(500);
				all_layout.startAnimation(an);
				an.setAnimationListener(new Animation.AnimationListener() {
					public void onAnimationStart(Animation arg0) {
					}

					public void onAnimationRepeat(Animation arg0) {
					}

					public void onAnimationEnd(Animation arg0) {
						// A TranslateAnimation only moves the drawing. The animation is cleared
						// first, then the view is moved by the panel's real height, so it stays
						// down instead of jumping back.
						all_layout.clearAnimation();
						all_layout.offsetTopAndBottom(bottom_layout
								.getHeight());
						bottom_layout.setVisibility(View.GONE);
					}
				});
			} else if (bottom_layout.getVisibility() == View.GONE) {
				Animation an;

				an = new TranslateAnimation(Animation.ABSOLUTE,
						0.0f, Animation.ABSOLUTE, 0.0f,
						Animation.RELATIVE_TO_SELF, 1.0f,
						Animation.RELATIVE_TO_SELF, 0.0f);
				an.setDuration(500);
				all_layout.startAnimation(an);
				bottom_layout.setVisibility(View.VISIBLE);
			}

		}
	};

	@Override
	public void toggleExpandStatus(boolean animation) {
		// A panel that is INVISIBLE counts as not visible here, so it becomes VISIBLE.
		if (bottom_layout.getVisibility() == View.VISIBLE) {
			bottom_layout.setVisibility(View.GONE);
		} else {
			bottom_layout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void closeSwitchButtonAction() {
		switch_btn_m.setState(false);
	}

	@Override
	public void openSwitchButtonAction() {
		switch_btn_m.setState(true);
	}

	/**
	 * init binds one instance of this class to each clickable view, and onClick dispatches on view
	 * id. The instances share state only through the fragment's fields; an id without a case does
	 * nothing.
	 */
	class ClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			double costtime;
			String str;
			switch (v.getId()) {
			case R.id.cancle_text:
				orderCancleChage();
				break;

			case R.id.arriveing:
				commandType = 1;
				// Uses the same empty-or-"null" plan time test as setAppointment, so the dialog
				// names the action shown on the button.
				if (TextUtils.isEmpty(appointment.getPlanStartTime())
						|| TextUtils.isEmpty(appointment.getPlanEndTime())
						|| appointment.getPlanStartTime().equals("null")
						|| appointment.getPlanEndTime().equals("null")) {
					tipDialog("扫描充电", commandType);
				} else {
					tipDialog("降地锁", commandType);
				}
				break;
			case R.id.start_charge:
				commandType = 2;
				str = "开始充电";
				Log.e("commandType ", "commandType  " + commandType);
				tipDialog(str, commandType);
				break;
			case R.id.end_charge:
				commandType = 3;
				str = "结束充电";
				Log.e("commandType ", "commandType  " + commandType);
				tipDialog(str, commandType);
				break;
			case R.id.btn_payment:
				// Recomputes hours and amount from the current appointment before opening the
				// popup, which answers through handler.
				costtime = appointment.getCostTime() / (60 * 60f);
				paytime = String.format("%.2f", costtime);
				paymoney = String.valueOf(appointment.getAmount());

				menuWindow = new PayPopupWindow(getActivity(), handler, paytime,
						paymoney);

				menuWindow.showAtLocation(btn_payment, Gravity.NO_GRAVITY, 0, 0);
				break;
			case R.id.tv_smcd:
				((ChargeManMainActivity) getActivity())
						.goToScanActivity(orderSeq);
				break;
			case R.id.more_layout:
				// Shows the alipay row and the first divider, and hides the bank row, the second
				// divider and this more row itself.
				alipay_layout.setVisibility(View.VISIBLE);
				bank_layout.setVisibility(View.GONE);
				middle_line1.setVisibility(View.VISIBLE);
				middle_line2.setVisibility(View.GONE);
				more_layout.setVisibility(View.GONE);
				break;
			case R.id.btn_pay_jiekou:
				if (listener != null) {
					// The host performs this payment and also gets the switch, so it can read or
					// reset the switch's state.
					listener.orderPaymentJiekouListener(
							AppointmentFragment.this, orderSeq, getId(),
							switch_btn_m);
				}
				break;
			case R.id.sharebutton:
				ShareAction("我刚刚用驿电站充了" + (appointment.getChargeTotal() / 1000f)
						+ "度电，你也来用一用。");
				break;
			}
		}
	}

	/**
	 * Opens a chooser for a plain-text share. listener.onShare runs right after the chooser
	 * starts, not after the user finishes sharing.
	 */
	private void ShareAction(String content) {
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, "驿电站分享");
		intent.putExtra(Intent.EXTRA_TEXT, content);
		intent.putExtra(Intent.EXTRA_TITLE, "驿电站分享");
		// NEW_TASK lets the chooser start as its own task from this activity context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getActivity().startActivity(
				Intent.createChooser(intent, "驿电站分享"));

		listener.onShare(this);
	}

	/**
	 * 执行降地锁/扫描、开始充电、结束充电、支付操作
	 */
	private void chargeAction(int commandType) {
		if (commandType == 1) {
			if (TextUtils.isEmpty(appointment.getPlanStartTime())
					|| TextUtils.isEmpty(appointment.getPlanEndTime())
					|| appointment.getPlanStartTime().equals("null")
					|| appointment.getPlanEndTime().equals("null")) {
				((ChargeManMainActivity) getActivity())
						.goToScanActivity(appointment.getOrderSeq());
				return;
			}
			progressDialog = ProgressDialog.show(getActivity(), "",
					"  正在请求中,请稍等...      ", true);
			SharedPreferences share = getActivity()
					.getSharedPreferences("userinfo", Activity.MODE_PRIVATE);
			// Command 1 reads the token now into a final local. Commands 2 to 4 read sp only when
			// Volley builds the headers.
			final String token = share.getString("token", "");
			String urlString = getResources().getString(R.string.url)
					+ "/EvreadyAPI/carport/lockdown";
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("orderSeq", orderSeq);
			} catch (JSONException e1) {
				Log.e(TAG, "JSON数据异常");
			}
			Log.i("------降地锁------", "------降地锁----");
			JsonObjectRequest jsonObjRequest = new JsonObjectRequest(
					Request.Method.PUT, urlString, jsonObject,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							try {
								Log.i("------降地锁------", response.toString());
								Map<String, String> mapAll = (Map<String, String>) Resolve
										.getInstance()
										.json(response.toString());
								String status = mapAll.get("status");
								Log.i("------status------", status);
								// Lowering the lock counts status "200" as success, while start,
								// end and pay check "0". Any other status here shows the server's
								// message.
								if (status.equals("200")) {
									showToast("操作成功！");
								} else {
									showToast(mapAll.get("message"));
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							progressDialog.dismiss();
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							progressDialog.dismiss();
						}
					}) {
				@Override
				public Map<String, String> getHeaders()
						throws AuthFailureError {
					HashMap<String, String> headers = new HashMap<String, String>();
					headers.put("Token", token);
					headers.put("Stage", getResources().getString(R.string.Stage));
					headers.put("Timestamp", "" + new Timestamp(System.currentTimeMillis()).getTime());
					return headers;
				}
			};
			jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
			jsonObjRequest.setTag(TAG);
			jsonObjRequest.setShouldCache(true);
			MyApplication.getHttpQuesues().add(jsonObjRequest);
			MyApplication.getHttpQuesues().start();
		} else if (commandType == 2) {
			progressDialog = ProgressDialog.show(getActivity(), "",
					"  正在开始,请稍等...      ", true);
			String urlString = getResources().getString(R.string.url)
					+ "/EvreadyAPI/order/start";
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("orderSeq", orderSeq);
			} catch (JSONException e1) {
				Log.e(TAG, "JSON数据异常");
			}
			JsonObjectRequest jsonObjRequest = new JsonObjectRequest(
					Request.Method.PUT, urlString, jsonObject,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							try {
								Log.i("------status------", response.toString());
								Map<String, String> mapAll = (Map<String, String>) Resolve
										.getInstance()
										.json(response.toString());
								String status = mapAll.get("status");
								Log.i("------status------", status);
								progressDialog.dismiss();
								// "0" refreshes the host's orders and "-1" shows the server
								// message. Any other status closes the spinner without any visible
								// result.
								if (status.equals("0")) {
									((ChargeManMainActivity) getActivity())
											.refreshAppointment(ChargeManMainActivity.OrderRefreshType.UserOperation);
								} else if (status.equals("-1")) {
									showToast(mapAll.get("message"));
								}

							} catch (Exception e) {
								e.printStackTrace();
								progressDialog.dismiss();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							progressDialog.dismiss();
						}
					}) {
				@Override
				public Map<String, String> getHeaders()
						throws AuthFailureError {
					HashMap<String, String> headers = new HashMap<String, String>();
					headers.put("Token", sp.getString("token", ""));
					headers.put("Stage", getResources().getString(R.string.Stage));
					headers.put("Timestamp", "" + new Timestamp(System.currentTimeMillis()).getTime());
					return headers;
				}
			};
			jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
			jsonObjRequest.setTag(TAG);
			jsonObjRequest.setShouldCache(true);
			MyApplication.getHttpQuesues().add(jsonObjRequest);
			MyApplication.getHttpQuesues().start();
		} else if (commandType == 3) {
			progressDialog = ProgressDialog.show(getActivity(), "",
					"  正在结束,请稍等...      ", true);
			String urlString = getResources().getString(R.string.url)
					+ "/EvreadyAPI/order/end";
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("orderSeq", orderSeq);
			} catch (JSONException e1) {
				Log.e(TAG, "JSON数据异常");
			}
			JsonObjectRequest jsonObjRequest = new JsonObjectRequest(
					Request.Method.PUT, urlString, jsonObject,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							try {
								Log.i("------status------", response.toString());
								Map<String, String> mapAll = (Map<String, String>) Resolve
										.getInstance()
										.json(response.toString());
								String status = mapAll.get("status");
								Log.i("------status------", status);
								progressDialog.dismiss();
								// Same status rules as start, plus a success toast after the
								// refresh.
								if (status.equals("0")) {
									((ChargeManMainActivity) getActivity())
											.refreshAppointment(ChargeManMainActivity.OrderRefreshType.UserOperation);
									Toast.makeText(getActivity(), "结束充电成功", Toast.LENGTH_SHORT)
											.show();
								} else if (status.equals("-1")) {
									showToast(mapAll.get("message"));
								}

							} catch (Exception e) {
								e.printStackTrace();
								progressDialog.dismiss();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							progressDialog.dismiss();
						}
					}) {
				@Override
				public Map<String, String> getHeaders()
						throws AuthFailureError {
					HashMap<String, String> headers = new HashMap<String, String>();
					headers.put("Token", sp.getString("token", ""));
					headers.put("Stage", getResources().getString(R.string.Stage));
					headers.put("Timestamp", "" + new Timestamp(System.currentTimeMillis()).getTime());
					return headers;
				}
			};
			jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
			jsonObjRequest.setTag(TAG);
			jsonObjRequest.setShouldCache(true);
			MyApplication.getHttpQuesues().add(jsonObjRequest);
			MyApplication.getHttpQuesues().start();
		} else if (commandType == 4) {
			progressDialog = ProgressDialog.show(getActivity(), "",
					"  正在支付,请稍等...      ", true);
			String urlString = getResources().getString(R.string.url)
					+ "/EvreadyAPI/wallet/innerPay";
			JSONObject jsonObject = new JSONObject();
			try {
				// The body carries businessId as orderId and the amount that the ChargeStopped
				// branch stored.
				jsonObject.put("orderId", businessId);
				jsonObject.put("amount", amount);
			} catch (JSONException e1) {
				Log.e(TAG, "JSON数据异常");
			}
			JsonObjectRequest jsonObjRequest = new JsonObjectRequest(
					Request.Method.POST, urlString, jsonObject,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							try {
								Log.e("------status------", response.toString());
								Map<String, String> mapAll = (Map<String, String>) Resolve
										.getInstance()
										.json(response.toString());
								String status = mapAll.get("status");
								Log.e("------status------", status);
								progressDialog.dismiss();
								if (status.equals("0")) {
									// Paid: only this card stays, showing the share panel; the
									// paying state holds order refreshes until onShare.
									listener.orderPaymentListener(AppointmentFragment.this, orderSeq, getId());
									appointment.setSharing(true);
									paymentJiekouAction();
									((ChargeManMainActivity) getActivity())
											.refreshAppointment(ChargeManMainActivity.OrderRefreshType.UserOperation);
									Toast.makeText(getActivity(), "支付成功", Toast.LENGTH_SHORT)
											.show();
								} else if (status.equals("30006")) {
									showToast("金额未计算，请稍后再试！");
								} else {
									showToast(mapAll.get("message"));
								}

							} catch (Exception e) {
								e.printStackTrace();
								progressDialog.dismiss();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// Unlike the other commands, a payment transport error also shows a
							// failure toast.
							Log.e("------error------", "" + error);
							progressDialog.dismiss();
							Toast.makeText(getActivity(), "支付失败！", Toast.LENGTH_SHORT).show();
						}
					}) {
				@Override
				public Map<String, String> getHeaders()
						throws AuthFailureError {
					HashMap<String, String> headers = new HashMap<String, String>();
					headers.put("Token", sp.getString("token", ""));
					headers.put("Stage", getResources().getString(R.string.Stage));
					headers.put("Timestamp", "" + new Timestamp(System.currentTimeMillis()).getTime());
					return headers;
				}
			};
			jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
			jsonObjRequest.setTag(TAG);
			jsonObjRequest.setShouldCache(true);
			MyApplication.getHttpQuesues().add(jsonObjRequest);
			MyApplication.getHttpQuesues().start();
		}
	}

	/**
	 * Checks how far the user is from the stored station before running the pending command.
	 * Location updates stop only on the far branch; after a command runs, the client is left as it
	 * was.
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Degrees become whole micro-degrees, truncated toward zero: 31.5 → 31500000.
			int lat = (int) (location.getLatitude() * 1.0E6);
			int log = (int) (location.getLongitude() * 1.0E6);
			Log.e("lat +  log", "lat " + lat + " log  " + log);
			LatLng shopPoint = MapUtil.gpsTobaidu(mlat, mlog);
			LatLng currentLocation = MapUtil.gpsTobaidu(lat, log);
			double distances = MapUtil.getDistanceFromAToB(currentLocation,
					shopPoint);
			String distance = Tools.getKilometre(distances);

			// The distance text from Tools.getKilometre is turned into an integer. A result of 100
			// or less runs the current commandType again.
			if (ComUtility.objectToInteger(distance) <= 100) {
				chargeAction(commandType);
			} else {
				Toast.makeText(getActivity(), "请靠近网点", Toast.LENGTH_SHORT)
						.show();
				mLocationClient.stop();
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * Copies the prepay fields from a server map with lower-case keys into a new PayReq. A missing
	 * key leaves its field null.
	 */
	private void genPayReq(Map<String, String> result) {
		req = new PayReq();
		req.appId = result.get("appid");
		req.partnerId = result.get("partnerid");
		req.prepayId = result.get("prepayid");
		req.packageValue = result.get("package");
		req.nonceStr = result.get("noncestr");
		req.timeStamp = result.get("timestamp");
		req.sign = result.get("sign");
	}

	private void sendPayReq() {
		// Registers the app id with the api from init, then sends the request that genPayReq
		// built.
		api.registerApp("YOUR_WECHAT_APP_ID");
		api.sendReq(req);
	}

	private void showToast(String meg) {
		Toast.makeText(getActivity(), meg, Toast.LENGTH_LONG).show();
	}

	/*
	 * 刷新 预支付
	 */
	public void refreshPay() {
		final ProgressDialog pd = new ProgressDialog(getActivity());
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.show();
		pd.setCancelable(false);
		new Thread() {
			@Override
			public void run() {
				try {
					Thread.sleep(10000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				pd.cancel();
			}
		}.start();
	}

	/**
	 * Finds every view and wires the clicks. title, content and content_time get their font
	 * through Tools.getFont.
	 */
	private void init(View view) {
		kasd_layout = (LinearLayout) view.findViewById(R.id.ll_kscd);
		tv_jds = (TextView) view.findViewById(R.id.tv_jds);
		tv_smcd = (TextView) view.findViewById(R.id.tv_smcd);
		tv_jds.setOnClickListener(new ClickListener());
		tv_smcd.setOnClickListener(new ClickListener());
		all_layout = (LinearLayout) view.findViewById(R.id.all_layout);
		middle_line1 = view.findViewById(R.id.middle_line1);
		middle_line2 = view.findViewById(R.id.middle_line2);
		step_appoint = (TextView) view.findViewById(R.id.step_appoint);
		step_start = (TextView) view.findViewById(R.id.step_start);
		step_charging = (TextView) view.findViewById(R.id.step_charging);
		step_payment = (TextView) view.findViewById(R.id.step_payment);
		step_finish1 = (TextView) view.findViewById(R.id.step_finish1);
		point = (ImageButton) view.findViewById(R.id.point);
		title = (TextView) view.findViewById(R.id.title);
		content = (TextView) view.findViewById(R.id.content);
		content_time = (TextView) view.findViewById(R.id.content_time);
		Tools.getFont(this.getActivity(), title);
		Tools.getFont(this.getActivity(), content);
		Tools.getFont(this.getActivity(), content_time);
		cancle_text = (TextView) view.findViewById(R.id.cancle_text);
		cancle_text.setOnClickListener(new ClickListener());
		// setFlags replaces all paint flags with underline alone, so anti-aliasing has to be
		// switched back on afterwards.
		cancle_text.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		cancle_text.getPaint().setAntiAlias(true);
		payHour = (TextView) view.findViewById(R.id.payHour);
		payYuan = (TextView) view.findViewById(R.id.payYuan);

		arriveing = (Button) view.findViewById(R.id.arriveing);
		arriveing.setOnClickListener(new ClickListener());
		start_charge = (Button) view.findViewById(R.id.start_charge);
		start_charge.setOnClickListener(new ClickListener());
		end_charge = (Button) view.findViewById(R.id.end_charge);
		end_charge.setOnClickListener(new ClickListener());
		btn_payment = (Button) view.findViewById(R.id.btn_payment);
		btn_payment.setOnClickListener(new ClickListener());
		pay_finish = (Button) view.findViewById(R.id.pay_finish);
		pay_finish.setOnClickListener(new ClickListener());
		btn_pay_jiekou = (Button) view.findViewById(R.id.btn_pay_jiekou);
		btn_pay_jiekou.setOnClickListener(new ClickListener());
		car_image_layout = (LinearLayout) view
				.findViewById(R.id.car_image_layout);
		car_iamge = (ImageView) view.findViewById(R.id.car_iamge);

		image_step = (ImageView) view.findViewById(R.id.image_step);
		title_layout = (LinearLayout) view.findViewById(R.id.title_layout);
		bottom_layout = (LinearLayout) view.findViewById(R.id.bottom_layout);
		charging_layout = (LinearLayout) view
				.findViewById(R.id.charging_layout);
		pay_layout = (LinearLayout) view.findViewById(R.id.pay_layout);

		alipay_layout = (LinearLayout) view.findViewById(R.id.alipay_layout);
		alipay_layout.setOnClickListener(new ClickListener());
		share_layout = (LinearLayout) view.findViewById(R.id.share_layout);
		bank_layout = (LinearLayout) view.findViewById(R.id.bank_layout);
		more_layout = (LinearLayout) view.findViewById(R.id.more_layout);
		more_layout.setOnClickListener(new ClickListener());
		alipay_check = (ImageView) view.findViewById(R.id.alipay_check);
		// These taps slide the card through viewVisible instead of going through ClickListener.
		title_layout.setOnClickListener(viewVisible);
		step_appoint.setOnClickListener(viewVisible);
		step_start.setOnClickListener(viewVisible);
		step_charging.setOnClickListener(viewVisible);
		step_payment.setOnClickListener(viewVisible);
		step_finish1.setOnClickListener(viewVisible);
		switch_btn_m = (SlideSwitch) view.findViewById(R.id.switch_btn_m);
		share_button = (LinearLayout) view.findViewById(R.id.sharebutton);
		share_button.setOnClickListener(new ClickListener());
		pay_layout_ll = (LinearLayout) view.findViewById(R.id.pay_layout_ll);
		
		// The api is created without an app id; sendPayReq registers one just before it sends.
		api = WXAPIFactory
				.createWXAPI(getActivity(),
						null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}
}
