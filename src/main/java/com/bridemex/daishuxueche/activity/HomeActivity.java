/*
 * Hosts the four-tab main screen: a tab click swaps a newly created fragment into the container
 * and recolors the tab bar. The activity also binds to an update service and a progress service
 * through Messengers. Each service replies through a client Messenger, and both client handlers
 * dispatch to handleMessage, which shows update and learning-progress dialogs and unbinds each
 * service when it is finished. bindData binds with the ServiceConnections built in initView, so
 * initView has to run first. A push receiver registered in initView shows pushed messages in an
 * alert and is unregistered in onDestroy.
 */
package com.bridemex.daishuxueche.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.bridemex.daishuxueche.AppManager;
import com.bridemex.daishuxueche.R;
import com.bridemex.daishuxueche.customInterface.BooleanCallback;
import com.bridemex.daishuxueche.fragment.HomeFragment;
import com.bridemex.daishuxueche.fragment.LearnFragment;
import com.bridemex.daishuxueche.fragment.MeFragment;
import com.bridemex.daishuxueche.fragment.YuyueFragment;
import com.bridemex.daishuxueche.network.NetworkUtils;
import com.bridemex.daishuxueche.push.JPushUtils;
import com.bridemex.daishuxueche.service.ProgressService;
import com.bridemex.daishuxueche.service.UpdateService;
import com.bridemex.daishuxueche.util.Api;
import com.bridemex.daishuxueche.util.AppUtils;
import com.bridemex.daishuxueche.util.ShowDialog;
import com.bridemex.daishuxueche.util.UserUtil;

import java.io.File;

