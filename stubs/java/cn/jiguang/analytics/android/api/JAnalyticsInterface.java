/*
 * Stand-in for the JAnalytics SDK (not served by any registry). There is no analytics server
 * here, so this keeps page timings in memory and writes every page view and event to the log.
 */
package cn.jiguang.analytics.android.api;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Page views (start and end of each page, with the time spent on it) and custom events.
 */
public class JAnalyticsInterface {
    private static final String TAG = "JAnalytics";

    private static final Map<String, Long> sPageStarts = new HashMap<>();
    private static boolean sInitialized;

    private JAnalyticsInterface() {
    }

    public static synchronized void init(Context context) {
        sInitialized = true;
        Log.i(TAG, "init");
    }

    public static synchronized void onPageStart(Context context, String pageName) {
        sPageStarts.put(pageName, SystemClock.elapsedRealtime());
        Log.d(TAG, "page start: " + pageName);
    }

    /** Ends the page view begun by onPageStart with the same name; an unmatched end is ignored. */
    public static synchronized void onPageEnd(Context context, String pageName) {
        Long start = sPageStarts.remove(pageName);
        if (start == null) {
            Log.w(TAG, "page end without start: " + pageName);
            return;
        }
        Log.d(TAG, "page end: " + pageName + " after " + (SystemClock.elapsedRealtime() - start) + " ms");
    }

    public static synchronized void onEvent(Context context, Event event) {
        if (!sInitialized) {
            Log.w(TAG, "event before init: " + event);
        }
        Log.i(TAG, "event: " + event);
    }
}
