/*
 * Settings screen whose rows open the login, profile, feedback and about screens, switch push
 * delivery on or off, log out and clear the cache. initView binds the views, registers this
 * activity as the click listener for each row and measures the cache directory into unitStr.
 * bindData then shows that size, the push state and, for a logged-in user only, the logout entry.
 * Cache clearing is scheduled on the handler and completes in handleMessage through a CLEAN_CACHE
 * message, which also resets the displayed size.
 */
package com.bridemex.daishuxueche.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.bridemex.daishuxueche.App;
import com.bridemex.daishuxueche.R;
import com.bridemex.daishuxueche.push.JPushUtils;
import com.bridemex.daishuxueche.util.Api;
import com.bridemex.daishuxueche.util.DataCleanManager;
import com.bridemex.daishuxueche.util.UserUtil;

public class SettingActivity extends AbsHasStatusBarActivity implements View.OnClickListener
        , Handler.Callback{

    public static final String TAG = "SettingActivity";
    /**
     * The what code posted after the cache has been cleared, handled in handleMessage.
     */
    private static final int CLEAN_CACHE = 1;

    private Handler handler;

    private TextView mTitle;//标题

    private RelativeLayout mRlAccount;
    private TextView mTvLogout; //注销
    private RelativeLayout mRlAccountSafe;

    private RelativeLayout mRlPush;
    private CheckBox mCbPush;

    private RelativeLayout mRlClearCache;
    private TextView mTvClearCache;

    private RelativeLayout mRlFeedback;
    private RelativeLayout mRlAbout;

    /**
     * Formatted size of the cache directory. It stays null if measuring the directory throws, and
     * becomes "0.00B" after a clear.
     */
    private String unitStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
    }

    @Override
    protected void initView() {
        mTitle = (TextView) findViewById(R.id.tv_common_title);
        mTitle.setText("设置");
        findViewById(R.id.ll_right).setVisibility(View.INVISIBLE);

        mRlAccount = (RelativeLayout) findViewById(R.id.rl_account_setting);
        mTvLogout = (TextView) findViewById(R.id.tv_logout);
        mRlAccountSafe = (RelativeLayout) findViewById(R.id.rl_account_safe);

        mRlPush = (RelativeLayout) findViewById(R.id.rl_push_setting);
        mCbPush = (CheckBox) findViewById(R.id.cb_push);

        mRlClearCache = (RelativeLayout) findViewById(R.id.rl_clear_acache);
        mTvClearCache = (TextView) findViewById(R.id.tv_clear_cache);

        mRlFeedback = (RelativeLayout) findViewById(R.id.rl_help_feedback);
        mRlAbout = (RelativeLayout) findViewById(R.id.rl_about);

        mRlAccount.setOnClickListener(this);
        mTvLogout.setOnClickListener(this);
        mRlAccountSafe.setOnClickListener(this);
        mRlPush.setOnClickListener(this);
        mRlClearCache.setOnClickListener(this);
        mRlFeedback.setOnClickListener(this);
        mRlAbout.setOnClickListener(this);

        try {
            unitStr = Api.byte2Unit(DataCleanManager.getFolderSize(mActivity.getCacheDir()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        handler = new Handler(this);
    }

    @Override
    protected void bindData() {
        mTvClearCache.setText(unitStr);
        // The checkbox mirrors the JPush state and is checked when push is not stopped.
        mCbPush.setChecked(!JPushInterface.isPushStopped(App.getInstanceApp()));
        // An empty or missing user ID counts as logged out, which hides the logout entry.
        if (Api.isNullOrEmpty(UserUtil.with().getID(mActivity))) {
            mTvLogout.setVisibility(View.GONE);
        } else {
            mTvLogout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onEventMainThread(Object evt) {

    }

    @Override
    public void onClick(View v) {
        // Rows are told apart by their view ids. The account and feedback rows send a logged-out
        // user to login first.
        if (v.getId() == mRlAccount.getId()) {
            if (Api.isNullOrEmpty(UserUtil.with().getID(mActivity))) {
                Intent intent = new Intent(mActivity, LoginActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(mActivity, MeActivity.class);
                startActivity(intent);
            }

        } else if (v.getId() == mTvLogout.getId()) {//注销
            // Logout clears the stored user, the push alias and tags, the ACache and the cache
            // directory, then opens login and closes settings.
            UserUtil.with().clearUser(mActivity);
            Api.toastMsg(mActivity, "用户注销成功!");
            JPushUtils.getInstance().clearAliasAndTags(mActivity);
            mAcache.clear();
            DataCleanManager.deleteDir(mActivity.getCacheDir());
            startActivity(new Intent(mActivity, LoginActivity.class));
            finish();
        } else if (v.getId() == mRlPush.getId()) { //消息推送设置
            // The checkbox is flipped first, and its new state decides whether push is resumed or
            // stopped.
            mCbPush.setChecked(!mCbPush.isChecked());
            if (mCbPush.isChecked()) {
                JPushInterface.resumePush(App.getInstanceApp());
            } else {
                JPushInterface.stopPush(App.getInstanceApp());
            }
        } else if (v.getId() == mRlClearCache.getId()) {//清除缓存
            showProgressDialog();
            // The clearing runs on the handler's thread 1000 ms later while the progress dialog
            // shows, then reports back with CLEAN_CACHE.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mAcache.clear();
                    DataCleanManager.deleteDir(mActivity.getCacheDir());
                    Message msg = new Message();
                    msg.what = CLEAN_CACHE;
                    handler.sendMessage(msg);
                }
            }, 1000);
        } else if (v.getId() == mRlFeedback.getId()) {//帮助反馈
            if (Api.isNullOrEmpty(UserUtil.with().getID(mActivity))) {
                Intent intent = new Intent(mActivity, LoginActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(mActivity, FeedbackActivity.class);
                startActivity(intent);
            }
        } else if (v.getId() == mRlAbout.getId()) {//关于我们
            Intent intent = new Intent(mActivity, AboutActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            case CLEAN_CACHE: //清除缓存
                dismissProgressDialog();
                // The toast uses unitStr before it is reset, so clearing a 1.20MB cache shows that
                // size and a second clear shows 0.00B.
                mTvClearCache.setText("0.00B");
                // saveSynchronizeKe1 and saveSynchronizeKe4 store false after the cache has been
                // emptied.
                UserUtil.with().saveSynchronizeKe1(mActivity, false);
                UserUtil.with().saveSynchronizeKe4(mActivity, false);
                Api.toastMsg(mActivity, "清除缓存" + unitStr);
                unitStr = "0.00B";
                break;
        }
        return false;
    }
}
