/*
 * Plays the video named by the "videoUrl" intent extra on a SurfaceView through a MediaPlayer,
 * under a title and description also taken from the intent. The player's life follows the surface:
 * surfaceCreated builds and prepares a new player, and surfaceDestroyed saves the position in
 * curIndex and releases it. Once prepared, playback starts, seeks to curIndex and a new controller
 * popup is built with play/pause, time labels, a seek bar and a fullscreen toggle. Two timers
 * share the popup: mTimer hides it after five seconds, and mTimer1 ticks every 200 ms to refresh
 * the time and seek bar. fullScreen and nomalScreen swap orientation, window flags and the
 * player's size, then show the popup again for the new layout.
 */
package com.bridemex.daishuxueche.activity;

import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bridemex.daishuxueche.R;
import com.bridemex.daishuxueche.util.Api;
import com.bridemex.daishuxueche.widget.AdvancedCountdownTimer;

import java.io.IOException;

public class VideoPlayActivity extends AbsHasStatusBarActivity implements View.OnClickListener {

    private SurfaceView surfaceView;
    /**
     * Its callbacks decide when a player exists; outside surfaceCreated and surfaceDestroyed,
     * mediaPlayer may be null.
     */
    private SurfaceHolder surfaceHolder;

    /**
     * Passed to setDataSource each time the surface is created, so a rebuilt surface reloads the
     * same source.
     */
    private String mPath;

    private TextView mTitle;

    private RelativeLayout mLayoutTitleBar;
    private ImageButton mIbPlayPause;
    private TextView mTvCurTime;
    private SeekBar seekBar;
    private LinearLayout mVideoLoading;

    private RelativeLayout mLayoutPlayer;
    private ProgressBar progressBar;
    private TextView mTvDescribe;

    private MediaPlayer mediaPlayer;

    /**
     * Width and height of the player layout, saved by fullScreen and restored by nomalScreen; both
     * stay 0 until fullScreen has run.
     */
    private int mLastWidth = 0;
    private int mLastHeigth = 0;
    /**
     * Playback position in ms, stored on pause and when the surface goes away; onPrepared and the
     * play button seek back to it, so it is 0 on the first start.
     */
    private int curIndex = 0;
    /**
     * Null until the first onPrepared; the show and dismiss helpers do nothing while it is null.
     */
    private PopupWindow popupWindow;
    /**
     * Auto-hide timer for the popup, replaced on each show and cancelled and cleared on each
     * dismiss.
     */
    public AdvancedCountdownTimer mTimer;
    /**
     * Progress timer; it runs for the time left in the video, and pausing, a new start and surface
     * loss cancel it.
     */
    public AdvancedCountdownTimer mTimer1;

    // true while the user is dragging the seek bar
    private boolean isDragging = false;

    private ScrollView scrollView;

