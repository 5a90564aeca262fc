/*
 * Plays the video named by the "videoUrl" intent extra in a VideoView, with controls laid out on
 * the screen and a title and description from the intent. play() loads the path, starts, seeks to
 * curIndex and attaches prepared, error and completion listeners, then starts a background thread
 * that posts UPDATE_PROGRESS every 500 ms while isPlaying holds. handleMessage runs those updates
 * on the main thread, copying the position into curIndex, the seek bar and the time label.
 * isPlaying is the flag every polling thread reads; pausing, errors, completion, touching the seek
 * bar and onDestroy set it false to end them.
 */
package com.bridemex.daishuxueche.activity;

import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.bridemex.daishuxueche.R;
import com.bridemex.daishuxueche.util.Api;

public class VideoPlayActivity1 extends AbsHasStatusBarActivity implements View.OnClickListener, Handler.Callback {

    private VideoView videoView;
    private String mPath;

    private TextView mTitle;

    private RelativeLayout mLayoutTitleBar;
    private LinearLayout mMediaController;
    private ImageButton mIbPlayPause;
    private TextView mTvCurTime;
    private TextView mTvTotalTime;
    private SeekBar seekBar;
    private LinearLayout mVideoLoading;
    private ImageView mImgFullScreen;

    private RelativeLayout mLayoutPlayer;
    private ProgressBar progressBar;
    private TextView mTvProgress;
    private TextView mTvDescribe;

    private int mLastWidth = 0;
    private int mLastHeigth = 0;
    /**
     * Refreshed on every progress update, so pausing and calling play() again resumes from the
     * last polled position.
     */
    private int curIndex = 0;
    /**
     * Written on the main thread and read by the polling threads; once false, each loop ends after
     * its current sleep and one last update.
     */
    private boolean isPlaying = false;
    private boolean needResume;
    private View scrollView;

    /**
     * Message code a polling thread posts and handleMessage turns into a progress refresh.
     */
    private static final int UPDATE_PROGRESS = 4;


