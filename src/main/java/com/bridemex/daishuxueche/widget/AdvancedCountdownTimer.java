package com.bridemex.daishuxueche.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

/**
 * Countdown timer that can be paused and resumed. Callbacks run on the main thread: onTick every
 * interval while time remains, then onFinish once. pause() keeps the remaining time, resume()
 * continues from it, cancel() stops for good.
 */
public abstract class AdvancedCountdownTimer {

    private static final int MSG_RUN = 1;

    private final long mMillisInFuture;
    private final long mCountdownInterval;
    /**
     * elapsedRealtime at which the count reaches zero while running.
     */
    private long mStopTimeInFuture;
    /**
     * Time left when paused.
     */
    private long mPauseTimeRemaining;
    private boolean mStarted = false;
    private boolean mPaused = false;
    private boolean mStopped = false;

    /**
     * @param millisInFuture total time to count down, in milliseconds
     * @param interval       time between onTick calls, in milliseconds
     */
    public AdvancedCountdownTimer(long millisInFuture, long interval) {
        mMillisInFuture = millisInFuture;
        mCountdownInterval = interval;
    }

    /**
     * @param millisUntilFinished time left
     * @param percent             share of the total time already passed, 0 to 100
     */
    public abstract void onTick(long millisUntilFinished, int percent);

    public abstract void onFinish();

    /**
     * Starts (or restarts) the count from the full time.
     */
    public final synchronized AdvancedCountdownTimer start() {
        mHandler.removeMessages(MSG_RUN);
        mStarted = true;
        mPaused = false;
        mStopped = false;
        if (mMillisInFuture <= 0) {
            mStopped = true;
            onFinish();
            return this;
        }
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
        mHandler.sendMessage(mHandler.obtainMessage(MSG_RUN));
        return this;
    }

    /**
     * Holds the count; does nothing unless it is running.
     */
    public final synchronized void pause() {
        if (!mStarted || mPaused || mStopped) {
            return;
        }
        mPauseTimeRemaining = Math.max(0, mStopTimeInFuture - SystemClock.elapsedRealtime());
        mPaused = true;
        mHandler.removeMessages(MSG_RUN);
    }

    /**
     * Continues a paused count with the time it had left; does nothing unless paused.
     */
    public final synchronized void resume() {
        if (!mPaused || mStopped) {
            return;
        }
        mPaused = false;
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mPauseTimeRemaining;
        mHandler.sendMessage(mHandler.obtainMessage(MSG_RUN));
    }

    /**
     * Stops the count; onFinish is not called.
     */
    public final synchronized void cancel() {
        mStopped = true;
        mPaused = false;
        mHandler.removeMessages(MSG_RUN);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            synchronized (AdvancedCountdownTimer.this) {
                if (mPaused || mStopped) {
                    return;
                }
                long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();
                if (millisLeft <= 0) {
                    mStopped = true;
                    onFinish();
                } else if (millisLeft < mCountdownInterval) {
                    // Less than one interval left: no more ticks, just wait for the end.
                    sendMessageDelayed(obtainMessage(MSG_RUN), millisLeft);
                } else {
                    long tickStart = SystemClock.elapsedRealtime();
                    int percent = (int) ((mMillisInFuture - millisLeft) * 100 / mMillisInFuture);
                    onTick(millisLeft, percent);
                    if (mPaused || mStopped) {
                        // onTick itself paused or cancelled the timer.
                        return;
                    }
                    // Take the time onTick used off the next delay; skip ticks that were missed.
                    long delay = tickStart + mCountdownInterval - SystemClock.elapsedRealtime();
                    while (delay < 0) {
                        delay += mCountdownInterval;
                    }
                    sendMessageDelayed(obtainMessage(MSG_RUN), delay);
                }
            }
        }
    };
}
