/*
 * Reports JAnalytics login and register events. Each method builds the matching event from the
 * method name and success flag, adds the extra map when one is given, and hands the event to
 * JAnalyticsInterface.onEvent with the caller's context. The two methods share no state and may be
 * called in any order.
 */
package com.bridemex.daishuxueche.util;

import android.content.Context;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;
import cn.jiguang.analytics.android.api.LoginEvent;
import cn.jiguang.analytics.android.api.RegisterEvent;

import java.util.Map;

/**
 * 极光统计的登录、注册事件
 */
public class JEventUtils {

    /**
     * 登录事件
     *
     * @param method  登录方式
     * @param success 是否成功
     * @param extra   附加的键值，可为null
     */
    public static void onLoginEvent(Context context, String method, boolean success, Map<String, String> extra) {
        LoginEvent event = new LoginEvent(method, success);
        if (extra != null) {
            event.addExtMap(extra);
        }
        JAnalyticsInterface.onEvent(context, event);
    }

    /**
     * 注册事件
     *
     * @param method  注册方式
     * @param success 是否成功
     * @param extra   附加的键值，可为null
     */
    public static void onRegisterEvent(Context context, String method, boolean success, Map<String, String> extra) {
        RegisterEvent event = new RegisterEvent(method, success);
        if (extra != null) {
            event.addExtMap(extra);
        }
        JAnalyticsInterface.onEvent(context, event);
    }
}
