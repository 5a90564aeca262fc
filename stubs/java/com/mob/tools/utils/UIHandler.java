/*
 * Stand-in for the MobTools library of ShareSDK (not served by any registry): hands messages to a
 * callback on the main thread.
 */
package com.mob.tools.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Delivers a message to a Handler.Callback on the main (UI) thread, whatever thread sends it.
 */
public class UIHandler {

    private UIHandler() {
    }

    /** @return false if the main looper is quitting and the message was dropped */
    public static boolean sendMessage(Message msg, Handler.Callback callback) {
        return new Handler(Looper.getMainLooper(), callback).sendMessage(msg);
    }
}
