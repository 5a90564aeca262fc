/*
 * Single shared sender that checks connectivity before it queues a Volley request with a fixed
 * timeout and retry policy. When the network is down it fails the request at once through the
 * request's own error listener and shows a toast instead.
 */
package com.bridemex.daishuxueche.pay;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.bridemex.daishuxueche.network.NetworkUtils;
import com.bridemex.daishuxueche.network.RequestManager;
import com.bridemex.daishuxueche.util.Api;

/**
 * 发送网络请求
 */
public class HttpApi {
    private static HttpApi api;

    private HttpApi() {
    }

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static HttpApi getIntance() {
        if (api == null) {
            synchronized (HttpApi.class) {
                api = new HttpApi();
            }
        }
        return api;
    }

    /**
     * Volley's DefaultRetryPolicy(10000, 2, 1.0f) gives each attempt a 10 s timeout and allows two
     * retries, so there can be up to three attempts. The multiplier of 1.0 keeps the timeout from
     * growing between attempts.
     */
    protected void sendRequest(Context context, Request<?> request) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            // deliverError hands the error to the request's error listener, so callers take the
            // same path as a failed response; PayPresenter, for example, dismisses its dialog
            // there.
            request.deliverError(new VolleyError("Network is not available.."));
            Api.toastMsg(context,"网络不可用,请检查网络连接");
        } else {
            //设置超时重试
            request.setRetryPolicy(new DefaultRetryPolicy(10000, 2, 1.0f));

            RequestManager.addToRequestQueue(request, this);
        }
    }
}
