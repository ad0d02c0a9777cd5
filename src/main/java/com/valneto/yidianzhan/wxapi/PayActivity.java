/*
 * An activity that takes the fields of a prepared WeChat payment from its launch intent and, when
 * the pay button is tapped, copies them into a PayReq and sends it through the SDK. Results come
 * back through onNewIntent, where the SDK dispatches them to onReq or onResp, and onResp shows a
 * toast for the result code.
 */
package com.valneto.yidianzhan.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.valneto.yidianzhan.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class PayActivity extends Activity implements IWXAPIEventHandler, WXPayUtils.OnWXPayResult {

    private Button btnPay;
    private IWXAPI api;

    private String voucherStyle = "1";
    private String voucherContent = "测试0..0";
    private String voucherPrice = "2";

    private String appId;

    private String partnerId;

    private String prepayId;

    private String packageValue;

    private String nonceStr;
    private String timeStamp;
    private String sign;

    String order_no = "";
    private PayReq req;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_pay);
        // Each payment field is read from the intent extras under its lower-case key; the values
        // are passed on unchanged.
        appId = getIntent().getExtras().getString("appid");
        partnerId = getIntent().getExtras().getString("partnerid");
        prepayId = getIntent().getExtras().getString("prepayid");
        packageValue = getIntent().getExtras().getString("package");
        nonceStr = getIntent().getExtras().getString("noncestr");
        timeStamp = getIntent().getExtras().getString("timestamp");
        sign = getIntent().getExtras().getString("sign");
        init();
        initData();
        initEvent();
    }

    private void initEvent() {
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The request must be built before it is sent, since sendPayReq sends whatever req
                // currently holds.
                genPayReq();
                sendPayReq();
            }
        });
    }

    private void genPayReq() {
        req = new PayReq();
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.packageValue = packageValue;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.sign = sign;
    }

    private void sendPayReq() {
        // The app is registered with Constants.APP_ID right before each send, because createWXAPI
        // was called with no app ID.
        api.registerApp(Constants.APP_ID);
        api.sendReq(req);
    }

    private void initData() {
        api = WXAPIFactory.createWXAPI(this, null);
    }

    private void init() {
        btnPay = (Button) findViewById(R.id.btn_wx);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest intent before the SDK reads the result
        // from it.
        setIntent(intent);
        // The SDK reads the result from the intent and calls onReq or onResp on this activity.
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

        Log.e("onReq", "onReq");
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.e("onResp", "回调成功");
        String result = "";
        // Success, user cancel and auth denied each get their own message; every other code falls
        // back to a generic one.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result = "发送成功";
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = "发送取消";
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = "发送被拒绝";
                break;
            default:
                result = "发送返回";
                break;
        }
        Toast.makeText(this, result, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onResult() {

    }
}
