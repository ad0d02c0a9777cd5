/*
 * Fetches stake control commands from the chargeAction service. It sets the shared timeout, logs
 * the call, and passes a StakeCommandInput to doService with StakeCommandResultBean as the
 * response type.
 */
package com.valneto.yidianzhan.rest.api;

import android.os.Handler;
import android.util.Log;

import com.baosight.imap.rest.client.RestApp;
import com.baosight.imap.rest.client.RestCallback;
import com.baosight.imap.rest.client.RestClient;
import com.valneto.isv.chargeman.app.domain.StakeCommandInput;
import com.valneto.isv.chargeman.app.domain.StakeCommandResultBean;

/**
 * 获取充电桩控制指令的REST接口类
 * 
 */
public class GetStakeCommandRestClient extends RestClient {

    /**
     * The service name differs from the class and method names; this string is what doService
     * receives.
     */
    private String SERVICE_NAME = "chargeAction";

    public GetStakeCommandRestClient(final RestApp app, final Handler handler) {
        super(app, handler);
    }

    public void getStakeCommand(StakeCommandInput inputBean,
            RestCallback<StakeCommandResultBean> callCallBack,
            Object userData) {
        
        // Static setter, so the timeout value applies to RestClient as a whole.
        RestClient.setTimeout(15000);
        Log.i(SERVICE_NAME, "call" + SERVICE_NAME);
        // The response class must match RestCallback<StakeCommandResultBean> for the callback to
        // receive that type.
        this.doService(SERVICE_NAME, inputBean, StakeCommandResultBean.class, callCallBack,
                userData);
    }

}
