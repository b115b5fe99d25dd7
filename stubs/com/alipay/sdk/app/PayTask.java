package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's PayTask (billing), which is not here: no payment is made, every
 * order answers unpaid, with a non-success status and a memo that says so.
 */
public class PayTask {
    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String order, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "unpaid");
        result.put("memo", "未支付: 此处没有支付宝");
        result.put("result", "");
        return result;
    }
}
