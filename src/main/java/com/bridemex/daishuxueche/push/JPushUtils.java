/*
 * Sets and clears push tags through the JPush SDK. Tags are validated and deduplicated, then
 * posted to an internal Handler, where message 1002 makes the SDK call. The shared callback logs
 * each outcome. On a 6002 timeout while connected, it re-posts message 1002 with the reported tags
 * after 60 seconds, so retries repeat until the call succeeds, a different code arrives or the
 * connection drops.
 */
package com.bridemex.daishuxueche.push;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.bridemex.daishuxueche.App;
import com.bridemex.daishuxueche.util.Api;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 极光推送帮助类
 */
public class JPushUtils implements Handler.Callback {
    public static final String TAG = "JPushUtils";
    private static JPushUtils instance = null;
    /**
     * Built with the constructing thread's looper, so handleMessage, and with it every tag call,
     * runs on that thread; the first getInstance call must come from a thread that has a looper.
     */
    private Handler handler = new Handler(this);

    private JPushUtils() {
    }

    /**
     * Both the null check and the creation happen inside the lock, so concurrent callers all
     * receive the same instance.
     */
    public static JPushUtils getInstance() {
        synchronized (JPushUtils.class) {
            if (instance == null) {
                instance = new JPushUtils();
            }
        }
        return instance;
    }

    /**
     * Splits on commas; for example, "a,b,a" becomes the ordered set {a, b}. One invalid item
     * aborts the whole call with a toast, so no tags are set. When Api.isNullOrEmpty reports the
     * tag empty, only a different toast is shown.
     */
    public void setTag(Context mContent, String tag) {
        if (!Api.isNullOrEmpty(tag)) {
            String[] sArray = tag.split(",");
            Set<String> tagSet = new LinkedHashSet<>();
            for (String sTagItme : sArray) {
                if (!Api.isValidTagAndAlias(sTagItme)) {
                    Api.toastMsg(mContent, "格式不对");
                    return;
                }
                tagSet.add(sTagItme);
            }
            //调用JPush API设置Tag
            handler.sendMessage(handler.obtainMessage(1002, tagSet));
        } else {
            Api.toastMsg(mContent, "tag不能为空");
        }
    }

    public void clearAliasAndTags(Context mContent) {
        Set<String> strs = new LinkedHashSet<>();
        strs.clear();
        // Passes an empty alias and an empty set in one call and shares the retry callback; a 6002
        // timeout here retries through message 1002 with the tags reported to the callback.
        JPushInterface.setAliasAndTags(mContent.getApplicationContext(), "", strs, mTagsCallback);
    }

    private final TagAliasCallback mTagsCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Log.i(TAG, logs);
                    break;

                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.i(TAG, logs);
                    // 延迟 60 秒后通过 Handler 重新设置标签
                    if (Api.isConnected(App.getInstanceApp())) {
                        // Retries after 1000 * 60 = 60000 ms by re-posting the tags reported to
                        // the callback; with no connection the retry is dropped, not deferred.
                        handler.sendMessageDelayed(handler.obtainMessage(1002, tags), 1000 * 60);

                    } else {
                        Log.i(TAG, "No network");
                    }
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e(TAG, logs);
            }
        }
    };

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1002:
                Log.d(TAG, "Set tags in handler.");
                // The alias argument is null here, whereas clearAliasAndTags passes an empty
                // string.
                JPushInterface.setAliasAndTags(App.getInstanceApp(), null, (Set<String>) msg.obj, mTagsCallback);
                break;
            default:
        }
        // Returning false lets the Handler also run its own handleMessage, which does nothing in a
        // plain Handler.
        return false;
    }
}
