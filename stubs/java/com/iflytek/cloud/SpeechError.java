/*
 * Stand-in for the iFlytek speech SDK (not served by any registry): why an utterance failed.
 */
package com.iflytek.cloud;

/**
 * An error code with its description.
 */
public class SpeechError extends Exception {
    private final int mErrorCode;

    public SpeechError(int errorCode, String description) {
        super(description);
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorDescription() {
        return getMessage();
    }
}
