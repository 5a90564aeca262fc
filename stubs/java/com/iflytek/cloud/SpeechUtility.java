/*
 * Stand-in for the iFlytek speech SDK (not served by any registry): the app-wide set-up of the
 * speech service.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.util.Log;

/**
 * Marks the speech service as set up for the app; the settings ("appid=...") are only logged.
 */
public class SpeechUtility {
    private static final String TAG = "SpeechUtility";
    private static SpeechUtility sUtility;

    private SpeechUtility() {
    }

    /** Sets up the speech service once for the app; later calls return the first utility. */
    public static synchronized SpeechUtility createUtility(Context context, String params) {
        if (sUtility == null) {
            sUtility = new SpeechUtility();
            Log.i(TAG, "speech service set up with " + params);
        }
        return sUtility;
    }

    static synchronized SpeechUtility getUtility() {
        return sUtility;
    }
}
