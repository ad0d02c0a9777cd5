/*
 * Requests the latest version from the sys/version/1 service. It sets the shared timeout, logs,
 * and calls doService with VersionResultBean as the response type.
 */
package com.valneto.yidianzhan.rest.api;

import android.os.Handler;
import android.util.Log;

import com.baosight.imap.rest.client.RestApp;
import com.baosight.imap.rest.client.RestCallback;
import com.baosight.imap.rest.client.RestClient;
import com.valneto.isv.chargeman.app.domain.VersionBean;
import com.valneto.isv.chargeman.app.domain.VersionResultBean;

public class GetVersionRestClient extends RestClient {

    /**
     * Unlike the other clients' names, this one holds slash-separated segments, and it also serves
     * as the log tag.
     */
    private String SERVICE_NAME = "sys/version/1";

    public GetVersionRestClient(final RestApp app, final Handler handler) {
        super(app, handler);
    }

   
    /**
     * 获取最新版本接口
     */
    public void getVersion(VersionBean bean, RestCallback<VersionResultBean> restCallback, Object userData) {
        // Static call, so the timeout is changed for RestClient as a whole.
        RestClient.setTimeout(15000);
        Log.i(SERVICE_NAME, "call" + SERVICE_NAME);
        // VersionResultBean.class must match the callback's type parameter.
        this.doService(SERVICE_NAME, bean, VersionResultBean.class, restCallback, userData);
    }
	
    
}
