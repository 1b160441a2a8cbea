// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app): the served SDK posts to Alipay's own gateway, which tests
// must not reach; no payment is made, so it answers unpaid (4000) unless a test hook sets the result.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile String testResultStatus;

    public PayTask(Activity activity) {
    }

    /** The resultStatus the next payments answer (e.g. "9000" paid); null for the default unpaid answer. */
    public static void setTestResultStatus(String resultStatus) {
        testResultStatus = resultStatus;
    }

    public synchronized Map<String, String> payV2(String orderInfo, boolean showLoading) {
        String status = testResultStatus;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status != null ? status : "4000");
        result.put("memo", "9000".equals(status) ? "" : "订单支付失败");
        result.put("result", "");
        return result;
    }
}
