// Stand-in for Alipay's demo class com.alipay.sdk.pay.demo.PayResult: the fields of a payV2 result map.
package com.alipay.sdk.pay.demo;

import java.util.Map;

public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    /** "9000" means the payment succeeded. */
    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
