/*
 * Lets the user pick a booking window for a charging spot and submits it to the server. onCreate
 * reads the minimum and maximum times from the intent and mirrors them into minute-precision
 * Calendars. It narrows the maximum when a following window (nextminimum/nextmaximum) starts too
 * soon after it, then passes both limits and a default begin/end to the time-select fragment.
 * Tapping the appointment button opens a confirmation dialog (onAppointmentCilck), and confirming
 * it calls appointmentCilck. appointmentCilck sends an authenticated PUT to the subscribe endpoint
 * and, on status "0", sets a success result and finishes. TimeSelectActivityHandler delivers
 * asynchronous REST results to onOrderStackResponse and onError.
 */
package com.valneto.yidianzhan.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.valneto.common.imap.ActivityBase;
import com.valneto.isv.chargeman.app.domain.OrderStackInputBean;
import com.valneto.isv.chargeman.app.domain.OrderStackResultBean;
import com.valneto.yidianzhan.MyApplication;
import com.valneto.yidianzhan.R;
import com.valneto.yidianzhan.interfaces.TimeSelectFragmentAction;
import com.valneto.yidianzhan.interfaces.TimeSelectFragmentListener;
import com.valneto.yidianzhan.volley.Resolve;

import java.io.Serializable;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TimeSelectActivity extends ActivityBase implements View.OnClickListener,TimeSelectFragmentListener {
    public static final int APPOINTMENT_SUCCESS = 1000;
    public static final int APPOINTMENT_FAIL = 1001;
    public Button appointment_btn;
    private final static String TAG = "TimeSelect";
    private TimeSelectActivityHandler handler;
    private ProgressDialog progressDialog = null;
    private TimeSelectFragmentAction timeselect = null;
    private Date minimumTime = null;
    private Date maximumTime = null;
    private Date minimumTime2 = null;
    private Date maximumTime2 = null;
    private TextView mintime = null;
    private TextView maxtime = null;
    private TextView minmax = null;
    /**
     * The four Calendars hold the window limits truncated to the minute. They are written through
     * setDate/copyDate and compared with before/after, so seconds never affect a comparison.
     */
    private Calendar minCalendar = Calendar.getInstance();
    private Calendar maxCalendar = Calendar.getInstance();
    private Calendar minCalendar2 = Calendar.getInstance();
    private Calendar maxCalendar2 = Calendar.getInstance();

    /**
     * minimumStep is in minutes and maxInterval is in hours. Both are shown in the minmax label
     * and handed to the fragment, and minimumStep is also the gap that must separate this window's
     * maximum from the next window's minimum.
     */
    private int minimumStep = 30;
    private int maxInterval = 6;

    /**
     * These hold yyyyMMddHHmmss strings and are sent as planStartTime/planEndTime.
     */
    String startTime="";
    String endTime="";
    private ImageView returnback = null;
    private String time = null;
    private boolean showdate = true;

    /**
     * These are human-readable forms of the chosen window, built only for the confirmation dialog
     * text.
     */
    private String startTimeString = "";
    private String endTimeString = "";

    private int ChongDianZhanId;
    private String ChongDianZhanName;
    private int ChongDianZhuangId;
    private String ChongDianZhuangName;

    /**
     * 把src的日期时间复制到desc，秒和毫秒清零
     */
    private void copyDate(Calendar src, Calendar desc) {
        // Copies field by field rather than by millis, so desc keeps its own time zone and only
        // the minute-level wall-clock value is transferred.
        desc.set(Calendar.YEAR, src.get(Calendar.YEAR));
        desc.set(Calendar.MONTH, src.get(Calendar.MONTH));
        desc.set(Calendar.DAY_OF_MONTH, src.get(Calendar.DAY_OF_MONTH));
        desc.set(Calendar.HOUR_OF_DAY, src.get(Calendar.HOUR_OF_DAY));
        desc.set(Calendar.MINUTE, src.get(Calendar.MINUTE));
        desc.set(Calendar.SECOND, 0);
        desc.set(Calendar.MILLISECOND, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The handler must exist before super.onCreate because the base class receives it there
        // along with the layout.
        handler = new TimeSelectActivityHandler(this);
        super.onCreate(R.layout.activity_time_select,
                handler,
                savedInstanceState);
        // The views are looked up only after super.onCreate has been given the layout.
        minmax = (TextView) this.findViewById(R.id.minmax);
        String minmaxmessage = "最短预约时间：" + minimumStep + "分钟，";
        minmaxmessage = minmaxmessage + "最长预约时间：" + maxInterval + "小时";
        minmax.setText(minmaxmessage);
        returnback = (ImageView) findViewById(R.id.btn_menu);
        returnback.setOnClickListener(this);
        appointment_btn = (Button) findViewById(R.id.appointment_btn);
        appointment_btn.setOnClickListener(this);
        Intent intent = getIntent();
        Serializable minimumExtra = intent.getSerializableExtra("minimum");
        if (minimumExtra instanceof Date) {
            // 传入的最小时间往后推15分钟
            minimumTime = (Date) minimumExtra;
            // Date normalises minute overflow, so an extra of 10:50 becomes 11:05. This changes
            // the Date object taken from the extra, and that same object is later given to the
            // fragment.
            minimumTime.setMinutes(minimumTime.getMinutes() + 15);
            setMinimumTime(minimumTime);
        }else{
            // With no usable extra, the earliest start is the current moment.
            minimumTime=new Date();
            setMinimumTime(minimumTime);
        }
        Serializable maximumExtra = intent.getSerializableExtra("maximum");
        if (maximumExtra instanceof Date) {
            maximumTime = (Date) maximumExtra;
            setMaximumTime(maximumTime);
        }else{
            // 没有最大时间时，取当前时间往后480分钟
            maximumTime=new Date();
            setMaximumTime(maximumTime);
            addMinutes(maxCalendar,480);
            maximumTime=new Date(maxCalendar.getTimeInMillis());
        }
        Serializable nextMinimumExtra = intent.getSerializableExtra("nextminimum");
        if (nextMinimumExtra instanceof Date) {
            minimumTime2 = (Date) nextMinimumExtra;
            setMinimumTime2(minimumTime2);
        }
        Serializable nextMaximumExtra = intent.getSerializableExtra("nextmaximum");
        if (nextMaximumExtra instanceof Date) {
            maximumTime2 = (Date) nextMaximumExtra;
            setMaximumTime2(maximumTime2);
        }

        // 与下一段时间冲突时，用第二段的最大时间作为最大时间
        if (minimumTime2 != null) {
            // This pulls the next window's start back by minimumStep, and minCalendar2 stays
            // shifted afterwards. Example: max 18:00 and nextminimum 17:45 give 17:15, which is
            // before 18:00, so the maximum is replaced by nextmaximum.
            addMinutes(minCalendar2, -minimumStep);
            if (minCalendar2.before(maxCalendar)) {
                copyDate(maxCalendar2, maxCalendar);
                // maximumTime is rebuilt from maxCalendar so the fragment receives the adjusted
                // limit rather than the original extra.
                maximumTime=new Date(maxCalendar.getTimeInMillis());
            }
        }
        // The fragment is configured only if it implements the action interface; otherwise the
        // field stays null.
        Fragment fragment = this.getFragmentManager().findFragmentById(R.id.timeselectfragment);
        if (fragment instanceof TimeSelectFragmentAction) {
            this.timeselect = (TimeSelectFragmentAction) fragment;
            this.timeselect.setMaximumLength(maxInterval);
            this.timeselect.setMinimumStep(minimumStep);
            // updatemintime and updatemaxtime render from minCalendar/maxCalendar, not from the
            // Date fields.
            if (minimumTime != null) {
                this.timeselect.setMinimumTime(minimumTime);
                this.updatemintime();

            }
            if (maximumTime != null) {
                this.timeselect.setMaximumTime(maximumTime);
                this.updatemaxtime();
            }
            this.timeselect.setBeginTime(minimumTime);

            // 默认结束时间为开始后90分钟，不超过最大时间
            Calendar c1 = Calendar.getInstance();
            // Example: min 10:00 and max 11:00 give a candidate of 11:30, which is after 11:00, so
            // the default end becomes 11:00.
            c1.setTimeInMillis(minimumTime.getTime());
            c1.add(Calendar.MINUTE, 90);
            Calendar c2 = Calendar.getInstance();
            c2.setTimeInMillis(maximumTime.getTime());

            if(c1.after(c2)) {
                c1.setTimeInMillis(maximumTime.getTime());
            }
            this.timeselect.setEndTime(c1.getTime());
            this.timeselect.setFocus(false);
            this.timeselect.refresh(500l);

        }
        // Both ids default to 0 when the extra is absent. ChongDianZhuangId is later sent as
        // carportSeq.
        ChongDianZhanId = intent.getIntExtra("ChongDianZhanId", 0);
        ChongDianZhanName = intent.getStringExtra("ChongDianZhanName");

        ChongDianZhuangId = intent.getIntExtra("ChongDianZhuangId", 0);
        ChongDianZhuangName = intent.getStringExtra("ChongDianZhuangName");
    }

    /**
     * 把当前的时间增加若干分钟
     */
    private void addMinutes(Calendar time, int minutes) {
        time.add(Calendar.MINUTE, minutes);
    }

    /**
     * 格式化显示的日期时间
     */
    private String formatDate(Calendar time, boolean withDate) {
        String content = "";
        if (withDate) {
            // The month is not padded but the day is. March 5, 09:07 with the date gives "3/05"
            // followed by a newline and "09:07".
            content = content + (time.get(Calendar.MONTH) + 1) + "/" + String.format("%02d", time.get(Calendar.DAY_OF_MONTH)) + "\n";
        }
        content = content + String.format("%02d", time.get(Calendar.HOUR_OF_DAY)) + ":" + String.format("%02d", time.get(Calendar.MINUTE));
        return content;
    }

    /**
     * 判断两个时间是否同一天
     */
    private boolean isSameDay(Calendar c1, Calendar c2) {
        // Compares calendar fields, not millis, so two times on the same date in each calendar's
        // own zone count as one day whatever their hours. The +1 on the month has no effect on the
        // result.
        int year1 = c1.get(Calendar.YEAR);
        int month1 = c1.get(Calendar.MONTH) + 1;
        int date1 = c1.get(Calendar.DAY_OF_MONTH);
        int year2 = c2.get(Calendar.YEAR);
        int month2 = c2.get(Calendar.MONTH) + 1;
        int date2 = c2.get(Calendar.DAY_OF_MONTH);
        if (year1 == year2) {
            if (month1 == month2) {
                if (date1 == date2) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 更新最小时间
     */
    private void updatemintime() {
        // With showdate set, the date is always shown. Otherwise it is shown only when min and max
        // fall on different days.
        if (this.showdate) {
            if (mintime != null)
                mintime.setText(this.formatDate(minCalendar, true));
        } else {
            boolean sameday = isSameDay(minCalendar, maxCalendar);
            if (mintime != null)
                mintime.setText(this.formatDate(minCalendar, !sameday));
        }
    }

    /**
     * 设置时间
     */
    private void setDate(Calendar calendar, int year, int month, int day_of_month, int hourofday, int minute) {
        calendar.set(Calendar.YEAR, year);
        // Callers pass a 1-based month, and Calendar wants it 0-based. The calendar is lenient, so
        // out-of-range values roll over, for example minute 75 becomes the next hour plus 15.
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, day_of_month);
        calendar.set(Calendar.HOUR_OF_DAY, hourofday);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /**
     * 设置最小时间
     */
    public boolean setMinimumTime(Date time) {
        // Splits the Date with the deprecated getters, which read the default time zone. The month
        // is made 1-based because setDate subtracts 1 again.
        @SuppressWarnings("deprecation")
        int year = time.getYear() + 1900;
        @SuppressWarnings("deprecation")
        int month = time.getMonth() + 1;
        @SuppressWarnings("deprecation")
        int date = time.getDate();
        @SuppressWarnings("deprecation")
        int hour = time.getHours();
        @SuppressWarnings("deprecation")
        int minute = time.getMinutes();
        // The boolean (max strictly after min) is ignored by onCreate.
        return setMinimumTime(year, month, date, hour, minute);
    }

    /**
     * 设置最大时间
     */
    public boolean setMaximumTime(Date time) {
        @SuppressWarnings("deprecation")
        int year = time.getYear() + 1900;
        @SuppressWarnings("deprecation")
        int month = time.getMonth() + 1;
        @SuppressWarnings("deprecation")
        int date = time.getDate();
        @SuppressWarnings("deprecation")
        int hour = time.getHours();
        @SuppressWarnings("deprecation")
        int minute = time.getMinutes();

        return setMaximumTime(year, month, date, hour, minute);
    }

    /**
     * 设置最小时间2
     */
    public boolean setMinimumTime2(Date time) {
        @SuppressWarnings("deprecation")
        int year = time.getYear() + 1900;
        @SuppressWarnings("deprecation")
        int month = time.getMonth() + 1;
        @SuppressWarnings("deprecation")
        int date = time.getDate();
        @SuppressWarnings("deprecation")
        int hour = time.getHours();
        @SuppressWarnings("deprecation")
        int minute = time.getMinutes();
        return setMinimumTime2(year, month, date, hour, minute);
    }

    /**
     * 设置最大时间2
     */
    public boolean setMaximumTime2(Date time) {
        @SuppressWarnings("deprecation")
        int year = time.getYear() + 1900;
        @SuppressWarnings("deprecation")
        int month = time.getMonth() + 1;
        @SuppressWarnings("deprecation")
        int date = time.getDate();
        @SuppressWarnings("deprecation")
        int hour = time.getHours();
        @SuppressWarnings("deprecation")
        int minute = time.getMinutes();

        return setMaximumTime2(year, month, date, hour, minute);
    }

    /**
     * 根据时间设置最小时间
     */
    public boolean setMinimumTime(int year, int month, int date, int hour, int minute) {
        setDate(minCalendar, year, month, date, hour, minute);
        // Compares against whatever maxCalendar holds at that moment, so the result depends on
        // call order. Before any maximum is set, maxCalendar still holds the instant the activity
        // object was created.
        return maxCalendar.after(minCalendar);
    }

    /**
     * 根据时间设置最大时间
     */
    public boolean setMaximumTime(int year, int month, int date, int hour, int minute) {
        setDate(maxCalendar, year, month, date, hour, minute);
        return maxCalendar.after(minCalendar);
    }

    /**
     * 根据时间设置最小时间2
     */
    public boolean setMinimumTime2(int year, int month, int date, int hour, int minute) {
        // Only the next-window pair is involved here. Its result never affects
        // minCalendar/maxCalendar.
        setDate(minCalendar2, year, month, date, hour, minute);
        return maxCalendar2.after(minCalendar2);
    }

    /**
     * 根据时间设置最大时间2
     */
    public boolean setMaximumTime2(int year, int month, int date, int hour, int minute) {
        setDate(maxCalendar2, year, month, date, hour, minute);
        return maxCalendar2.after(minCalendar2);
    }

    /**
     * 更新最大时间
     */
    private void updatemaxtime() {
        if (this.showdate) {
            if (maxtime != null)
                maxtime.setText(this.formatDate(maxCalendar, true));
        } else {
            boolean sameday = this.isSameDay(minCalendar, maxCalendar);
            if (maxtime != null)
                maxtime.setText(this.formatDate(maxCalendar, !sameday));
        }
    }

    @Override
    @SuppressLint("SimpleDateFormat")
    public void appointmentCilck() {
        // If MyApplication.time is null, the window comes from the fragment. Otherwise, the
        // strings stored in MyApplication are sent unchanged.
        if (MyApplication.time==null) {
            if (timeselect!=null) {
                Date begin=timeselect.getBeginTime();
                Date end=timeselect.getEndTime();
                SimpleDateFormat sd=new SimpleDateFormat("yyyyMMddHHmmss",Locale.CHINA);
                startTime=sd.format(begin);
                endTime=sd.format(end);
            }
            if (timeselect!=null) {
                Date begin=timeselect.getBeginTime();
                Date end=timeselect.getEndTime();
                SimpleDateFormat sd=new SimpleDateFormat("yyyyMMddHHmmss");
                startTime=sd.format(begin);
                endTime=sd.format(end);
            }
        }else{
            startTime=MyApplication.startTime;
            endTime=MyApplication.endTime;
        }

        //获取已保存的用户信息
        SharedPreferences sharedPreferences=this.getSharedPreferences("userinfo", MODE_PRIVATE);
        final String token=sharedPreferences.getString("token", "");	//获取TOKEN

        // A missing or empty token opens the login screen, and no request or progress dialog is
        // created.
        if(token.equals("")){
            Intent intent=new Intent(this,LoginActivity.class);
            startActivity(intent);
        }else{
            // The progress dialog is dismissed in the success, parse-failure and network-error
            // paths.
            progressDialog = ProgressDialog.show(this, "",
                    "  正在预约,请稍等...      ", true); // 显示dialog
            String urlString = getResources().getString(R.string.url)+"/EvreadyAPI/order/subscribe";
            JSONObject jsonObject = new JSONObject();
            // A JSONException is only logged, and the request is still sent with whatever fields
            // were put before the failure.
            try {
                jsonObject.put("carportSeq", ChongDianZhuangId);
                jsonObject.put("planStartTime", startTime);
                jsonObject.put("planEndTime", endTime);
                Log.e("ChongDianZhuangId", "ChongDianZhuangId: "+ChongDianZhuangId);
            } catch (JSONException e1) {
                Log.e(TAG, "JSON数据异常");
            }
            // The window is submitted as an HTTP PUT with the JSON object as body.
            JsonObjectRequest jsonObjRequest = new JsonObjectRequest(
                    Request.Method.PUT, urlString, jsonObject,
                    new Response.Listener<JSONObject>() {
                        @SuppressWarnings( "unchecked" )
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                //接收响应返回的数据
                                Log.e("------status------", response.toString());
                                // Resolve turns the reply into a map, and "status" is read as a
                                // String. A missing status or a non-map result throws and falls
                                // into the catch below.
                                Map<String, Object> mapAll =(Map<String, Object>) Resolve.getInstance().json(response.toString());
                                //解析响应返回的status状态码
                                String status=(String) mapAll.get("status");
                                Log.e("------status------", status);
                                progressDialog.dismiss();	//取消dialog
                                if(status.equals("0")){

                                    Intent intent = new Intent();
                                    // Success is reported with ChargeManMainActivity's result
                                    // code, and the activity finishes.
                                    setResult(ChargeManMainActivity.APPOINTMENT_SUCCESS, intent);
                                    finish();
                                }else{
                                    // Any status other than "0" shows the server's message and
                                    // leaves the screen open so the user can retry.
                                    showToast((String)mapAll.get("message"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // A reply without a readable status still ends the wait.
                                progressDialog.dismiss();
                                showToast("预约失败，请重试");
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A transport failure only logs and dismisses the dialog, without a toast.
                    Log.e("------error------", ""+error);
                    progressDialog.dismiss();
                }
            }){
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Headers are built inside getHeaders, so Timestamp is the epoch-millisecond
                    // value at the moment Volley asks for them.
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Token", token);
                    headers.put("Stage", getResources().getString(R.string.Stage));
                    headers.put("Timestamp", ""+new Timestamp(System.currentTimeMillis()).getTime());
                    return headers;
                }
            };
            //设置超时时间以及最大重试次数
            int socketTimeout = 5000;	//超时设置为5秒
            // Volley's DefaultRetryPolicy allows one retry here. With a backoff multiplier of 1.0,
            // the timeout grows from 5000 ms to 10000 ms for that retry.
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                    1,
                    1.0f);
            jsonObjRequest.setRetryPolicy(policy);
            // The tag lets requests from this screen be cancelled as a group through the queue.
            jsonObjRequest.setTag(TAG);
            jsonObjRequest.setShouldCache(true);
            // Add the request to the RequestQueue.
            MyApplication.getHttpQuesues().add(jsonObjRequest);
            MyApplication.getHttpQuesues().start();
        }

    }
    private void showToast(String meg) {
        Toast.makeText(this, meg, Toast.LENGTH_LONG).show();
    }

    /**
     * Reached from TimeSelectActivityHandler, which calls it only for status 0, with success
     * handled as in appointmentCilck.
     */
    public void onOrderStackResponse(long callSequence,
                                     OrderStackInputBean request,
                                     OrderStackResultBean response) {
        if (response.getStatus() == 0) {
            Intent intent = new Intent();
            setResult(ChargeManMainActivity.APPOINTMENT_SUCCESS, intent);
            finish();// 结束本窗体
        } else {
            Toast.makeText(this, "[onOrderStackResponse]" + response.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * The toast prefixes the fixed text with the service id in brackets, for example "[12]…". The
     * errorMessage argument is not displayed.
     */
    public void onError(long callSequence, int serviceId, String serviceName,
                        String errorMessage) {
        String errorDisplay = null;
        errorDisplay = "连接服务器出错，请检查网络，并重新点击确定预约按钮进行预约";
        Toast.makeText(this, "[" + serviceId + "]" + errorDisplay, Toast.LENGTH_LONG).show();
    }

    /**
     * Formats the fragment's begin/end for the dialog, for example "2024年03月05日 09点07分".
     */
    private void setTimeString(){
        if (timeselect!=null) {
            Date begin = timeselect.getBeginTime();
            Date end = timeselect.getEndTime();
            SimpleDateFormat sd = new SimpleDateFormat("yyyy年MM月dd日 HH点mm分", Locale.CHINA);
            startTimeString = sd.format(begin);
            endTimeString = sd.format(end);
        }
        if (timeselect!=null) {
            Date begin = timeselect.getBeginTime();
            Date end = timeselect.getEndTime();
            SimpleDateFormat sd = new SimpleDateFormat("yyyy年MM月dd日 HH点mm分",Locale.CHINA);
            startTimeString = sd.format(begin);
            endTimeString = sd.format(end);
        }
    }

    private void onAppointmentCilck(){
        AlertDialog.Builder builer = new AlertDialog.Builder(this);
        builer.setTitle("驿电站预约");

        // When MyApplication.time is set, each of startTime/endTime that is present is parsed from
        // yyyyMMddHHmmss, and the fragment supplies whichever is null.
        if (MyApplication.time==null) {
            setTimeString();
        }else{
            SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMddHHmmss");
            Date endtodate=null;
            if(MyApplication.startTime==null){
                Date begin = timeselect.getBeginTime();
                try {
                    endtodate = sdf.parse(MyApplication.endTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                SimpleDateFormat sd=new SimpleDateFormat("yyyy年MM月dd日 HH点mm分",Locale.CHINA);
                startTimeString = sd.format(begin);
                endTimeString = sd.format(endtodate);
            } else if (MyApplication.endTime==null) {
                Date strtodate = null;
                try {
                    strtodate = sdf.parse(MyApplication.startTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Date end = timeselect.getEndTime();
                SimpleDateFormat sd=new SimpleDateFormat("yyyy年MM月dd日 HH点mm分",Locale.CHINA);
                startTimeString = sd.format(strtodate);
                endTimeString = sd.format(end);
            }else{
                try {
                    Date strtodate = sdf.parse(MyApplication.startTime);
                    Date endtodate2 = sdf.parse(MyApplication.endTime);
                    SimpleDateFormat sd=new SimpleDateFormat("yyyy年MM月dd日 HH点mm分",Locale.CHINA);
                    startTimeString = sd.format(strtodate);
                    endTimeString = sd.format(endtodate2);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        // The dialog text is built from startTimeString/endTimeString as set just above.
        builer.setMessage("您选择的预约时间段为" + startTimeString + "到" + endTimeString + "。" + "您确定要预约吗？");
        // The positive slot carries the cancel label and only dismisses. The confirm action sits
        // on the negative button.
        builer.setPositiveButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }

        });
        builer.setNegativeButton("确定",new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The booking request is sent only after the user confirms here.
                appointmentCilck();
            }
        });
        AlertDialog dialog = builer.create();
        dialog.show();
        // Once it is non-cancelable, back and outside taps do nothing, so the dialog closes only
        // through one of its two buttons.
        dialog.setCancelable(false);
    }
    private void onReturnToMap() {
        AlertDialog.Builder builer = new AlertDialog.Builder(this);
        builer.setTitle("驿电站预约");
        builer.setMessage("您确定取消预约，返回地图界面吗");
        builer.setPositiveButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }

        });
        builer.setNegativeButton("确定",new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Finishes without calling setResult, so the caller gets the default result rather
                // than APPOINTMENT_SUCCESS.
                finish();
            }
        });
        AlertDialog dialog = builer.create();
        dialog.show();
        dialog.setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The back icon and the appointment button share this listener. Any other view id is
        // ignored.
        switch (id) {
            case R.id.btn_menu:
                onReturnToMap();
                break;
            case R.id.appointment_btn:
                onAppointmentCilck();
                break;
            default:
                break;
        }
    }
    /**
     * Formats epoch milliseconds as yyyyMMddHHmmss in the default time zone, the same layout used
     * for planStartTime/planEndTime. SimpleDateFormat.format accepts the Long as a Number.
     */
    public static String getStringDate(Long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        String dateString = formatter.format(time);
        return dateString;
    }
}