    private boolean needResume;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoplay);
    }

    @Override
    protected void initView() {
        mPath = this.getIntent().getStringExtra("videoUrl");

        mLayoutTitleBar = (RelativeLayout) findViewById(R.id.rl_common_title);
        mTitle = (TextView) findViewById(R.id.tv_common_title);
        mTitle.setText(this.getIntent().getStringExtra("title"));

        surfaceView = (SurfaceView) findViewById(R.id.sfv);
        surfaceView.setOnClickListener(this);

        mVideoLoading = (LinearLayout) findViewById(R.id.video_loading);

        mLayoutPlayer = (RelativeLayout) findViewById(R.id.layoutPlayer);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        mTvDescribe = (TextView) findViewById(R.id.tv_content);
        mTvDescribe.setText(this.getIntent().getStringExtra("describe"));

        scrollView = (ScrollView) findViewById(R.id.scrollView);
    }

    @Override
    protected void bindData() {
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Only a playing player stores its position here; a paused one keeps the curIndex
                // the play/pause button already saved.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    curIndex = mediaPlayer.getCurrentPosition();
                    mediaPlayer.stop();
                    // The loading view stays up while the next surface's player prepares and
                    // seeks; onSeekComplete hides it.
                    mVideoLoading.setVisibility(View.VISIBLE);
                }
                // surfaceCreated builds the next player, so this one is let go here.
                if (mTimer1 != null) {
                    mTimer1.cancel();
                }
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                mediaPlayer = new MediaPlayer();
                try {
                    mediaPlayer.setDataSource(mPath);
                    // prepareAsync returns at once, so start, the seek and building the popup wait
                    // for onPrepared.
                    mediaPlayer.prepareAsync();
                    mediaPlayer.setDisplay(surfaceHolder);
                    mediaPlayer.setLooping(false);

                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            // Start comes before the seek, so a player rebuilt after surface loss
                            // resumes at curIndex rather than at 0.
                            mediaPlayer.start();
                            mediaPlayer.seekTo(curIndex);
                            // The popup is rebuilt on every prepare, replacing popupWindow and the
                            // seekBar, mTvCurTime and mIbPlayPause fields that the progress timer
                            // writes to.
                            showPopupWindow(surfaceView);
                        }
                    });

                    mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {

                        @Override
                        public void onSeekComplete(MediaPlayer mp) {
                            // This runs after each seek: the one in onPrepared, seek-bar moves and
                            // the play button's resume; each hides the loading view and restarts
                            // the progress timer.
                            mVideoLoading.setVisibility(View.GONE);
                            startProgressTimer();
                        }
                    });

                } catch (IOException e) {
                    // On failure the player is never prepared, so no popup is built and the
                    // loading view stays as it was.
                    e.printStackTrace();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }
        });
    }

    public void fullScreen() {
        findViewById(R.id.v_statusbar).setVisibility(View.GONE);
        mLayoutTitleBar.setVisibility(View.GONE);

        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ViewGroup.LayoutParams lp = mLayoutPlayer.getLayoutParams();
        // The current size is saved before it is overwritten with MATCH_PARENT so nomalScreen can
        // put it back.
        mLastHeigth = lp.height;
        mLastWidth = lp.width;
        lp.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        mLayoutPlayer.setLayoutParams(lp);

        // Re-showing the popup takes the landscape branch of showPopWindow, anchoring it at the
        // bottom with no offset.
        showPopWindow(surfaceView);
    }

    public void nomalScreen() {
        findViewById(R.id.v_statusbar).setVisibility(View.VISIBLE);
        mLayoutTitleBar.setVisibility(View.VISIBLE);

        ViewGroup.LayoutParams lp = mLayoutPlayer.getLayoutParams();

        WindowManager.LayoutParams attrs = mActivity.getWindow().getAttributes();

        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Only the fullscreen bit is cleared; the other window flags are kept.
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mActivity.getWindow().setAttributes(attrs);
        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        lp.height = mLastHeigth;
        lp.width = mLastWidth;
        mLayoutPlayer.setLayoutParams(lp);

        showPopWindow(surfaceView);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while any non-portrait orientation is requested leaves fullscreen and consumes the
        // key instead of closing the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            nomalScreen();

            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == surfaceView.getId()) {
            // A tap on the video toggles the controller: hide it if shown, else show it and
            // restart the five-second hide timer.
            if (popupWindow != null && popupWindow.isShowing()) {
                dismissPopWindow();
            } else {
                showPopWindow(surfaceView);
            }
        }
    }

    private void showPopWindow(final View view) {
        // Dismissing first cancels the old hide timer, so only one countdown is live after the
        // show.
        dismissPopWindow();

        if (popupWindow != null) {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            } else {
                // In portrait the popup is shown 10 ms later and lifted by the scroll view's
                // height as read at that moment, placing it above the description area.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, scrollView.getHeight());
                    }
                }, 10);

            }
            countDown();
        }

    }

    private void dismissPopWindow() {
        // The timer is cancelled before the dismiss so a countdown started for an earlier show
        // cannot hide a popup shown after it.
        if (popupWindow != null) {
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
            popupWindow.dismiss();
        }
    }

    @SuppressWarnings("deprecation")
    private void showPopupWindow(View view) {
        View rootView = LayoutInflater.from(mActivity).inflate(R.layout.pop_video_controller, null);

        mIbPlayPause = (ImageButton) rootView.findViewById(R.id.mediacontroller_play_pause);

        mTvCurTime = (TextView) rootView.findViewById(R.id.mediacontroller_time_current);
        final ImageView mImgFullScreen = (ImageView) rootView.findViewById(R.id.imgFullScreen);
        if (mediaPlayer != null) {
            // Both time labels are set once here from the player; after this only mTimer1 ticks
            // refresh the current time.
            mTvCurTime.setText(Api.convert2String(mediaPlayer.getCurrentPosition(), "mm:ss"));
        } else {
            mTvCurTime.setText("00:00");
        }

        seekBar = (SeekBar) rootView.findViewById(R.id.mediacontroller_seekbar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Releasing the thumb resumes the hide countdown and lets progress ticks move the
                // bar again.
                isDragging = false;
                if (mTimer != null) {
                    mTimer.resume();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // While dragging, the hide countdown is paused so the popup stays open, and
                // isDragging keeps the progress ticks off the seek bar.
                isDragging = true;
                if (mTimer != null) {
                    mTimer.pause();
                }
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress set by the timer arrives with fromUser false, so only finger moves
                // seek; for a 240000 ms video, progress 250 seeks to 240000 * 250 / 1000 = 60000
                // ms, with the long math keeping the product from overflowing int.
                if (fromUser && mediaPlayer != null) {
                    // seek bar progress runs from 0 to 1000
                    mediaPlayer.seekTo((int) (mediaPlayer.getDuration() * (long) progress / 1000));
                    // A seek while paused also resumes playback.
                    if (!mediaPlayer.isPlaying()) {
                        mediaPlayer.start();
                    }
                }
            }
        });

        TextView mTvTotalTime = (TextView) rootView.findViewById(R.id.mediacontroller_time_total);
        if (mediaPlayer != null) {
            mTvTotalTime.setText(Api.convert2String(mediaPlayer.getDuration(), "mm:ss"));
        } else {
            mTvTotalTime.setText("00:00");
        }

        mIbPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        // Pausing stores the position and stops the progress timer; resuming
                        // starts, seeks to that position and restarts it.
                        curIndex = mediaPlayer.getCurrentPosition();
                        mIbPlayPause.setImageResource(R.mipmap.mediacontroller_play);
                        mediaPlayer.pause();

                        if (mTimer1 != null) {
                            mTimer1.cancel();
                            mTimer1 = null;
                        }
                    } else {
                        mediaPlayer.start();
                        mediaPlayer.seekTo(curIndex);
                        mIbPlayPause.setImageResource(R.mipmap.mediacontroller_pause);

                        startProgressTimer();
                    }
                }
            }
        });

        mImgFullScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    fullScreen();
                    mImgFullScreen.setImageResource(R.mipmap.video_btn_player_fullscreen);
                } else {
                    nomalScreen();
                    mImgFullScreen.setImageResource(R.mipmap.video_btn_player_smallscreen);
                }
            }
        });

        popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets touches reach the popup's own buttons and seek bar.
                return false;
            }
        });
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));

        showPopWindow(view);
    }

    // hides the controller popup after five seconds
    private void countDown() {
        // Ticks every second do nothing; only onFinish acts, after 5000 ms, and it skips the
        // dismiss if the popup is already hidden.
        mTimer = new AdvancedCountdownTimer(5000, 1000) {

            @Override
            public void onTick(long millisUntilFinished, int percent) {
            }

            @Override
            public void onFinish() {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        };
        mTimer.start();
    }

    private void startProgressTimer() {
        // Any running progress timer stops at once; the new one is built 100 ms later by
        // countDown1, which reads duration and position at that point.
        if (mTimer1 != null) {
            mTimer1.cancel();
            mTimer1 = null;
        }
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                countDown1();
            }
        }, 100);
    }

    // refreshes the current time and seek bar until playback ends
    private void countDown1() {
        // The player may have been released during the 100 ms delay; then no timer is built.
        if (mediaPlayer == null) {
            if (mTimer1 != null) {
                mTimer1.cancel();
                mTimer1 = null;
            }
            return;
        }

        // The timer spans the time left: with 180000 ms duration at 60000 ms it runs 120000 ms,
        // ticking every 200 ms.
        mTimer1 = new AdvancedCountdownTimer((mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition()), 200) {

            @Override
            public void onTick(long millisUntilFinished, int percent) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    if (mediaPlayer != null && !isDragging) {
                        if (mediaPlayer.isPlaying()) {
                            mTvCurTime.setText(Api.convert2String(mediaPlayer.getCurrentPosition(), "mm:ss"));
                            // Progress is position * 1000 / duration in long math; at 90000 ms of
                            // 180000 ms it becomes 500.
                            seekBar.setProgress((int) (mediaPlayer.getCurrentPosition() * 1000L / mediaPlayer.getDuration()));
                        }
                    }

                }
            }

            @Override
            public void onFinish() {
                if (popupWindow != null) {
                    // Only when under 200 ms remain is playback treated as ended, resetting the
                    // button icon, time and seek bar to the start state.
                    if ((mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition()) < 200) {
                        mIbPlayPause.setImageResource(R.mipmap.mediacontroller_play);
                        mTvCurTime.setText("00:00");
                        seekBar.setProgress(0);
                        mTimer1 = null;
                    }
                }
            }
        };
        mTimer1.start();
    }

    @Override
    protected void onDestroy() {
        // The player, its controls and its timers end with the screen; a player left unreleased
        // keeps playing and holds its decoder.
        dismissPopWindow();
        if (mTimer1 != null) {
            mTimer1.cancel();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onEventMainThread(Object event) {

    }
}
