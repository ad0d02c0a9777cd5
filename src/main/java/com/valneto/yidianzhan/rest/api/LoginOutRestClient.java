/*
 * Logs the user out through the logout service. It sets the shared timeout, logs, and passes the
 * SessionObject to doService with BaseBean as the response type.
 */
package com.valneto.yidianzhan.rest.api;

import android.os.Handler;
import android.util.Log;

import com.baosight.imap.rest.client.RestApp;
import com.baosight.imap.rest.client.RestCallback;
import com.baosight.imap.rest.client.RestClient;
import com.baosight.imap.rest.domain.SessionObject;
import com.valneto.isv.chargeman.app.domain.BaseBean;

/**
 * 登出服务接口
 */
public class LoginOutRestClient extends RestClient {

    private String SERVICE_NAME = "logout";

    public LoginOutRestClient(final RestApp app, final Handler handler) {
        super(app, handler);
    }

    /**
     * The request is a SessionObject from the REST client library, not a domain input bean as in
     * the other clients.
     */
    public void logoutBaosight(SessionObject inputBean,
            RestCallback<BaseBean> callCallBack, Object userData) {
        // Static setter: it applies to RestClient as a whole, not only to this instance.
        RestClient.setTimeout(15000);
        // Logs calllogout under the tag logout.
        Log.i(SERVICE_NAME, "call" + SERVICE_NAME);
        this.doService(SERVICE_NAME, inputBean, BaseBean.class, callCallBack,
                userData);
    }
}
