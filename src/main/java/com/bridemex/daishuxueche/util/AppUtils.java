/*
 * Reports this app's version name, read through the App instance, and whether the WeChat client is
 * present. The two WeChat checks differ: one only looks up the package, the other asks the WeChat
 * SDK whether the installed client's API level reaches the payment minimum.
 */
package com.bridemex.daishuxueche.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.bridemex.daishuxueche.App;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 应用信息：本应用的版本名，微信客户端是否可用。
 */
public class AppUtils {

    private static final String WEIXIN_PACKAGE = "com.tencent.mm";

    /**
     * 已安装的本应用的versionName
     */
    public static String getVersionName() throws Exception {
        App app = App.getInstanceApp();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        return info.versionName;
    }

    /**
     * 是否安装了微信（按包名查询）
     */
    public static boolean isWeixinAvilible(Context context) {
        try {
            context.getPackageManager().getPackageInfo(WEIXIN_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 是否安装了微信，且版本支持微信支付（通过微信SDK判断）
     */
    public static boolean isWXAppInstalledAndSupported(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        return api.isWXAppInstalled() && api.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
    }
}
