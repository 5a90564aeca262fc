/*
 * Stand-in for the UnionPay payment SDK (not served by any registry): the payment screen. No
 * payment can be made here, so it answers at once that the user cancelled.
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * Finishes straight away with RESULT_OK and "pay_result" = "cancel".
 */
public class PayActivity extends Activity {
    private static final String TAG = "PayActivity";
    public static final String EXTRA_TN = "tn";
    public static final String EXTRA_MODE = "mode";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "pay tn=" + getIntent().getStringExtra(EXTRA_TN) + " mode="
                + getIntent().getStringExtra(EXTRA_MODE) + " -> cancel");
        Intent data = new Intent();
        data.putExtra("pay_result", "cancel");
        setResult(RESULT_OK, data);
        finish();
    }
}
