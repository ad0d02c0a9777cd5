/*
 * Signs in through the login service. It sets the shared timeout, logs, and calls doService with a
 * LoginInput request and LoginBean as the response type.
 */
package com.valneto.yidianzhan.rest.api;

import android.os.Handler;
import android.util.Log;

import com.baosight.imap.rest.client.RestApp;
import com.baosight.imap.rest.client.RestCallback;
import com.baosight.imap.rest.client.RestClient;
import com.valneto.isv.chargeman.app.domain.LoginBean;
import com.valneto.isv.chargeman.app.domain.LoginInput;

public class LoginRestClient extends RestClient {

    private String SERVICE_NAME = "login";

    public LoginRestClient(final RestApp app, final Handler handler) {
        super(app, handler);
    }

    /**
     * 登录服务接口
     */
    public void loginBaosight(LoginInput inputBean,
            RestCallback<LoginBean> callCallBack,
            Object userData) {
        
        // Static call, so this timeout is also what later RestClient calls use unless they set
        // their own.
        RestClient.setTimeout(15000);
        // Logs calllogin under the tag login.
        Log.i(SERVICE_NAME, "call" + SERVICE_NAME);
        // LoginBean.class matches RestCallback<LoginBean>, and userData is passed through
        // unchanged.
        this.doService(SERVICE_NAME, inputBean, LoginBean.class, callCallBack,
                userData);
    }

}
