/*
 * Stand-in for the iFlytek speech SDK (not served by any registry). The cloud speech engine
 * cannot be had here, so this one speaks silently: it plays each text out in time, at a pace set
 * by the "speed" parameter, and reports begin, progress and completion as the engine would.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * A text-to-speech engine. One text is spoken at a time: startSpeaking replaces the current text,
 * and stopSpeaking ends it without further callbacks. All callbacks come on the main thread.
 */
public class SpeechSynthesizer {
    private static final String TAG = "SpeechSynthesizer";

    /** Time per character at the middle speed, 50. */
    private static final int MS_PER_CHAR_AT_50 = 250;
    /** Progress reports per text, at most. */
    private static final int PROGRESS_STEPS = 10;
    /** Error code of an empty text. */
    private static final int ERROR_EMPTY_TEXT = 20009;
    /** Error code of a call after destroy. */
    private static final int ERROR_DESTROYED = 21003;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> mParams = new HashMap<>();
    /** Counts utterances, so that callbacks of a replaced or stopped one are dropped. */
    private int mUtterance;
    private boolean mSpeaking;
    private boolean mDestroyed;

    private SpeechSynthesizer() {
    }

    /**
     * Makes an engine; the listener, if any, is told it is ready.
     */
    public static SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
        if (SpeechUtility.getUtility() == null) {
            Log.w(TAG, "createSynthesizer before SpeechUtility.createUtility");
        }
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(0);
                }
            });
        }
        return new SpeechSynthesizer();
    }

    /** Sets an engine parameter such as "voice_name", "speed" (0-100) or "volume"; null removes it. */
    public void setParameter(String key, String value) {
        if (value == null) {
            mParams.remove(key);
        } else {
            mParams.put(key, value);
        }
    }

    /**
     * Speaks the text, replacing any text being spoken. The listener gets onSpeakBegin, buffer and
     * speak progress, then onCompleted(null) once the text's time has passed; an empty text gets
     * onCompleted with an error.
     */
    public void startSpeaking(final String text, final SynthesizerListener listener) {
        stopSpeaking();
        final int utterance = mUtterance;
        if (mDestroyed || TextUtils.isEmpty(text)) {
            final SpeechError error = mDestroyed
                    ? new SpeechError(ERROR_DESTROYED, "engine destroyed")
                    : new SpeechError(ERROR_EMPTY_TEXT, "empty text");
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null && utterance == mUtterance) {
                        listener.onCompleted(error);
                    }
                }
            });
            return;
        }
        Log.d(TAG, "speak (" + mParams.get("voice_name") + "): " + text);
        mSpeaking = true;
        final int length = text.length();
        final long duration = (long) length * msPerChar();
        final int steps = Math.min(length, PROGRESS_STEPS);

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && utterance == mUtterance) {
                    listener.onSpeakBegin();
                    listener.onBufferProgress(100, 0, length, null);
                }
            }
        });
        for (int i = 1; i <= steps; i++) {
            final int end = length * i / steps;
            final int begin = length * (i - 1) / steps;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (listener != null && utterance == mUtterance) {
                        listener.onSpeakProgress(end * 100 / length, begin, end);
                    }
                }
            }, duration * (i - 1) / steps);
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (utterance != mUtterance) {
                    return;
                }
                mSpeaking = false;
                if (listener != null) {
                    listener.onCompleted(null);
                }
            }
        }, duration);
    }

    /** Stops the current text; its listener hears nothing more. */
    public void stopSpeaking() {
        mUtterance++;
        mSpeaking = false;
        mHandler.removeCallbacksAndMessages(null);
    }

    public boolean isSpeaking() {
        return mSpeaking;
    }

    /** Stops speaking and releases the engine; later texts fail. */
    public boolean destroy() {
        stopSpeaking();
        mDestroyed = true;
        return true;
    }

    /** The pace from the "speed" parameter: 50 is the middle, 100 twice as fast, 25 half. */
    private long msPerChar() {
        int speed = 50;
        String value = mParams.get("speed");
        if (value != null) {
            try {
                speed = Integer.parseInt(value.trim());
            } catch (NumberFormatException e) {
                Log.w(TAG, "bad speed " + value);
            }
        }
        speed = Math.max(1, Math.min(100, speed));
        return MS_PER_CHAR_AT_50 * 50L / speed;
    }
}
