/*
 * Start screen variant that closes a duplicate launcher entry and otherwise schedules routing to a
 * guide screen or the home screen on each resume. When permissionSet does not report true for the
 * five listed permissions, onResume starts a thread that initializes app data and posts JUMP after
 * 2500 ms. onPause removes every pending callback and message, so leaving early cancels the jump
 * and the next onResume schedules it again. handleMessage runs updateApkSuccess on the handler's
 * thread and opens WelcomeActivity when the version went up, or HomeActivity otherwise. A result
 * code of 1 from the permission flow closes the screen.
 */
package com.bridemex.daishuxueche.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.bridemex.daishuxueche.App;
import com.bridemex.daishuxueche.R;
import com.bridemex.daishuxueche.util.AppUtils;
import com.bridemex.daishuxueche.util.CheckPermission;
import com.bridemex.daishuxueche.util.StatusBarUtils;
import com.bridemex.daishuxueche.util.UserUtil;

import java.io.File;

/**
 * 名称：启动页<br>
 * 功能：启动页，防止app启动白屏<br>
 */
public class SplashActivity1 extends AbsActivity1 implements Handler.Callback {


    static final String[] PERMISSION = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE, Manifest.permission.READ_SMS

    };
    private static final int REQUEST_CODE = 0;

    private CheckPermission checkPermission;

    private void startPermissionActivity() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 1 closes the screen. Any other code runs the same setup thread and 2500 ms jump
        // that onResume schedules.
        if (requestCode == REQUEST_CODE && resultCode == 1) {
            finish();

        } else {
            new Thread() {
                @Override
                public void run() {
                    //在这里同步一些数据
                    App.getInstanceApp().initImagePath();
                    App.getInstanceApp().initTestText();
                }
            }.start();

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(JUMP);
                }
            }, 2500);

        }
    }

    private Handler mHandler = new Handler(this);
    /**
     * The only message code, posted by the delayed runnables and handled in handleMessage.
     */
    private final int JUMP = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //如果Activity不是Task的根Activity，则结束当前Activity
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                finish();
                return;
            }
        }
        StatusBarUtils.FlymeSetStatusBarLightMode(getWindow(), true);
        StatusBarUtils.MIUISetStatusBarLightMode(getWindow(), true);
        setContentView(R.layout.activity_splash);
    }

    @Override
    protected void initView() {
        checkPermission = new CheckPermission(this);
    }

    @Override
    protected void bindData() {
    }

    @Override
    public void onEventMainThread(Object evt) {
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case JUMP:
                // A higher installed version opens the guide screen and removes dsxcxyd.apk from
                // the files directory; an equal or lower one opens home.
                if (updateApkSuccess()) {
                    File dest = new File(getFilesDir(), "dsxcxyd.apk");
                    if (dest.exists()) {  //如果存在，删除更新包
                        dest.delete();
                    }
                    startActivity(new Intent(mActivity, WelcomeActivity.class));
                    finish(); //ApkVersion有变化，显示引导页
                } else {


                    startActivity(new Intent(mActivity, HomeActivity.class));
                    finish();
                }
                break;
        }
        return false;
    }


    @Override
    protected void onResume() {
        if (checkPermission.permissionSet(PERMISSION)) {
            startPermissionActivity();
        } else {
            new Thread() {
                @Override
                public void run() {
                    //在这里同步一些数据
                    App.getInstanceApp().initImagePath();
                    App.getInstanceApp().initTestText();
                }
            }.start();

            // This delayed post is cancelled by onPause if the screen is left within 2500 ms.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(JUMP);
                }
            }, 2500);


        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mHandler.removeCallbacksAndMessages(null);//onResume排下新的跳转
    }


    /**
     * 静默更新apk是否成功 true:移动进入引导页， false:不移动进入主页
     */
    public boolean updateApkSuccess() {
        // Segments are compared as integers, not as text: stored "1.0.9" against "1.0.10" returns
        // true at the third segment because 9 < 10. Stored "2.0" against "1.9.9" returns false at
        // the first segment.
        boolean result = false;
        String versionL = UserUtil.with().getVersion(mActivity);

        String[] localVersion = versionL.split("\\."); //拆分字符串
        String[] newVersion = new String[0];
        try {
            String version = AppUtils.getVersionName();
            newVersion = version.split("\\.");
        } catch (Exception e) {
            e.printStackTrace();
        }

        for (int i = 0; i < localVersion.length && i < newVersion.length; i++) { //数组长度和apk的版本有关，未必为3位数，只能比较共同部分
            if (Integer.parseInt(localVersion[i]) < Integer.parseInt(newVersion[i])) {
                result = true;
                break; //发现有版本升级，忽略之后的数据
            } else if (Integer.parseInt(localVersion[i]) > Integer.parseInt(newVersion[i])) {
                result = false;
                break; //本地版本更高，忽略之后的数据
            } else {
                result = false; //相等继续
            }
        }

        return result;
    }
}
