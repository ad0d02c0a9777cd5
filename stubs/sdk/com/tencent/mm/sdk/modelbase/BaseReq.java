// Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelbase.BaseReq (not served by any registry):
// the base type of requests handed to IWXAPI.sendReq.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
