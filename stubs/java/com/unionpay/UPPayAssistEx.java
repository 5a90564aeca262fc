/*
 * Stand-in for the UnionPay payment SDK (not served by any registry). No payment can be made
 * here: it opens the stand-in payment screen, which answers that the user cancelled.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

/**
 * Starts a UnionPay payment. The outcome comes back to the activity's onActivityResult with
 * request code 10 and the extra "pay_result" ("success", "fail" or "cancel").
 */
public class UPPayAssistEx {
    /** Request code of the payment screen. */
    private static final int REQUEST_CODE = 10;

    private UPPayAssistEx() {
    }

    /**
     * @param spId       the service provider id, or null
     * @param sysProvide the system provider, or null
     * @param orderInfo  the transaction number (tn) from the server
     * @param mode       "00" for the live environment, "01" for the test one
     */
    public static void startPay(Activity activity, String spId, String sysProvide, String orderInfo, String mode) {
        Intent intent = new Intent(activity, PayActivity.class);
        intent.putExtra(PayActivity.EXTRA_TN, orderInfo);
        intent.putExtra(PayActivity.EXTRA_MODE, mode);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
