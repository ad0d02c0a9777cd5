/*
 * Requests an SMS verification code from getSMSVerifyCode. It sets the shared timeout, logs, and
 * calls doService, which receives SMSVerifyResultBean as the response type.
 */
package com.valneto.yidianzhan.rest.api;

import android.os.Handler;
import android.util.Log;

import com.baosight.imap.rest.client.RestApp;
import com.baosight.imap.rest.client.RestCallback;
import com.baosight.imap.rest.client.RestClient;
import com.valneto.isv.chargeman.app.domain.SMSVerifyInputBean;
import com.valneto.isv.chargeman.app.domain.SMSVerifyResultBean;

/**
 * 获取验证码rest
 * 
 */
public class GetSMSVerifyRestClient extends RestClient {

    private String SERVICE_NAME = "getSMSVerifyCode";

    public GetSMSVerifyRestClient(final RestApp app, final Handler handler) {
        super(app, handler);
    }

    public void getSMSVerifyCode(SMSVerifyInputBean inputBean,
            RestCallback<SMSVerifyResultBean> callCallBack,
            Object userData) {
        
        // Static call, so the timeout is set for RestClient as a whole.
        RestClient.setTimeout(15000);
        // Unlike the other clients, the message here is the bare service name, with no "call"
        // prefix.
        Log.i(SERVICE_NAME, SERVICE_NAME);
        // SMSVerifyResultBean.class matches the callback's type parameter, and userData is passed
        // on unchanged.
        this.doService(SERVICE_NAME, inputBean, SMSVerifyResultBean.class, callCallBack,
                userData);
    }

}
