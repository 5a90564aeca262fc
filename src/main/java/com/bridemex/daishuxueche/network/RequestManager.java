/*
 * Owns a single Volley queue, created on first use, whose HTTP stack sends every URL through
 * rewriteUrl. Requests added here therefore follow the base set in the system property. Callers
 * tag requests when they add them and later cancel by that same tag. rewriteUrl is public so that
 * the blocking download and upload helpers, which bypass Volley, redirect in the same way.
 */
package com.bridemex.daishuxueche.network;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.bridemex.daishuxueche.App;

/**
 * Volley请求队列（全应用一个，首次使用时创建）。请求按tag（通常是发起的界面）分组，界面销毁时取消。
 * 系统属性daishuxueche.api.base设置时，所有请求改发到该服务器（见rewriteUrl）。
 */
public class RequestManager {

    /**
     * 服务器地址的系统属性，例如"http://127.0.0.1:8123"
     */
    public static final String API_BASE_PROPERTY = "daishuxueche.api.base";

    private static RequestQueue mRequestQueue;

    private RequestManager() {
    }

    /**
     * Synchronized so that two threads arriving first cannot each build a queue.
     */
    private static synchronized RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(App.getInstanceApp(), new HurlStack(new HurlStack.UrlRewriter() {
                @Override
                public String rewriteUrl(String originalUrl) {
                    return RequestManager.rewriteUrl(originalUrl);
                }
            }));
        }
        return mRequestQueue;
    }

    /**
     * 加入请求队列
     *
     * @param tag 用于cancelAllRequest取消，可为null
     */
    public static void addToRequestQueue(Request<?> request, Object tag) {
        if (tag != null) {
            request.setTag(tag);
        }
        getRequestQueue().add(request);
    }

    /**
     * 取消tag下所有未完成的请求
     */
    public static void cancelAllRequest(Object tag) {
        RequestQueue queue;
        // Reads the field under the same lock as creation but never creates the queue, so
        // cancelling before any request was added does nothing.
        synchronized (RequestManager.class) {
            queue = mRequestQueue;
        }
        if (queue != null && tag != null) {
            queue.cancelAll(tag);
        }
    }

    /**
     * 系统属性daishuxueche.api.base有值时，把url的协议和主机（及端口）换成它，保留路径和参数；
     * 未设置时原样返回。
     */
    public static String rewriteUrl(String url) {
        String base = System.getProperty(API_BASE_PROPERTY);
        if (url == null || base == null || base.trim().isEmpty()) {
            return url;
        }
        base = base.trim();
        // Trailing slashes are stripped because the appended rest already starts with '/', '?' or
        // '#'; keeping them would produce a double slash.
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        int schemeEnd = url.indexOf("://");
        if (schemeEnd < 0) {
            return url;
        }
        int hostStart = schemeEnd + 3;
        int restStart = url.length();
        for (char c : new char[]{'/', '?', '#'}) {
            int i = url.indexOf(c, hostStart);
            if (i >= 0 && i < restStart) {
                restStart = i;
            }
        }
        return base + url.substring(restStart);
    }
}