//首页
public class HomeActivity extends AbsActivity implements View.OnClickListener,
        Handler.Callback {

    /**
     * True only between onResume and onPause of an instance; being static, it can be read without
     * holding a reference to the activity.
     */
    public static boolean isForeground = false;
    public static final String MESSAGE_RECEIVED_ACTION = "com.bridemex.daishuxueche.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    /**
     * Layout id of the tab currently shown; onClick compares against it to skip rebuilding the
     * fragment when the active tab is tapped again. It is static, so every instance of this
     * activity shares it.
     */
    private static int currentId = 0;
    public static final String TAG = "HomeActivity";
    /**
     * Values for Message.what in messages exchanged with UpdateService; the ProgressService codes
     * below share the same handleMessage switch, so the two sets must not overlap.
     */
    public static final int MSG_UNBIND_SERVICE = 10;
    public static final int MSG_BIND_CLIENT_MESSE = 11;
    public static final int MSG_UPDATE_SELECT = 12;
    public static final int MSG_UPDATE_YES = 13;
    public static final int MSG_UPDATE_OK = 14;
    /**
     * Values for Message.what in messages exchanged with ProgressService.
     */
    public static final int MSG_UNBIND_SERVICE1 = 20;
    public static final int MSG_BIND_CLIENT_MESSE1 = 22;
    public static final int MSG_UPDATE_PROGRESS_OK = 21;
    private MessageReceiver mMessageReceiver; // 推送接受器
    private ImageView mhomeImage, mlearnImage, myuyueImage, mMeImage;
    private TextView mhomeText, mlearnText, myuyueText, mMeText;
    private LinearLayout mhomeLayout, mlearnLayout, myuyueLayout, mMeLayout;
    private FragmentManager mFragmentManager;
    /**
     * Both handlers use this activity as their callback, so replies from either service end up in
     * the same handleMessage; only the what code tells the sender apart.
     */
    private Handler handler = new Handler(this);
    private Handler handler1 = new Handler(this);
    /**
     * Null until the matching onServiceConnected runs, and cleared again on disconnection.
     */
    Messenger serverMessenger = null;
    Messenger serverMessenger1 = null;
    /**
     * Set in onServiceConnected and cleared by unBindService or on disconnection; the unbind
     * helpers check it before calling unbindService.
     */
    boolean mBound = false;
    boolean mBound1 = false;
    private ServiceConnection mConnection;
    private ServiceConnection mConnection1;
    /**
     * Handed to each service as replyTo in the first message, which lets the service post back to
     * this activity.
     */
    final Messenger clientMessenger = new Messenger(handler);
    final Messenger clientMessenger1 = new Messenger(handler1);
    /**
     * Ensures the progress dialog is shown once per binding of ProgressService; onActivityResult
     * resets it before rebinding.
     */
    boolean updateProgressOk = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        mActivity.getWindow().setBackgroundDrawableResource(R.color.white);
    }

    @Override
    protected void initView() {
        // The push SDK is initialised before the receiver that shows its relayed messages is
        // registered.
        JPushInterface.init(getApplicationContext());// 推送
        registerMessageReceiver(); // used for receive msg
        mhomeLayout = (LinearLayout) findViewById(R.id.ll_home);
        mlearnLayout = (LinearLayout) findViewById(R.id.ll_learn);
        myuyueLayout = (LinearLayout) findViewById(R.id.ll_yuyue);
        mMeLayout = (LinearLayout) findViewById(R.id.ll_me);
        mhomeText = (TextView) findViewById(R.id.text_home);
        mlearnText = (TextView) findViewById(R.id.text_learn);
        myuyueText = (TextView) findViewById(R.id.text_yuyue);
        mMeText = (TextView) findViewById(R.id.text_me);
        mhomeImage = (ImageView) findViewById(R.id.image_home);
        mlearnImage = (ImageView) findViewById(R.id.image_learn);
        myuyueImage = (ImageView) findViewById(R.id.image_yuyue);
        mMeImage = (ImageView) findViewById(R.id.image_me);
        mhomeLayout.setOnClickListener(this);
        mlearnLayout.setOnClickListener(this);
        myuyueLayout.setOnClickListener(this);
        mMeLayout.setOnClickListener(this);
        // Home is the tab marked selected at start; bindData then picks the actual tab from the
        // launching intent.
        mhomeLayout.setSelected(true);
        mlearnLayout.setSelected(false);
        myuyueLayout.setSelected(false);
        mMeLayout.setSelected(false);
        // Once the update service connects, a registration message carrying clientMessenger is
        // sent, so later update replies arrive in handleMessage.
        mConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                serverMessenger = new Messenger(service);
                mBound = true;
                // The what code MSG_BIND_CLIENT_MESSE marks this as the registration message;
                // replyTo carries the channel back to this activity.
                Message msg = Message.obtain(null, MSG_BIND_CLIENT_MESSE);
                msg.replyTo = clientMessenger;
                try {
                    serverMessenger.send(msg);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                serverMessenger = null;
                mBound = false;
            }
        };
        // Same registration handshake as mConnection, but for ProgressService, using
        // clientMessenger1 and MSG_BIND_CLIENT_MESSE1.
        mConnection1 = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                serverMessenger1 = new Messenger(service);
                mBound1 = true;
                Message msg = Message.obtain(null, MSG_BIND_CLIENT_MESSE1);
                msg.replyTo = clientMessenger1;
                try {
                    serverMessenger1.send(msg);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                serverMessenger1 = null;
                mBound1 = false;
            }
        };
    }

    @Override
    protected void bindData() {
        // The push tag (the user's mobile number) is set only when the stored flag says it has not
        // been set yet and a user ID is stored, so logged-out users get no tag.
        if (UserUtil.with().getSetTagStatus(mActivity) == false && Api.isNullOrEmpty(UserUtil.with().getID(mActivity)) == false) {
            JPushUtils.getInstance().setTag(mActivity, UserUtil.with().getMobile(mActivity));
        }

        mFragmentManager = getSupportFragmentManager();
        // The dialog shown here is dismissed at once by viewSelected and changeUI on the next
        // lines, so it is visible only while the first tab is built.
        showProgressDialog();
        // An intent extra "select" of 3 opens the Me tab; any other value, or a missing extra
        // (default 0), opens Home.
        if (getIntent().getIntExtra("select", 0) == 3) {// 我的
            currentId = R.id.ll_me;
            viewSelected(currentId);
        } else {// 首页
            currentId = R.id.ll_home;
            viewSelected(currentId);
        }

        // BIND_AUTO_CREATE starts each service if it is not running; the registration handshake
        // then happens in the connections built in initView.
        bindService(new Intent(mActivity, UpdateService.class),
                mConnection, Context.BIND_AUTO_CREATE);
        bindService(new Intent(mActivity, ProgressService.class),
                mConnection1, Context.BIND_AUTO_CREATE);

    }

    /**
     * Lets other code switch tabs: 1 selects Home and 4 selects Me, and any other value does
     * nothing. Unlike onClick, no network check is made here.
     */
    public void selectFragment(int select) {
        switch (select) {
            case 1:// 首页
                currentId = R.id.ll_home;
                viewSelected(currentId);
                break;

            case 4:// 我的
                currentId = R.id.ll_me;
                viewSelected(currentId);
                break;
        }
    }


    /**
     * Recolors the tab bar, then replaces the container's content with a new fragment instance, so
     * a tab's fragment state is rebuilt on every switch. For an id that matches no tab, a plain
     * HomeFragment is shown but null is returned.
     */
    private Fragment changeUI(int checkedId) {
        dismissProgressDialog();
        updateTextColor(checkedId); // 改变文字颜色
        Fragment fragment = null;
        if (checkedId == R.id.ll_home) {
            fragment = HomeFragment.newInstance(null);
        } else if (checkedId == R.id.ll_learn) {
            fragment = LearnFragment.newInstance(null);
        } else if (checkedId == R.id.ll_yuyue) {
            fragment = YuyueFragment.newInstance(null);
        } else if (checkedId == R.id.ll_me) {
            fragment = MeFragment.newInstance(null);
        }

        // The fallback keeps the container from being left with the previous tab's fragment when
        // the id is unknown.
        if (fragment != null) {
            mFragmentManager.beginTransaction()
                    .replace(R.id.container, fragment).commit();
        } else {
            mFragmentManager.beginTransaction()
                    .replace(R.id.container, new HomeFragment()).commit();
        }
        return fragment;

    }

    /* 选中时设置字体颜色 */
    private void updateTextColor(int id) {
        // Exactly one tab gets the selected color and highlighted icon, and the other three are
        // reset; an id matching no tab leaves the bar unchanged.
        switch (id) {
            case R.id.ll_home:
                mhomeText.setTextColor(getColorState(true));
                mlearnText.setTextColor(getColorState(false));
                myuyueText.setTextColor(getColorState(false));
                mMeText.setTextColor(getColorState(false));
                mhomeImage.setBackgroundResource(R.mipmap.tab_home_h);
                mlearnImage.setBackgroundResource(R.mipmap.tab_learn_n);
                myuyueImage.setBackgroundResource(R.mipmap.tab_yuyue_n);
                mMeImage.setBackgroundResource(R.mipmap.tab_me_n);
                break;
            case R.id.ll_learn:
                mhomeText.setTextColor(getColorState(false));
                mlearnText.setTextColor(getColorState(true));
                myuyueText.setTextColor(getColorState(false));
                mMeText.setTextColor(getColorState(false));
                mhomeImage.setBackgroundResource(R.mipmap.tab_home_n);
                mlearnImage.setBackgroundResource(R.mipmap.tab_learn_h);
                myuyueImage.setBackgroundResource(R.mipmap.tab_yuyue_n);
                mMeImage.setBackgroundResource(R.mipmap.tab_me_n);
                break;
            case R.id.ll_yuyue:
                mhomeText.setTextColor(getColorState(false));
                mlearnText.setTextColor(getColorState(false));
                myuyueText.setTextColor(getColorState(true));
                mMeText.setTextColor(getColorState(false));
                mhomeImage.setBackgroundResource(R.mipmap.tab_home_n);
                mlearnImage.setBackgroundResource(R.mipmap.tab_learn_n);
                myuyueImage.setBackgroundResource(R.mipmap.tab_yuyue_h);
                mMeImage.setBackgroundResource(R.mipmap.tab_me_n);
                break;
            case R.id.ll_me:
                mhomeText.setTextColor(getColorState(false));
                mlearnText.setTextColor(getColorState(false));
                myuyueText.setTextColor(getColorState(false));
                mMeText.setTextColor(getColorState(true));
                mhomeImage.setBackgroundResource(R.mipmap.tab_home_n);
                mlearnImage.setBackgroundResource(R.mipmap.tab_learn_n);
                myuyueImage.setBackgroundResource(R.mipmap.tab_yuyue_n);
                mMeImage.setBackgroundResource(R.mipmap.tab_me_h);
                break;
        }
    }

    /**
     * true picks the main_tab_select color list and false picks main_tab_normal.
     */
    private ColorStateList getColorState(boolean isClick) {
        return isClick ? getResources().getColorStateList(R.color.main_tab_select) :
                getResources().getColorStateList(R.color.main_tab_normal);
    }


    @Override
    public void onClick(View v) {

        // With no network a notice is shown and the current tab stays, so taps offline never swap
        // fragments.
        if (!NetworkUtils.isNetworkAvailable(mActivity)) {// 没网络直接返回
            ShowDialog.getInstance()
                    .alert(mActivity, "温馨提示", "未检测到网络，请检查您的网络状态。",
                            "我知道了", null);
        } else if (v.getId() != currentId) { // 点击了新的tab，切换到对应的Fragment
            // currentId is updated before the switch, so a second tap on the same tab is ignored.
            currentId = v.getId();
            this.viewSelected(v.getId());
        }
    }


    /**
     * Sets the selected state on the four tab layouts and delegates to changeUI. An unknown id
     * falls through the switch, changes nothing and returns null.
     */
    private Fragment viewSelected(int id) {
        dismissProgressDialog();
        Fragment fragment = null;
        switch (id) {
            case R.id.ll_home:

                mhomeLayout.setSelected(true);
                mlearnLayout.setSelected(false);
                myuyueLayout.setSelected(false);
                mMeLayout.setSelected(false);
                fragment = this.changeUI(R.id.ll_home);
                break;
            case R.id.ll_learn:

                mhomeLayout.setSelected(false);
                mlearnLayout.setSelected(true);
                myuyueLayout.setSelected(false);
                mMeLayout.setSelected(false);
                fragment = this.changeUI(R.id.ll_learn);
                break;
            case R.id.ll_yuyue:

                mhomeLayout.setSelected(false);
                mlearnLayout.setSelected(false);
                myuyueLayout.setSelected(true);
                mMeLayout.setSelected(false);
                fragment = this.changeUI(R.id.ll_yuyue);
                break;
            case R.id.ll_me:
                mhomeLayout.setSelected(false);
                mlearnLayout.setSelected(false);
                myuyueLayout.setSelected(false);
                mMeLayout.setSelected(true);
                fragment = this.changeUI(R.id.ll_me);
                break;
        }
        return fragment;
    }

    @Override
    public void onEventMainThread(Object evt) {
    }

    /**
     * 按返回键时弹框确认退出
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The exit confirmation replaces the default back behaviour; only the no() branch
            // exits the app through AppManager, while yes() and cancel() leave the screen open.
            ShowDialog.getInstance().confirm(mActivity, "退出提醒", "确定要退出袋鼠学车吗?",
                    "取消", "确定", new BooleanCallback() {
                        @Override
                        public void yes() {
                        }

                        @Override
                        public void no() {
                            AppManager.getAppManager().AppExit(mActivity);
                        }

                        @Override
                        public void cancel() {
                        }
                    });
            // Returning true consumes the back key, so the activity is not finished by the default
            // handling.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean handleMessage(Message msg) {

        // Handles replies from both bound services on the main thread; codes not listed, including
        // the registration codes, are ignored.
        switch (msg.what) {
            case MSG_UNBIND_SERVICE:
                unBindService();
                break;
            case MSG_UPDATE_SELECT:
                // For this code msg.obj is cast to String and used as the dialog text, so the
                // sender must put a String there.
                ShowDialog.getInstance().confirm(mActivity, "更新提示", (String) msg.obj, "后台更新", "取消", new BooleanCallback() {
                    @Override
                    public void yes() {
                        // No replyTo is set because the service already received clientMessenger
                        // in the registration message.
                        Message message = new Message();
                        message.what = MSG_UPDATE_YES;
                        try {
                            // MSG_UPDATE_YES asks the update service to continue with a background
                            // download; declining unbinds the service instead.
                            serverMessenger.send(message);

                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void no() {
                        unBindService();
                    }

                    @Override
                    public void cancel() {
                    }

                });
                break;

            case MSG_UPDATE_OK:
                // Shown when the update service reports that an update is ready; accepting calls
                // installApk, and only cancel() unbinds the service.
                ShowDialog.getInstance().confirm(mActivity, "更新提示", "有版本更新，是否现在安装？", "安装", "取消", new BooleanCallback() {
                    @Override
                    public void yes() {
                        installApk();
                    }

                    @Override
                    public void no() {

                    }

                    @Override
                    public void cancel() {
                        unBindService();
                    }

                });
                break;

            case MSG_UNBIND_SERVICE1:
                unBindService1();
                break;

            case MSG_UPDATE_PROGRESS_OK://更新学车进程成功
                // Guarded by updateProgressOk, so repeated progress replies during one binding
                // show one dialog and unbind only once.
                if (!updateProgressOk) {
                    updateProgressOk = true;
                    judgementProgress();
                    unBindService1();
                }
                break;

        }
        // Returning false tells the Handler the message was not fully consumed; nothing else
        // depends on it here.
        return false;
    }

    private void unBindService() {
        // unbindService on a connection that is not bound throws IllegalArgumentException, so the
        // flag prevents a second unbind from the dialogs or from onDestroy.
        if (mBound) {
            unbindService(mConnection);
            mBound = false;
        }
    }

    private void unBindService1() {
        if (mBound1) {
            unbindService(mConnection1);
            mBound1 = false;
        }
    }

    @Override
    protected void onResume() {
        isForeground = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Undoes initView's receiver registration and both bindings; the helpers skip services
        // that were already unbound.
        unregisterReceiver(mMessageReceiver);
        unBindService();
        unBindService1();
        super.onDestroy();
    }

    protected void installApk() {
        // 获取应用私有目录中的APK文件，经FileProvider交给安装程序读取
        File file = new File(getFilesDir(), "dsxcxyd.apk");
        // When the APK is not in the app's files directory, the method returns without doing
        // anything.
        if (file.exists()) {// 文件存在
            try {
                // Records the current version name before installing; a failure here is printed
                // and the install still goes ahead.
                UserUtil.with().saveVersion(mActivity, AppUtils.getVersionName());
            } catch (Exception e) {
                e.printStackTrace();
            }
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // The read-permission grant lets the installer open the FileProvider content URI,
            // which points into this app's private files directory.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority is the package name plus ".fileprovider", so it must match the
            // provider declared for this app.
            intent.setDataAndType(FileProvider.getUriForFile(mActivity, getPackageName() + ".fileprovider", file),
                    "application/vnd.android.package-archive");
            startActivity(intent);
            // After the installer starts, the activity finishes and its own process is killed, so
            // nothing after this line in the app keeps running.
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
        }

    }

    /**
     * 注册推送，接收对应消息
     */
    public void registerMessageReceiver() {
        // Registered at runtime rather than in the manifest, so broadcasts reach it only while
        // this activity exists.
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // SYSTEM_HIGH_PRIORITY puts this receiver ahead of lower-priority receivers for ordered
        // broadcasts of this action.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        registerReceiver(mMessageReceiver, filter);
    }

    /**
     * 接受推送消息
     */
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only MESSAGE_RECEIVED_ACTION is handled, matching the one action in the filter.
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                String messge = intent.getStringExtra(KEY_MESSAGE);
                String extras = intent.getStringExtra(KEY_EXTRAS);
                StringBuilder showMsg = new StringBuilder();
                // For message "hi" with empty extras the text is "message : hi\n"; with extras
                // "{k:1}" a second line "extras : {k:1}\n" is added.
                showMsg.append("message : " + messge + "\n");
                if (!Api.isNullOrEmpty(extras)) {
                    showMsg.append("extras : " + extras + "\n");
                }
                setCostomMsg(showMsg.toString());
            }
        }
    }

    /**
     * 弹出框提示推送消息
     *
     * @param msg
     */
    private void setCostomMsg(String msg) {
        // Shows the pushed text in a one-button alert with no callback.
        ShowDialog.getInstance().alert(
                mActivity, "推送消息", msg, "我知道了", null);
    }


    /**
     * 根据学车进程状态弹出对应提示
     */

    private void judgementProgress() {
        // Picks a dialog from the stored learning-progress code, read again from UserUtil on each
        // call. Code 1 shows nothing, and codes not listed go to default. Payment prompts open
        // RechargeActivity with request code 200, and onActivityResult handles its result.
        switch (UserUtil.with().getProgress(mActivity)) {
            case 1:
                break;
            case 3:
                ShowDialog.getInstance()
                        .alert(mActivity, "恭喜您", "您已在驾校报名成功！\n您可以进入APP\"学车\"界面进行科目一练习。",
                                "我知道了", null);
                break;
            case 2:
                ShowDialog.getInstance()
                        .alert(mActivity, "恭喜您", "您已在袋鼠学车报名成功！\n请联系客服人员去报名驾校。",
                                "我知道了", null);
                break;
            case 4:
                ShowDialog.getInstance()
                        .alert(mActivity, "恭喜您", "报~主人，恭喜你科目一已预约成功可以参加考试啦，顺利通过哟。",
                                "我知道了", null);
                break;
            // Codes 5, 9 and 13 share one branch and depend on the failed-exam count: 5 or more
            // means no further attempts, 4 leaves one retake with payment, and fewer shows the
            // plain retake-payment prompt.
            case 5:
            case 9:
            case 13:
                if (UserUtil.with().getNoPassNum(mActivity) >= 5) {
                    ShowDialog.getInstance()
                            .alert(mActivity, "很遗憾", "您5次未通过考试，没有继续学车的资格。",
                                    "我知道了", null);
                } else if (UserUtil.with().getNoPassNum(mActivity) == 4) {
                    ShowDialog.getInstance()
                            .confirm(mActivity, "温馨提示", "泪奔，小鼠不开心~，主人要补（bu）考（kao）了（fei）！\n您4次未通过考试，剩余1次补考机会。",
                                    "去缴费", "取消", new BooleanCallback() {
                                        @Override
                                        public void yes() {
                                            Intent intent = new Intent(mActivity, RechargeActivity.class);
                                            // Request code 200 is what onActivityResult checks to
                                            // rebind ProgressService after a successful top-up.
                                            startActivityForResult(intent, 200);
                                        }

                                        @Override
                                        public void no() {

                                        }

                                        @Override
                                        public void cancel() {

                                        }

                                    });
                } else {
                    ShowDialog.getInstance()
                            .confirm(mActivity, "温馨提示", "泪奔，小鼠不开心~，主人要补（bu）考（kao）了（fei）！",
                                    "去缴费", "取消", new BooleanCallback() {
                                        @Override
                                        public void yes() {
                                            Intent intent = new Intent(mActivity, RechargeActivity.class);
                                            startActivityForResult(intent, 200);
                                        }

                                        @Override
                                        public void no() {

                                        }

                                        @Override
                                        public void cancel() {

                                        }

                                    });
                }

                break;
            // Codes 6, 10 and 14 share one encouragement alert.
            case 6:
            case 10:
            case 14:
                ShowDialog.getInstance()
                        .alert(mActivity, "温馨提示", "财大气粗，小鼠崇拜主人，不要看到主人再有下次了哦~再接再厉",
                                "我知道了", null);
                break;
            // Code 7 uses the stored part-fee value to decide between a payment prompt and the
            // notice that the next subject can be booked.
            case 7:
                // 等于1时需缴费
                if (UserUtil.with().getPartFee(mActivity) == 1) {
                    ShowDialog.getInstance()
                            .confirm(mActivity, "温馨提示", "DUANG~主人，你该给小鼠（er）交（qi）粮（fen）饷（qi）了",
                                    "去缴费", "取消", new BooleanCallback() {
                                        @Override
                                        public void yes() {
                                            Intent intent = new Intent(mActivity, RechargeActivity.class);
                                            startActivityForResult(intent, 200);
                                        }

                                        @Override
                                        public void no() {

                                        }

                                        @Override
                                        public void cancel() {

                                        }

                                    });
                } else {
                    ShowDialog.getInstance()
                            .alert(mActivity, "恭喜您", "科目一考试通过，可以进行科目二预约了",
                                    "我知道了", null);
                }
                break;
            case 8:
                ShowDialog.getInstance()
                        .alert(mActivity, "恭喜您", "报~主人，恭喜你科目二已预约成功可以参加考试啦，顺利通过哟。",
                                "我知道了", null);
                break;
            case 11:
                ShowDialog.getInstance()
                        .alert(mActivity, "恭喜您", "科目二考试通过，可以进行科目三预约了",
                                "我知道了", null);
                break;
            case 12:
                ShowDialog.getInstance()
                        .alert(mActivity, "恭喜您", "报~主人，恭喜你科目三已预约成功可以参加考试啦，顺利通过哟。",
                                "我知道了", null);
                break;
            // For code 15 the check is inverted compared with code 7: a part-fee value of 3 shows
            // success, and any other value asks for payment.
            case 15:
                // 等于3时可预约科目四，否则需缴费
                if (UserUtil.with().getPartFee(mActivity) == 3) {
                    ShowDialog.getInstance()
                            .alert(mActivity, "恭喜您", "科目三考试通过，可以进行科目四预约了",
                                    "我知道了", null);
                } else {
                    ShowDialog.getInstance()
                            .confirm(mActivity, "温馨提示", "DUANG~主人，你该给小鼠（san）交（qi）粮（fen）饷（qi）了",
                                    "去缴费", "取消", new BooleanCallback() {
                                        @Override
                                        public void yes() {
                                            Intent intent = new Intent(mActivity, RechargeActivity.class);
                                            startActivityForResult(intent, 200);
                                        }

                                        @Override
                                        public void no() {

                                        }

                                        @Override
                                        public void cancel() {

                                        }

                                    });
                }
                break;
            case 16:
                ShowDialog.getInstance()
                        .alert(mActivity, "温馨提示", "报~主人，恭喜你科目四已预约成功可以参加考试啦，顺利通过哟。",
                                "我知道了", null);
                break;
            case 17:
                ShowDialog.getInstance()
                        .alert(mActivity, "温馨提示", "科目四考试未通过，不要看到主人再有下次了哦~再接再厉",
                                "我知道了", null);
                break;
            case 18:
                ShowDialog.getInstance()
                        .alert(mActivity, "恭喜您", "科目四考试通过了,可以去领取驾驶证了哦。",
                                "我知道了", null);
                break;
            case 19:
                ShowDialog.getInstance()
                        .alert(mActivity, "恭喜您", "您拿到驾驶证！",
                                "我知道了", null);
                break;
            // An unknown code shows an error code built as progress and part fee joined by "-".
            // For example, progress 20 and part fee 0 show "20-0".
            default:
                ShowDialog.getInstance()
                        .confirm(mActivity,
                                "温馨提示",
                                "您的学车进程信息存在错误，请及时联系客服人员进行核对。错误码:"
                                        + UserUtil.with().getProgress(mActivity) + "-" + UserUtil.with().getPartFee(mActivity)
                                        + "\n造成不便，敬请谅解！\n4000-123-456",
                                "拨打", "取消", new BooleanCallback() {
                                    @Override
                                    public void yes() {
                                        String TEL = "4000-123-456";
                                        // The dialled number is the constant with its dashes
                                        // removed, and the intent action comes from
                                        // Api.callAction.
                                        Intent phoneIntent = new Intent(
                                                Api.callAction(mActivity), Uri.parse("tel:"
                                                + TEL.replace("-", "")));
                                        startActivity(phoneIntent);
                                    }

                                    @Override
                                    public void no() {

                                    }

                                    @Override
                                    public void cancel() {

                                    }

                                });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 200:
                // A result code of 2 from RechargeActivity marks a successful top-up. The flag is
                // reset and ProgressService is bound again, so onServiceConnected re-registers
                // clientMessenger1 and a later progress reply can show a new dialog.
                if (resultCode == 2) {//充值成功
                    updateProgressOk = false;
                    bindService(new Intent(mActivity, ProgressService.class),
                            mConnection1, Context.BIND_AUTO_CREATE);
                }
                break;
        }
    }


}
