// Stand-in for Alipay's PayTask: no payment is made; it answers cancelled ("6001") unless a test has called
// setPaid(true).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile boolean paid;

    public PayTask(Activity activity) {
    }

    // For tests only: the app never calls it.
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /**
     * Returns at once, whereas Alipay's blocks on the network.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", paid ? "9000" : "6001");
        result.put("memo", paid ? "" : "用户中途取消");
        result.put("result", "");
        return result;
    }
}
