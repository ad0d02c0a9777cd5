// Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelbase.BaseResp (not served by any registry):
// the response WeChat hands to IWXAPIEventHandler.onResp, with the SDK's error codes.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }

    public int errCode;
}