    /**
     * Built while the activity is constructed on the main thread, so messages sent by worker
     * threads reach handleMessage on the UI thread.
     */
    private Handler handler = new Handler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoplay1);
    }

    @Override
    protected void initView() {
        mPath = this.getIntent().getStringExtra("videoUrl");

        mLayoutTitleBar = (RelativeLayout) findViewById(R.id.rl_common_title);
        mTitle = (TextView) findViewById(R.id.tv_common_title);
        mTitle.setText(this.getIntent().getStringExtra("title"));

        videoView = (VideoView) findViewById(R.id.videoView);
        mMediaController = (LinearLayout) findViewById(R.id.mediaController);

        mIbPlayPause = (ImageButton) findViewById(R.id.mediacontroller_play_pause);
        mIbPlayPause.setOnClickListener(this);

        mTvCurTime = (TextView) findViewById(R.id.mediacontroller_time_current);
        mTvTotalTime = (TextView) findViewById(R.id.mediacontroller_time_total);

        seekBar = (SeekBar) findViewById(R.id.mediacontroller_seekbar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Touching the bar ends the running polling threads; a user move below starts a
                // new one.
                isPlaying = false;
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && videoView != null) {
                    // seek bar progress runs from 0 to 1000
                    videoView.seekTo((int) (videoView.getDuration() * (long) progress / 1000));

                    isPlaying = true;

                    // Each user change of the bar starts its own polling thread after setting
                    // isPlaying back to true.
                    new Thread() {
                        public void run() {
                            while (isPlaying) {
                                try {
                                    sleep(500);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                handler.sendEmptyMessage(UPDATE_PROGRESS);
                            }
                        }
                    }.start();
                }
            }
        });

        mImgFullScreen = (ImageView) findViewById(R.id.imgFullScreen);

        mVideoLoading = (LinearLayout) findViewById(R.id.video_loading);

        mLayoutPlayer = (RelativeLayout) findViewById(R.id.layoutPlayer);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mTvProgress = (TextView) findViewById(R.id.tv_pb_content);

        scrollView = findViewById(R.id.scrollView);
        mTvDescribe = (TextView) findViewById(R.id.tv_content);
        mTvDescribe.setText(this.getIntent().getStringExtra("describe"));

        mImgFullScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The requested orientation decides the direction: portrait goes fullscreen,
                // anything else returns to normal.
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    fullScreen();
                } else {
                    nomalScreen();
                }
            }
        });
    }

    @Override
    protected void bindData() {
        play();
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

        mImgFullScreen.setImageResource(R.mipmap.video_btn_player_smallscreen);

        // Hiding the description area leaves the screen to the player.
        scrollView.setVisibility(View.GONE);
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

        mImgFullScreen.setImageResource(R.mipmap.video_btn_player_fullscreen);

        scrollView.setVisibility(View.VISIBLE);
    }


    @Override
    public void onEventMainThread(Object event) {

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
        if (v.getId() == mIbPlayPause.getId()) {
            if (videoView != null) {
                if (videoView.isPlaying()) {
                    // Pausing ends the polling and stores the position; resuming goes through
                    // play(), which reloads the path and seeks back to curIndex.
                    isPlaying = false;
                    curIndex = videoView.getCurrentPosition();
                    videoView.pause();
                    mIbPlayPause.setImageResource(R.mipmap.mediacontroller_play);
                } else {
                    mIbPlayPause.setImageResource(R.mipmap.mediacontroller_pause);
                    play();
                }
            }
        } else if (v.getId() == mVideoLoading.getId()) {
            // A tap on the loading or error overlay restores the buffering message and retries
            // play().
            progressBar.setVisibility(View.VISIBLE);
            mTvProgress.setText("正在缓冲..");
            mVideoLoading.setVisibility(View.VISIBLE);

            play();
        }
    }

    protected void play() {
        if (mPath != null) {
            isPlaying = true;
            // The source is set again on every call, so each resume reloads the video before
            // seeking to curIndex.
            videoView.setVideoPath(mPath);
            videoView.start();

            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // The loading overlay is hidden 500 ms after preparing, back on the UI thread
                    // through runOnUiThread.
                    new Thread() {
                        public void run() {
                            try {
                                sleep(500);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mVideoLoading.setVisibility(View.GONE);
                                }
                            });
                        }
                    }.start();

                    // Total time is filled only here, once the duration is known.
                    mTvTotalTime.setText(Api.convert2String(videoView.getDuration(), "mm:ss"));
                }
            });

            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // On error the spinner is hidden, the overlay shows the failure text and the
                    // polling ends.
                    progressBar.setVisibility(View.GONE);
                    mTvProgress.setText("播放失败");
                    mVideoLoading.setVisibility(View.VISIBLE);

                    isPlaying = false;

                    return false;
                }
            });

            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mTvCurTime.setText("00:00");
                    // Resetting curIndex makes the next play() start from the beginning; the
                    // polling ends so that it does not overwrite it.
                    isPlaying = false;
                    curIndex = 0;
                    seekBar.setProgress(0);
                }
            });

            // Seeks to 0 on the first play and to the saved position on later calls.
            videoView.seekTo(curIndex);

            // posts a progress update every 500 ms while playing
            new Thread() {
                public void run() {
                    // The flag is tested before each sleep, so a thread that sees it cleared
                    // mid-sleep still posts one last update.
                    while (isPlaying) {
                        try {
                            sleep(500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        handler.sendEmptyMessage(UPDATE_PROGRESS);
                    }
                }
            }.start();

        } else {
            // With no path nothing plays; the overlay shows the empty-path message and stays up.
            progressBar.setVisibility(View.GONE);
            mTvProgress.setText("播放路径为空");
            mVideoLoading.setVisibility(View.VISIBLE);

            isPlaying = false;
        }

    }

    @Override
    public boolean handleMessage (Message msg){
        switch (msg.what) {
            case UPDATE_PROGRESS:
                curIndex = videoView.getCurrentPosition();
                // At 45000 ms of 180000 ms the bar gets 45000 * 1000 / 180000 = 250, with long
                // math keeping the product from overflowing int.
                seekBar.setProgress((int) (curIndex * 1000L / videoView.getDuration()));
                mTvCurTime.setText(Api.convert2String(curIndex, "mm:ss"));
                break;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        isPlaying = false;//结束进度轮询线程
        super.onDestroy();
    }
}
