/*
 * Stand-in for the Alipay payment SDK (not served by any registry). No payment can be made here:
 * every payment answers as one the user did not complete (cancelled).
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Pays a signed order. Call it on a worker thread; it returns when the payment has ended.
 */
public class PayTask {
    private static final String TAG = "PayTask";

    private final Activity mActivity;

    public PayTask(Activity activity) {
        mActivity = activity;
    }

    /**
     * Pays the order and returns the outcome: "resultStatus" (here always "6001", cancelled by
     * the user), "memo" and "result" (empty, as no payment was made).
     *
     * @param orderInfo   the signed order string from the server
     * @param showLoading whether to show a loading view while paying
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Log.i(TAG, "payV2 from " + mActivity.getClass().getSimpleName() + ": " + orderInfo
                + " -> not paid");
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "用户取消");
        result.put("result", "");
        return result;
    }
}
