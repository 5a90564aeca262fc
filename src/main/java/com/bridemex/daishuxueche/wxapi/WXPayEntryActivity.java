/*
 * Receives the result the WeChat app sends back after a payment. Both onCreate and onNewIntent
 * pass the intent to the SDK's handleIntent, which calls back onResp. A payment response has its
 * errCode saved through UserUtil, and the screen then closes in every case.
 */
package com.bridemex.daishuxueche.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.bridemex.daishuxueche.util.UserUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调页：保存结果码(0 成功，-1 错误，-2 取消)后关闭，由发起支付的页面在 onResume 中读取
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXPayEntryActivity";
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API object is created per activity instance with the app id; it is only used here to
        // parse intents.
        api = WXAPIFactory.createWXAPI(this, APP_ID);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the newest intent when the activity is reused.
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * 交给微信 SDK 解析，结果在 onResp 中返回；不是微信发来的数据时直接关闭
     */
    private void handleIntent(Intent intent) {
        // A false return means the SDK found nothing to deliver, so no onResp will come to close
        // the screen.
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    /**
     * Requests from WeChat are not handled; only responses matter here.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d(TAG, "onResp type = " + resp.getType() + ", errCode = " + resp.errCode);
        // Only payment responses are saved; any other type just closes the screen.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            UserUtil.with().saveWxpayResultCode(this, resp.errCode);
        }
        finish();
    }
}
