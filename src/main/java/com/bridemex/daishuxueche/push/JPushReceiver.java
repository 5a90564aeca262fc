/*
 * Routes JPush broadcasts by action string. Only two actions do more than log: a custom message
 * goes to processCustomMessage, and an opened notification starts a service. Registration,
 * received-notification and unknown actions are only logged. Every read of the extras bundle is
 * guarded because it may be null.
 */
package com.bridemex.daishuxueche.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.bridemex.daishuxueche.activity.HomeActivity;
import com.bridemex.daishuxueche.service.PushReceiverService;

/**
 * 极光推送广播接收器：通知被点击时交给 PushReceiverService 处理，自定义消息在首页前台时转发给首页
 */
public class JPushReceiver extends BroadcastReceiver {
    private static final String TAG = "JPushReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        String action = intent.getAction();
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(action)) {
            Log.d(TAG, "registration received");
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)) {
            Log.d(TAG, "message received: " + (bundle == null ? null : bundle.getString(JPushInterface.EXTRA_MESSAGE)));
            processCustomMessage(context, bundle);
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) {
            Log.d(TAG, "notification received: " + (bundle == null ? null : bundle.getString(JPushInterface.EXTRA_ALERT)));
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {
            Log.d(TAG, "notification opened");
            // All push extras are copied into the service intent. With no bundle, the service
            // starts with no extras.
            Intent service = new Intent(context, PushReceiverService.class);
            if (bundle != null) {
                service.putExtras(bundle);
            }
            context.startService(service);
        } else {
            Log.d(TAG, "unhandled action: " + action);
        }
    }

    /**
     * 首页在前台时，把自定义消息内容和附加字段转发给首页的 MessageReceiver
     */
    private void processCustomMessage(Context context, Bundle bundle) {
        // When the home screen is not in front, or there are no extras, the message is dropped
        // rather than kept for later.
        if (!HomeActivity.isForeground || bundle == null) {
            return;
        }
        Intent msgIntent = new Intent(HomeActivity.MESSAGE_RECEIVED_ACTION);
        // setPackage limits the broadcast to receivers inside this app.
        msgIntent.setPackage(context.getPackageName());
        msgIntent.putExtra(HomeActivity.KEY_MESSAGE, bundle.getString(JPushInterface.EXTRA_MESSAGE));
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        // The extras key is added only when non-empty, so the receiver must handle its absence.
        if (!TextUtils.isEmpty(extras)) {
            msgIntent.putExtra(HomeActivity.KEY_EXTRAS, extras);
        }
        context.sendBroadcast(msgIntent);
    }
}
