package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's PayTask (the Alipay app is a payment host that can't be had here):
 * only the member AiPayHelper calls. It answers unpaid ("6001", cancelled by the user) unless a
 * test sets paid; a paid answer is "9000" with the order string as its result.
 */
public class PayTask {
    public static boolean paid;

    public PayTask(Activity activity) {
    }

    /**
     * The keys are the SDK's: resultStatus, result, memo.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        // Answers at once from paid; the SDK blocks while the payment runs through Alipay.
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paid ? "9000" : "6001");
        result.put("result", paid ? orderInfo : "");
        result.put("memo", paid ? "" : "用户取消");
        return result;
    }
}
