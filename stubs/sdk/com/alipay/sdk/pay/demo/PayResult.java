// Stand-in for Alipay's demo class com.alipay.sdk.pay.demo.PayResult (not served by any registry):
// reads the fields of the map that Alipay's PayTask.payV2 returns.
package com.alipay.sdk.pay.demo;

import java.util.Map;

public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    /** "9000" means the payment succeeded. */
    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
