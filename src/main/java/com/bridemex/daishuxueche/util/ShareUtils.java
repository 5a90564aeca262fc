/*
 * Builds a fixed share card for the app with the OnekeyShare library and reports the result as a
 * toast. showShare fills in the title, text, image, link and labels, then shows the share UI with
 * this object as its callback. Each of onComplete, onError and onCancel packs its outcome into a
 * Message and sends it through UIHandler back to handleMessage, which picks the toast text. The
 * Message carries a result code in arg1 (1 done, 2 failed, 3 canceled), the action in arg2, and
 * the platform or the error in obj.
 */
package com.bridemex.daishuxueche.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bridemex.daishuxueche.App;
import com.bridemex.daishuxueche.R;
import com.mob.tools.utils.UIHandler;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public class ShareUtils implements Handler.Callback, PlatformActionListener {
    /**
     * Single shared instance, created on the first getShareUtils call and reused after that; it is
     * also the listener for every share it starts.
     */
    private static ShareUtils instanceUtils = null;

    public static ShareUtils getShareUtils() {
        if (null == instanceUtils) {
            instanceUtils = new ShareUtils();
        }
        return instanceUtils;
    }

    /**
     * Uses the application context, so the share UI and the toasts do not depend on any activity.
     */
    public Context getContext() {
        return App.getInstanceApp().getApplicationContext();
    }

    /**
     * Encodes str with the platform default charset and decodes the bytes as UTF-8. Null input
     * gives null output.
     */
    public String toUTF_8(String str) throws UnsupportedEncodingException {
        if (null != str) {
            byte[] bytes = str.getBytes();
            return new String(bytes, "UTF-8");
        }
        return null;
    }

    public void showShare(boolean silent, String platform,
                          boolean captureView) {
        OnekeyShare oks = new OnekeyShare();
        oks.setTitle("没有驾照点这里!");
        oks.setTitleUrl("https://app.drivingschool.example/download");

        String customText = "手机一点，轻松开启学车之旅\n袋鼠学车，让你学车更轻松。";

        String imagePath = App.TEST_IMAGE;

        oks.setText(customText);


        oks.setImagePath(imagePath);

        String url = "https://app.drivingschool.example/download";
        // If the conversion throws, url keeps its literal value and the share still goes ahead.
        try {
            url = toUTF_8(url);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        oks.setUrl(url);



        oks.setFilePath(imagePath);


        oks.setComment(getContext().getResources().getString(R.string.share));

        oks.setSite(getContext().getResources().getString(R.string.app_name));

        oks.setVenueName(getContext().getResources().getString(R.string.app_name));
        oks.setVenueDescription(customText);

        oks.setSilent(silent);

        // With null, no single platform is fixed on oks.
        if (platform != null) {
            oks.setPlatform(platform);
        }

        // The outcome comes back to onComplete, onError or onCancel here, which toast it.
        oks.setCallback(this);
        oks.show(getContext());
    }

    @Override
    public void onComplete(Platform plat, int action,
                           HashMap<String, Object> res) {
        Message msg = new Message();
        msg.arg1 = 1;
        msg.arg2 = action;
        msg.obj = plat;
        // UIHandler hands the message to this object's handleMessage.
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onCancel(Platform plat, int action) {
        Message msg = new Message();
        msg.arg1 = 3;
        msg.arg2 = action;
        msg.obj = plat;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onError(Platform plat, int action, Throwable t) {
        t.printStackTrace();
        Message msg = new Message();
        msg.arg1 = 2;
        msg.arg2 = action;
        // Unlike the other two callbacks, obj holds the Throwable rather than the Platform,
        // because handleMessage reads its class name.
        msg.obj = t;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // text starts as the action name and is kept unchanged only when arg1 is none of 1, 2 or
        // 3. Example: arg1 1 and arg2 9 on a platform named X yields "X completed at
        // ACTION_SHARE".
        String text = actionToString(msg.arg2);
        switch (msg.arg1) {
            case 1:
                // 成功
                Platform plat = (Platform) msg.obj;
                text = plat.getName() + " completed at " + text;
                break;
            case 2:
                // 失败

                if ("WechatClientNotExistException".equals(msg.obj.getClass().getSimpleName())) {
                    text = getContext().getString(R.string.ssdk_wechat_client_inavailable);
                } else if ("WechatTimelineNotSupportedException".equals(msg.obj.getClass().getSimpleName())) {
                    text = getContext().getString(R.string.ssdk_wechat_client_inavailable);
                } else {
                    text = getContext().getString(R.string.share_failed);
                }

                break;
            case 3:
                // 取消
                plat = (Platform) msg.obj;
                text = plat.getName() + " canceled at " + text;
                break;
        }
        Toast.makeText(getContext(), text, Toast.LENGTH_LONG).show();
        return false;
    }

    /**
     * Maps numeric action codes to names; codes without a case, such as 3 or 4, give UNKNOWN.
     */
    public String actionToString(int action) {
        switch (action) {
            case 1:
                return "ACTION_AUTHORIZING";
            case 2:
                return "ACTION_GETTING_FRIEND_LIST";
            case 6:
                return "ACTION_FOLLOWING_USER";
            case 5:
                return "ACTION_SENDING_DIRECT_MESSAGE";

            case 7:
                return "ACTION_TIMELINE";
            case 8:
                return "ACTION_USER_INFOR";
            case 9:
                return "ACTION_SHARE";
        }
        return "UNKNOWN";
    }

    /**
     * Shares with the UI shown (not silent) and no fixed platform.
     */
    public void doShare() {
        showShare(false, null, false);
    }
}
