/*
 * Holds process-wide state in static fields: the sign-up choices (area type, place id, entry
 * path), the mobile-data prompt answer and permission, and the share picture path and share text.
 * onCreate stores the single instance before starting analytics and speech synthesis, and
 * getInstanceApp hands that instance to code that has no Context of its own. initImagePath and
 * initTestText fill TEST_IMAGE and TEST_TEXT, so readers of those fields depend on the two methods
 * having run and must treat a null TEST_IMAGE as no picture.
 */
package com.bridemex.daishuxueche;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.iflytek.cloud.SpeechUtility;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 名称：Application<br>
 * 功能：全局上下文，进程内共享的报名状态，分享用的图片和文字，统计和语音合成的初始化<br>
 */
public class App extends Application {

    /**
     * 讯飞语音的应用id（账号申请后替换）
     */
    private static final String IFLYTEK_APP_ID = "YOUR_IFLYTEK_APP_ID";
    /**
     * 分享图片的文件名
     */
    private static final String SHARE_IMAGE_NAME = "share_image.jpg";

    /**
     * Set in onCreate and returned by getInstanceApp; it stays null until the application object
     * has been created.
     */
    private static App instance;

    /**
     * 报名的驾校类型：0 未选，1 本地驾校，2 异地驾校
     */
    public static int areaType = 0;
    /**
     * 报名的场地（基地）id
     */
    public static String placeId = "";
    /**
     * true：从首页的列表项进入报名
     */
    public static boolean enterWay = false;
    /**
     * 手机流量提示是否已回答过
     */
    public static boolean isSet = false;
    /**
     * 是否允许用手机流量访问网络
     */
    public static boolean openMobileNetConnect = false;
    /**
     * 分享用的本地图片路径，由initImagePath()准备；准备失败时为null
     */
    public static String TEST_IMAGE;
    /**
     * 分享用的文字，由initTestText()准备
     */
    public static String TEST_TEXT;

    public static App getInstanceApp() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the SDK calls so getInstanceApp already works while they initialise.
        instance = this;
        // 极光统计：各界面的onPageStart/onPageEnd和登录、注册事件都要求先初始化（极光推送在首页初始化）
        JAnalyticsInterface.init(this);
        // 语音合成（灯光模拟、语音提示）要求先创建SpeechUtility
        SpeechUtility.createUtility(this, "appid=" + IFLYTEK_APP_ID);
    }

    /**
     * 把应用图标存成分享用的图片文件，路径记在TEST_IMAGE。文件已存在时不再写。
     * 放在files目录而不是cache目录，清除缓存不会删掉它。在子线程中调用。
     */
    public void initImagePath() {
        try {
            File dir = null;
            // External storage is tried only when it is mounted; getExternalFilesDir can still
            // return null, and the next check then falls back to the internal files directory.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                dir = getExternalFilesDir(null);
            }
            if (dir == null) {
                dir = getFilesDir();
            }
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, SHARE_IMAGE_NAME);
            // A zero-length file, such as one left by a write that stopped midway, is rewritten
            // rather than shared as an empty picture.
            if (!file.exists() || file.length() == 0) {
                Bitmap pic = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                if (pic == null) {
                    throw new IllegalStateException("launcher icon not decodable");
                }
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    // JPEG at quality 100; the finally block closes the stream even if compress or
                    // flush throws, and the outer catch then resets TEST_IMAGE.
                    pic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                } finally {
                    fos.close();
                }
            }
            // Reached only when the file already had content or was just written.
            TEST_IMAGE = file.getAbsolutePath();
        } catch (Throwable t) {
            t.printStackTrace();
            // Any failure, including an undecodable icon, sets TEST_IMAGE to null, even if an
            // earlier call had set a path.
            TEST_IMAGE = null;
        }
    }

    /**
     * 准备分享用的文字（应用名加分享语），记在TEST_TEXT。在子线程中调用。
     */
    public void initTestText() {
        // Joins the two string resources with a full-width comma: app_name "X" and share "Y" give
        // "X，Y".
        TEST_TEXT = getString(R.string.app_name) + "，" + getString(R.string.share);
    }
}
