/*
 * Stand-in for ShareSDK's one-key share (not served by any registry). The share services behind
 * it cannot be had here: show() offers a chooser of platforms; WeChat and QQ answer as on a
 * device without those apps, and 短信 hands the text to the system's SMS app.
 */
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Collects what to share, then {@link #show(Context)} shares it: to the platform given by
 * {@link #setPlatform(String)}, or else to the one the user picks in {@link ShareChooserActivity}.
 * The outcome goes to the listener given by {@link #setCallback}.
 */
public class OnekeyShare {
    private static final String TAG = "OnekeyShare";

    /** Platform names and the labels the chooser shows for them, in chooser order. */
    static final String[][] PLATFORMS = {
            {"Wechat", "微信"},
            {"WechatMoments", "朋友圈"},
            {"QQ", "QQ"},
            {"QZone", "QQ空间"},
            {"ShortMessage", "短信"},
    };
    /** The platform reported when the chooser is closed without a choice. */
    static final String CHOOSER_NAME = "分享";

    private static final Map<Integer, OnekeyShare> sPending = new HashMap<>();
    private static final AtomicInteger sNextId = new AtomicInteger(1);

    /** The share content, by field name; all of it is kept, the SMS share uses title, text and url. */
    private final Map<String, Object> mParams = new LinkedHashMap<>();
    private PlatformActionListener mCallback;

    public void setTitle(String title) {
        mParams.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        mParams.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        mParams.put("text", text);
    }

    public void setImagePath(String imagePath) {
        mParams.put("imagePath", imagePath);
    }

    public void setUrl(String url) {
        mParams.put("url", url);
    }

    public void setFilePath(String filePath) {
        mParams.put("filePath", filePath);
    }

    public void setComment(String comment) {
        mParams.put("comment", comment);
    }

    public void setSite(String site) {
        mParams.put("site", site);
    }

    public void setVenueName(String venueName) {
        mParams.put("venueName", venueName);
    }

    public void setVenueDescription(String venueDescription) {
        mParams.put("venueDescription", venueDescription);
    }

    /** Share straight away, without an editing step (this stand-in has none either way). */
    public void setSilent(boolean silent) {
        mParams.put("silent", silent);
    }

    /** Shares to this platform (a name such as "Wechat") without showing the chooser. */
    public void setPlatform(String platform) {
        mParams.put("platform", platform);
    }

    public void setCallback(PlatformActionListener callback) {
        mCallback = callback;
    }

    /**
     * Shares to the preset platform, or opens the chooser. A context that is not an activity
     * starts the chooser in a new task.
     */
    public void show(Context context) {
        Object platform = mParams.get("platform");
        if (platform != null) {
            share(context, new Platform(platform.toString()));
            return;
        }
        int id = sNextId.getAndIncrement();
        synchronized (sPending) {
            sPending.put(id, this);
        }
        Intent intent = new Intent(context, ShareChooserActivity.class);
        intent.putExtra(ShareChooserActivity.EXTRA_SHARE_ID, id);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The share waiting for the chooser with this id; it is handed out once. */
    static OnekeyShare takePending(int id) {
        synchronized (sPending) {
            return sPending.remove(id);
        }
    }

    /** Shares to one platform and reports the outcome. */
    void share(Context context, Platform platform) {
        String name = platform.getName();
        Log.i(TAG, "share to " + name + ": " + mParams);
        if ("Wechat".equals(name) || "WechatMoments".equals(name)) {
            reportError(platform, new WechatClientNotExistException());
        } else if ("QQ".equals(name) || "QZone".equals(name)) {
            reportError(platform, new QQClientNotExistException());
        } else if ("ShortMessage".equals(name)) {
            shareBySms(context, platform);
        } else {
            reportError(platform, new IllegalArgumentException("Unknown platform: " + name));
        }
    }

    /** The chooser was closed without a choice. */
    void cancel() {
        if (mCallback != null) {
            mCallback.onCancel(new Platform(CHOOSER_NAME), Platform.ACTION_SHARE);
        }
    }

    private void shareBySms(Context context, Platform platform) {
        StringBuilder body = new StringBuilder();
        for (String key : new String[]{"title", "text", "url"}) {
            Object value = mParams.get(key);
            if (value != null && !TextUtils.isEmpty(value.toString())) {
                if (body.length() > 0) {
                    body.append('\n');
                }
                body.append(value);
            }
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", body.toString());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            reportError(platform, e);
            return;
        }
        if (mCallback != null) {
            HashMap<String, Object> res = new HashMap<>();
            res.put("sms_body", body.toString());
            mCallback.onComplete(platform, Platform.ACTION_SHARE, res);
        }
    }

    private void reportError(Platform platform, Throwable t) {
        if (mCallback != null) {
            mCallback.onError(platform, Platform.ACTION_SHARE, t);
        } else {
            Log.w(TAG, "share to " + platform.getName() + " failed", t);
        }
    }
}
