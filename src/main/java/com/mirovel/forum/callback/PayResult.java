/*
 * Copies the resultStatus and result entries out of a raw pay result map.
 */
package com.mirovel.forum.callback;

import java.util.Map;

/**
 * 支付宝支付结果：resultStatus 为 9000 时支付成功
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves both fields null, and missing keys do the same.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
