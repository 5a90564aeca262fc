/*
 * Runs one Alipay payment per launch. bindData passes the "orderInfo" extra to pay, which calls
 * PayTask.payV2 on a new thread because the call returns only when the payment flow ends. The
 * result map comes back to mHandler, and handleMessage turns it into RESULT_PAY_SUCCESS or
 * RESULT_PAY_FAILED and finishes. An empty order string fails at once without starting the SDK.
 */
package com.bridemex.daishuxueche.alipay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.bridemex.daishuxueche.R;
import com.bridemex.daishuxueche.activity.AbsHasStatusBarActivity;

import java.util.Map;

/**
 * 支付宝支付页：用 extra "orderInfo" 调起支付，成功返回 {@link #RESULT_PAY_SUCCESS}，失败返回 {@link #RESULT_PAY_FAILED}
 */
public class PayDemoActivity extends AbsHasStatusBarActivity implements Handler.Callback {

    /**
     * RESULT_PAY_FAILED is 0, the same value as Activity.RESULT_CANCELED, so a caller reads a
     * close without any result set as a failure too.
     */
    public static final int RESULT_PAY_SUCCESS = 2;
    public static final int RESULT_PAY_FAILED = 0;

    private static final int SDK_PAY_FLAG = 1;

    private TextView mTitle;
    /**
     * Created on the main thread with the activity, so the worker's result is handled on the UI
     * thread, where the Toast and finish calls run.
     */
    private Handler mHandler = new Handler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_demo);
    }

    @Override
    protected void initView() {
        mTitle = (TextView) findViewById(R.id.tv_common_title);
        mTitle.setText("支付宝支付");
    }

    @Override
    protected void bindData() {
        pay(getIntent().getStringExtra("orderInfo"));
    }

    @Override
    public void onEventMainThread(Object object) {
    }

    /**
     * 在子线程中调起支付宝，结果通过 Handler 回到主线程
     */
    private void pay(final String orderInfo) {
        if (TextUtils.isEmpty(orderInfo)) {
            Toast.makeText(this, "订单信息为空", Toast.LENGTH_SHORT).show();
            setResult(RESULT_PAY_FAILED);
            finish();
            return;
        }
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PayDemoActivity.this);
                // The second argument asks the SDK to show its own loading indicator while the
                // payment runs.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        new Thread(payRunnable).start();
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean handleMessage(Message msg) {
        if (msg.what == SDK_PAY_FLAG) {
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            // Only status "9000" counts as success; any other status, including null from a null
            // map, fails, and the toast adds the SDK memo when there is one.
            if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                setResult(RESULT_PAY_SUCCESS);
            } else {
                String memo = payResult.getMemo();
                Toast.makeText(this, TextUtils.isEmpty(memo) ? "支付失败" : "支付失败：" + memo,
                        Toast.LENGTH_SHORT).show();
                setResult(RESULT_PAY_FAILED);
            }
            finish();
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // Removes any result still in the queue so handleMessage does not run after the page is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
