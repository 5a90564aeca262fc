/*
 * Start screen that checks permissions on each resume and then routes to a guide screen or the
 * home screen. onResume posts JUMP1 when checkPermission.permissionSet reports true for the six
 * listed permissions, which opens the permission screen, and posts JUMP otherwise. JUMP starts one
 * background thread that initializes app data and waits 2.5 seconds. It then opens WelcomeActivity
 * when updateApkSuccess finds that the installed version is higher than the stored one, and
 * HomeActivity otherwise. A result code of 1 from the permission screen closes the splash.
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
public class SplashActivity extends AbsActivity1 implements Handler.Callback {


    static final String[] PERMISSION = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE, Manifest.permission.READ_SMS,
            Manifest.permission.READ_PHONE_STATE,

    };
    private static final int REQUEST_CODE = 0;

    private CheckPermission checkPermission;

    private void startPermissionActivity() {
        // Passes the permission list to PermissionActivity with REQUEST_CODE, which
        // onActivityResult matches.
        PermissionActivity.startActivityForResult(this, REQUEST_CODE, 0, PERMISSION);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 1 closes the splash. Other results leave it open, and the next onResume checks
        // the permissions again.
        if (requestCode == REQUEST_CODE && resultCode == 1) {
            finish();

        }
    }

    private Handler mHandler = new Handler(this);
    private final int JUMP = 0;
    private final int JUMP1 = 1;
    /**
     * onResume can run more than once, so this flag lets only the first JUMP start the routing
     * thread.
     */
    private boolean jumped = false;//跳转线程只开一次

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.FlymeSetStatusBarLightMode(mActivity.getWindow(), true);
        StatusBarUtils.MIUISetStatusBarLightMode(mActivity.getWindow(), true);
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
                if (jumped) break;
                jumped = true;

                // Runs off the main thread: image path and text setup, a 2500 ms pause, then the
                // version check. An interrupted sleep is printed and the routing continues.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //在这里同步一些数据
                        App.getInstanceApp().initImagePath();
                        App.getInstanceApp().initTestText();
                        try{
                            Thread.sleep(2500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (updateApkSuccess()) {
                            // The downloaded package in the app's files directory is deleted only
                            // when the version went up.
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
                    }
                }).start();


                break;
            case JUMP1:
                //申请权限
                startPermissionActivity();
                break;
        }
        return false;
    }


    @Override
    protected void onResume() {
        super.onResume();
        //检查是否授权，如果没有，先申请权限
        if (checkPermission.permissionSet(PERMISSION)) {
            mHandler.sendEmptyMessage(JUMP1);
        } else {
            mHandler.sendEmptyMessage(JUMP);
        }
    }


    /**
     * 静默更新apk是否成功 true:移动进入引导页， false:不移动进入主页
     */
    public boolean updateApkSuccess() {
        // Compares the stored version with the installed version name segment by segment, up to
        // the shorter length. Stored "1.2.3" against "1.3.0" returns true at the second segment,
        // while "1.2" against "1.2.5" returns false because the shared part is equal. If reading
        // the installed version throws, newVersion stays empty, the loop does not run and the
        // result is false. Each compared segment must be a decimal integer.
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
