/*
 * Fetches the user's information from the getUserInfo service. It sets the shared timeout, logs,
 * and calls doService with an InputBaseBean request and UserInfoResultBean as the response type.
 */
package com.valneto.yidianzhan.rest.api;

import android.os.Handler;
import android.util.Log;

import com.baosight.imap.rest.client.RestApp;
import com.baosight.imap.rest.client.RestCallback;
import com.baosight.imap.rest.client.RestClient;
import com.valneto.isv.chargeman.app.domain.InputBaseBean;
import com.valneto.isv.chargeman.app.domain.UserInfoResultBean;

/**
 * 获取用户信息REST接口类
 * 
 */
public class UserInfoResrCilent extends RestClient {

    private String SERVICE_NAME = "getUserInfo";

    public UserInfoResrCilent(final RestApp app, final Handler handler) {
        super(app, handler);
    }

    public void getUserInfo(InputBaseBean inputBean,
    		RestCallback<UserInfoResultBean> callCallBack,
            Object userData) {
        
        // Static call, so the timeout is set on RestClient rather than on this instance.
        RestClient.setTimeout(15000);
        // Logs callgetUserInfo under the tag getUserInfo.
        Log.i(SERVICE_NAME, "call" + SERVICE_NAME);
        // UserInfoResultBean.class matches the callback's type parameter, and userData is passed
        // on unchanged.
        this.doService(SERVICE_NAME, inputBean, UserInfoResultBean.class, callCallBack,
                userData);
    }

}
