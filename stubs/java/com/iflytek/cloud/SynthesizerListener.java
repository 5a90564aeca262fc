/*
 * Stand-in for the iFlytek speech SDK (not served by any registry): the progress callbacks of one
 * utterance.
 */
package com.iflytek.cloud;

import android.os.Bundle;

/**
 * Told, on the main thread, how speaking a text goes: begin, buffering, progress, then completed.
 */
public interface SynthesizerListener {

    void onSpeakBegin();

    /** Audio prepared so far, as a percentage of the text and the character range it covers. */
    void onBufferProgress(int percent, int beginPos, int endPos, String info);

    void onSpeakPaused();

    void onSpeakResumed();

    /** Audio played so far, as a percentage of the text and the character range being spoken. */
    void onSpeakProgress(int percent, int beginPos, int endPos);

    /** @param error null when the whole text was spoken */
    void onCompleted(SpeechError error);

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
