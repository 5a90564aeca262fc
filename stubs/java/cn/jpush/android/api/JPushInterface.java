/*
 * Stand-in for the JPush SDK (not served by any registry). The push service is a remote server
 * that cannot be had here, so this keeps the device's push state (started, stopped, alias, tags)
 * in memory and answers as the service would.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Push entry points, the broadcast actions a push receiver listens for and the extras they carry.
 */
public class JPushInterface {
    private static final String TAG = "JPushInterface";

    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";

    /** Result code of a successful alias and tag update. */
    private static final int RESULT_OK = 0;

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    private static boolean sInitialized;
    private static boolean sStopped;
    private static String sAlias = "";
    private static Set<String> sTags = new LinkedHashSet<>();

    private JPushInterface() {
    }

    /** Starts the push service for this app. */
    public static synchronized void init(Context context) {
        sInitialized = true;
        Log.i(TAG, "init: push service started");
    }

    /** Turns pushes back on after {@link #stopPush}. */
    public static synchronized void resumePush(Context context) {
        sStopped = false;
        Log.i(TAG, "resumePush");
    }

    /** Stops pushes to this device until {@link #resumePush}. */
    public static synchronized void stopPush(Context context) {
        sStopped = true;
        Log.i(TAG, "stopPush");
    }

    public static synchronized boolean isPushStopped(Context context) {
        return sStopped || !sInitialized;
    }

    /**
     * Sets the device's alias and tags. A null alias or null tags leaves that part unchanged;
     * "" or an empty set clears it. The callback gets the resulting alias and tags on the main
     * thread.
     */
    public static void setAliasAndTags(Context context, String alias, Set<String> tags,
                                       final TagAliasCallback callback) {
        final String newAlias;
        final Set<String> newTags;
        synchronized (JPushInterface.class) {
            if (alias != null) {
                sAlias = alias;
            }
            if (tags != null) {
                sTags = new LinkedHashSet<>(tags);
            }
            newAlias = sAlias;
            newTags = new LinkedHashSet<>(sTags);
        }
        Log.i(TAG, "setAliasAndTags: alias=" + newAlias + " tags=" + newTags);
        if (callback != null) {
            sMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(RESULT_OK, newAlias, newTags);
                }
            });
        }
    }
}
