/*
 * Registers this app with the WeChat open SDK each time the receiver gets any broadcast.
 */
package com.bridemex.daishuxueche.wxpay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The API is created with a null app ID, so registerApp supplies the ID instead.
        WXAPIFactory.createWXAPI(context, null).registerApp("YOUR_WECHAT_APP_ID");
    }
}
