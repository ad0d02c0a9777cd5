/*
 * Calls the findPassWord service to recover a password. It sets the shared timeout, logs, and
 * calls the inherited doService with a BaseBean response type.
 */
package com.valneto.yidianzhan.rest.api;

import android.os.Handler;
import android.util.Log;

import com.baosight.imap.rest.client.RestApp;
import com.baosight.imap.rest.client.RestCallback;
import com.baosight.imap.rest.client.RestClient;
import com.valneto.isv.chargeman.app.domain.BaseBean;
import com.valneto.isv.chargeman.app.domain.FindPassworInputBean;

/**
 * 密码找回服务
 * 
 */
public class FindPasswordRestClient extends RestClient {

    /**
     * Note the capital W in findPassWord; this exact string is the service name passed to
     * doService.
     */
    private String SERVICE_NAME = "findPassWord";

    public FindPasswordRestClient(final RestApp app, final Handler handler) {
        super(app, handler);
    }

   
    /**
     * 找回密码接口
     */
    public void forgetPassBaosight(FindPassworInputBean inputBean, RestCallback<BaseBean> restCallback, Object userData) {
        // Static call on RestClient, so the timeout applies beyond this instance.
        RestClient.setTimeout(15000);
        // Logs callfindPassWord under the tag findPassWord.
        Log.i(SERVICE_NAME, "call" + SERVICE_NAME);
        this.doService(SERVICE_NAME, inputBean, BaseBean.class ,restCallback, userData);	
    }
	
    
}
