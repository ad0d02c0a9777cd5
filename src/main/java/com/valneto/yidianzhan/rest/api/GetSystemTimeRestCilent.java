/*
 * Asks the getSystemTime service for the server's time. It sets the shared timeout, logs, and
 * calls doService with an InputBaseBean request and SystemTimeResultBean as the response type.
 */
package com.valneto.yidianzhan.rest.api;

import android.os.Handler;
import android.util.Log;

import com.baosight.imap.rest.client.RestApp;
import com.baosight.imap.rest.client.RestCallback;
import com.baosight.imap.rest.client.RestClient;
import com.valneto.isv.chargeman.app.domain.InputBaseBean;
import com.valneto.isv.chargeman.app.domain.SystemTimeResultBean;

/**
 * 获取系统时间REST接口类
 * 
 */
public class GetSystemTimeRestCilent extends RestClient {

    private String SERVICE_NAME = "getSystemTime";

    public GetSystemTimeRestCilent(final RestApp app, final Handler handler) {
        super(app, handler);
    }

    public void getTime(InputBaseBean inputBean,
    		RestCallback<SystemTimeResultBean> callCallBack,
            Object userData) {
        
        // Called through the class name, so the timeout is set for RestClient, not per client.
        RestClient.setTimeout(15000);
        // Logs callgetSystemTime under the tag getSystemTime.
        Log.i(SERVICE_NAME, "call" + SERVICE_NAME);
        // SystemTimeResultBean.class lines up with the callback's type parameter.
        this.doService(SERVICE_NAME, inputBean, SystemTimeResultBean.class, callCallBack,
                userData);
    }

}
