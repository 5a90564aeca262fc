/*
 * Adjusts the status bar in two ways. It reaches system-specific icon-colour switches by
 * reflection, and it sizes a placeholder view to the status bar height when the status bar is
 * translucent. The two light-mode methods return whether the switch took effect.
 * setStatusBarViewHeight is independent of them.
 */
package com.bridemex.daishuxueche.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 状态栏：魅族、小米系统的状态栏深色图标，以及沉浸式状态栏下占位视图的高度。
 */
public class StatusBarUtils {

    /**
     * 魅族Flyme：设置状态栏图标为深色（dark为true）或浅色。系统不支持时返回false。
     */
    public static boolean FlymeSetStatusBarLightMode(Window window, boolean dark) {
        if (window == null) {
            return false;
        }
        try {
            WindowManager.LayoutParams lp = window.getAttributes();
            // These fields exist only on Flyme builds. On other systems getDeclaredField throws,
            // and the catch returns false.
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            // The flag is a static constant, so it is read with a null instance. The per-window
            // flag bits are read from this window's own attributes.
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            if (dark) {
                value |= bit;
            } else {
                value &= ~bit;
            }
            meizuFlags.setInt(lp, value);
            // The changed attributes take effect only once they are set back on the window.
            window.setAttributes(lp);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 小米MIUI：设置状态栏图标为深色（dark为true）或浅色。系统不支持时返回false。
     */
    public static boolean MIUISetStatusBarLightMode(Window window, boolean dark) {
        if (window == null) {
            return false;
        }
        try {
            // This class exists only on MIUI. On other systems Class.forName throws, and false is
            // returned.
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            Method setExtraFlags = window.getClass().getMethod("setExtraFlags", int.class, int.class);
            // setExtraFlags takes a value and a mask. Passing the flag as the value sets the bit,
            // and passing 0 with the same mask clears only that bit.
            setExtraFlags.invoke(window, dark ? darkModeFlag : 0, darkModeFlag);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 沉浸式状态栏（4.4及以上）：窗口设为透明状态栏，占位视图的高度设为状态栏高度；
     * 4.4以下隐藏占位视图。
     */
    public static void setStatusBarViewHeight(Activity activity, View statusBarView) {
        if (activity == null || statusBarView == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The translucent flag lets content draw under the status bar. The placeholder
            // therefore takes the bar's height so the rest of the layout starts below it.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int height = getStatusBarHeight(activity);
            ViewGroup.LayoutParams params = statusBarView.getLayoutParams();
            // A view not yet added to a parent may have no layout params. The new ones match the
            // parent's width and use the computed height.
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            } else {
                params.height = height;
            }
            statusBarView.setLayoutParams(params);
            statusBarView.setVisibility(View.VISIBLE);
        } else {
            statusBarView.setVisibility(View.GONE);
        }
    }

    private static int getStatusBarHeight(Activity activity) {
        // getIdentifier returns 0 when the system has no such dimen. In that case the height falls
        // back to Api.dip2px with 25.
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            return activity.getResources().getDimensionPixelSize(resId);
        }
        return Api.dip2px(activity, 25);
    }
}
