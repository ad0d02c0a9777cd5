/*
 * Drives a password-reset screen: the user enters a phone number, requests an SMS verification
 * code, then submits that code with a new password typed twice. onAction, bound to the send and
 * confirm views, checks the fields and calls getSMSVerifyCode or findPass. Each of these posts a
 * JSON body through Volley to the server URL from resources and acts on the reply's status field.
 * The smsRequestIdle flag and the timeCount countdown are shared by onAction, the SMS callbacks
 * and a Timer task, so a code can be requested only when no request is pending and no countdown is
 * running.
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

import java.net.URLDecoder;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPassActivity extends ActivityBase {

    private RestApp app;
    /**
     * Blocking dialog for the request in flight; each request replaces it and that request's
     * success or error callback dismisses it.
     */
    private ProgressDialog progressDialog = null;
    /**
     * Label of the send button; it shows the remaining seconds while a resend is locked.
     */
    private TextView check_forget_sms_time;
    private EditText forget_passWord_phoneTxt; // 手机号
    private EditText forget_smsCodeTxt;// 验证码
    private EditText forget_passWord_pass0Txt; //新密码
    private EditText forget_passWord_pass1Txt; //密码确认
    public static final String TAG = "registOK";
    private Handler handler = new Handler();
    private TimerTask timerTask;
    /**
     * Seconds left before another code may be requested; 60 means no countdown is running, and the
     * tick resets it to 60 once it drops below zero.
     */
    private int timeCount = 60;
    /**
     * One timer for the whole activity; countdown tasks are scheduled on it and onDestroy cancels
     * it, after which it cannot schedule again.
     */
    private Timer timer = new Timer();
    /**
     * False from the moment an SMS request is sent until its success or error callback runs, so
     * repeated taps don't send duplicate requests.
     */
    private Boolean smsRequestIdle = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pass);
        // The cast assumes the application object is a RestApp and throws ClassCastException
        // otherwise.
        app = (RestApp) ForgetPassActivity.this.getApplication();
        check_forget_sms_time = (TextView) findViewById(R.id.check_forget_sms_time);
        forget_passWord_phoneTxt = (EditText) findViewById(R.id.forget_passWord_phoneTxt);

        forget_smsCodeTxt = (EditText) findViewById(R.id.forget_smsCodeTxt);
        forget_passWord_pass0Txt = (EditText) findViewById(R.id.forget_passWord_pass0Txt);
        forget_passWord_pass1Txt = (EditText) findViewById(R.id.forget_passWord_pass1Txt);
        // 返回按钮
        LinearLayout linearBackBtn = (LinearLayout) findViewById(R.id.forget_pass_back);
        linearBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Click handler shared by the send-code and confirm views, chosen by view id; all four fields
     * are read and trimmed first, though each branch uses only some of them.
     */
    public void onAction(View v) {
        String mobilePhone = forget_passWord_phoneTxt.getText().toString()
                .trim();  //手机号
        String newPassWord = forget_passWord_pass0Txt.getText().toString()
                .trim(); //密码

        String verifyCode = forget_smsCodeTxt.getText().toString().trim();
        String confirmPassWord = forget_passWord_pass1Txt.getText().toString().trim();
        switch (v.getId()) {
            case R.id.forget_sms_send_layout:
                if (Tools.isMobileNO(mobilePhone)) {
                    // Both must hold: no request pending and timeCount back at 60. For example, 20
                    // seconds into a countdown timeCount is about 40, so the tap only shows the
                    // please-wait toast.
                    if (smsRequestIdle && timeCount == 60) {
                        smsRequestIdle = false;
                        // Cancels any earlier countdown task before a new one can be scheduled on
                        // the shared timer.
                        if (timerTask != null)
                            timerTask.cancel();
                        check_forget_sms_time.setText("发送");
                        getSMSVerifyCode(mobilePhone);
                    } else {
                        Toast.makeText(getApplicationContext(), "正在发送中，请耐心等待...", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // The number failed the format check; an empty field gets its own prompt.
                    if ("".equals(mobilePhone)) {
                        Toast.makeText(getApplicationContext(), "请输入手机号码！", Toast.LENGTH_SHORT).
                                show();
                    } else {
                        Toast.makeText(getApplicationContext(), "请输入正确的手机号码！", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.forget_passWord_confirm:
                // Checks run in order and stop at the first failure, so only one toast shows; the
                // two passwords are compared only after both are filled.
                if ("".equals(mobilePhone)) {
                    Toast.makeText(getApplicationContext(), "请输入手机号码!", Toast.LENGTH_SHORT).show();
                } else if ("".equals(verifyCode)) {
                    Toast.makeText(getApplicationContext(), "请输入手机验证码!", Toast.LENGTH_SHORT).show();
                } else if ("".equals(newPassWord)) {
                    Toast.makeText(getApplicationContext(), "请输入您的新密码!", Toast.LENGTH_SHORT).show();
                } else if ("".equals(confirmPassWord)) {
                    Toast.makeText(getApplicationContext(), "请确认您的新密码!", Toast.LENGTH_SHORT).show();
                } else if (!newPassWord.equals(confirmPassWord)) {
                    Toast.makeText(getApplicationContext(), "您两次输入的密码不一致，请重新输入！", Toast.LENGTH_SHORT).show();
                    // On a mismatch only the first password field is cleared; the confirmation
                    // keeps its text.
                    forget_passWord_pass0Txt.setText("");
                } else {
                    findPass(mobilePhone, verifyCode, newPassWord);
                }
                break;
        }
    }

    /**
     * 获取手机验证码
     *
     * @param mobilePhone 手机号
     */
    private void getSMSVerifyCode(final String mobilePhone) {
        // Indeterminate progress dialog that stays up until a callback dismisses it.
        progressDialog = ProgressDialog.show(this, "",
                "  正在发送,请稍等...      ", true);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mobilePhone", mobilePhone);
            jsonObject.put("type", 1);
        } catch (JSONException e) {
            Log.e(TAG, "JSON数据异常");
        }
        String urlString = getResources().getString(R.string.url) + "/EvreadyAPI/sms/verify";
        final JsonObjectRequest jsonObjRequest = new JsonObjectRequest(Request.Method.POST, urlString, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.i("------success------", response.toString());
                // Resolve turns the reply into a string map; its status value picks the outcome.
                Map<String, String> mapAll = (Map) Resolve.getInstance().json(response.toString());
                String status = mapAll.get("status");
                progressDialog.dismiss();
                smsRequestIdle = true;
                // Status "0" means the code was sent and starts the countdown; any other status
                // shows the server's URL-decoded message.
                if (status.equals("0")) {
                    forget_smsCodeTxt.setHint("请输入验证码");
                    // The task runs on the Timer thread, so label and counter changes are posted
                    // to the UI thread. With no delay and a one-second period the label reads 60,
                    // 59, down to 0 over 61 ticks; on the next tick timeCount is -1, the label
                    // returns to its idle text, the counter resets to 60 and the task cancels
                    // itself.
                    timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (timeCount < 0) {
                                        check_forget_sms_time.setText("获取验证码");
                                        timeCount = 60;
                                        timerTask.cancel();
                                    } else {
                                        check_forget_sms_time.setText("重发(" + timeCount + "秒)");
                                        timeCount--;
                                    }
                                }
                            });
                        }
                    };
                    timer.schedule(timerTask, 0, 1000);
                } else {
                    Toast.makeText(ForgetPassActivity.this, URLDecoder.decode(mapAll.get("message")), Toast.LENGTH_LONG).show();
                    //status为1时,返回登录界面
                    if (status.equals("1")) {
                        // Status "1" also opens the login screen, without finishing this one.
                        Intent intent = new Intent();
                        intent.setClass(ForgetPassActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the dialog closes and sending is re-enabled, but no countdown starts,
                // so the user can tap send again at once.
                progressDialog.dismiss();
                Log.i("------ErrorListener------", String.valueOf(error.networkResponse));
                smsRequestIdle = true;
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Token", "");
                headers.put("Stage", getResources().getString(R.string.Stage));
                headers.put("Timestamp", new Timestamp(System.currentTimeMillis()).getTime() + "");
                return headers;
            }
        };
        // 5000 ms timeout with one retry; with the default multiplier of 1 the retry waits 10000
        // ms.
        jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The tag lets the queue cancel these requests as a group.
        jsonObjRequest.setTag(TAG);
        jsonObjRequest.setShouldCache(true);
        MyApplication.getHttpQuesues().add(jsonObjRequest);
        MyApplication.getHttpQuesues().start();
    }

    /**
     * Submits phone, code and new password. Status "0" shows a non-cancellable dialog whose button
     * wipes the "userinfo" preferences and closes the screen; any other status shows the server
     * message as a toast.
     */
    private void findPass(String mobilePhone, String verifyCode, String newPassword) {
        progressDialog = ProgressDialog.show(this, "",
                "  正在提交,请稍等...      ", true);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mobilePhone", mobilePhone);
            jsonObject.put("newPassword", newPassword);
            jsonObject.put("verifyCode", verifyCode);
        } catch (JSONException e) {
            Log.e(TAG, "JSON数据异常");
        }
        String urlString = getResources().getString(R.string.url)
                + "/EvreadyAPI/user/findPass";
        final JsonObjectRequest jsonObjRequest = new JsonObjectRequest(
                Request.Method.POST, urlString, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        String str = response.toString();
                        Log.i("------success------", str);
                        Map<String, String> mapAll = (Map) Resolve.getInstance()
                                .json(str);
                        String status = mapAll.get("status");
                        progressDialog.dismiss();
                        if (status.equals("0")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(
                                    ForgetPassActivity.this);
                            builder.setMessage("找回密码成功,请重新登录！");
                            builder.setTitle("提示");
                            builder.setNegativeButton("确定",
                                    new AlertDialog.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            SharedPreferences sp = getSharedPreferences(
                                                    "userinfo", Context.MODE_PRIVATE);
                                            SharedPreferences.Editor ed = sp.edit();
                                            // clear removes every key in "userinfo", not only the
                                            // password; commit writes at once, before finish runs.
                                            ed.clear();
                                            ed.commit();
                                            finish();
                                        }
                                    });
                            // Not cancellable, so the dialog can only be left through its button,
                            // which makes sure the preferences are cleared.
                            builder.setCancelable(false);
                            builder.create().show();
                        } else {
                            Log.d("找回密码", "回调函数失败!");
                            // Unlike the SMS path, this message is shown without URL decoding.
                            Toast.makeText(
                                    ForgetPassActivity.this,
                                    mapAll.get("message"), Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors only close the dialog; the form keeps its input and can be
                // submitted again.
                progressDialog.dismiss();
                Log.i("------ErrorListener------", "ErrorListener");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Token", "");
                headers.put("Stage", getResources().getString(R.string.Stage));
                headers.put("Timestamp", new Timestamp(System
                        .currentTimeMillis()).getTime()
                        + "");
                return headers;
            }
        };
        jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        jsonObjRequest.setTag(TAG);
        jsonObjRequest.setShouldCache(true);
        // 将请求添加到消息队列
        MyApplication.getHttpQuesues().add(jsonObjRequest);
        MyApplication.getHttpQuesues().start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown timer so its task no longer posts label updates after the activity
        // is gone.
        timer.cancel();
    }
}
