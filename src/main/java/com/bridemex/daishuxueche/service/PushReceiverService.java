/*
 * Handles a tapped push notification by reporting it to the server and then opening the matching
 * screen. Each start parses the JPush extra payload into mData and fills the shared mBean with
 * stored credentials (or blanks) and the payload's sendno. It then POSTs mBean through Volley. The
 * response listener turns the result into a Message, and handleMessage acts on it. Success opens a
 * web page when the payload has a URL, or otherwise a notice detail built from the response.
 * Failure shows the server's message, and errors bring up the home screen when it is not already
 * open.
 */
package com.bridemex.daishuxueche.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bridemex.daishuxueche.AppManager;
import com.bridemex.daishuxueche.activity.HomeActivity;
import com.bridemex.daishuxueche.activity.NoticeDetailActivity;
import com.bridemex.daishuxueche.activity.WebViewActivity;
import com.bridemex.daishuxueche.bean.HeaderData;
import com.bridemex.daishuxueche.bean.NoticeDetailData;
import com.bridemex.daishuxueche.bean.PushExtraExtraData;
import com.bridemex.daishuxueche.bean.UserBean;
import com.bridemex.daishuxueche.network.JsonObjectParamsRequest;
import com.bridemex.daishuxueche.network.RequestManager;
import com.bridemex.daishuxueche.util.Api;
import com.bridemex.daishuxueche.util.UserUtil;

import org.json.JSONObject;

public class PushReceiverService extends Service implements Handler.Callback {

    /**
     * Payload of the latest start; stays null when the extra string parses to nothing, in which
     * case no sendno is set and the success path only returns to the home screen.
     */
    private PushExtraExtraData mData;
    /**
     * Reused across starts, so any field a start does not overwrite keeps its value from an
     * earlier start.
     */
    private UserBean mBean = new UserBean("1065");

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null || intent.getExtras() == null) return START_NOT_STICKY;//系统重启服务时没有推送
        Bundle bundle = intent.getExtras();
        mData = JSON.parseObject(bundle.getString(JPushInterface.EXTRA_EXTRA), PushExtraExtraData.class);
        // With a stored user id, mobile and password are copied only when non-empty; without an
        // id, all three are blanked so the request carries no credentials.
        if (!Api.isNullOrEmpty(UserUtil.with().getID(this))) {
            mBean.setUser_id(UserUtil.with().getID(this));
            if (!Api.isNullOrEmpty(UserUtil.with().getMobile(this)))
                mBean.setMobile(UserUtil.with().getMobile(this));
            if (!Api.isNullOrEmpty(UserUtil.with().getPwd(this)))
                mBean.setPassword(UserUtil.with().getPwd(this));
        } else {
            mBean.setUser_id("");
            mBean.setMobile("");
            mBean.setPassword("");
        }
        if (mData != null)
            mBean.setSendno(mData.getSendno());
        // The report goes out on every start that has extras, before any screen is chosen, because
        // the screen depends on the server's reply.
        setNoticeRead();
        // The default start mode lets the system restart the service after it is killed; such a
        // restart brings the null intent that the early return above ignores.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // Requests were queued with this service passed to RequestManager and are cancelled under
        // the same reference before teardown.
        RequestManager.cancelAllRequest(this);
        super.onDestroy();
    }

    /**
     * resCode 1 becomes what=1 carrying the full response text, which the notice detail branch
     * parses again; any other code becomes what=0 carrying resMsg for the toast. A transport error
     * skips the handler and only reopens the home screen.
     */
    public void setNoticeRead() {
        sendRequest(
                new JsonObjectParamsRequest(
                        "https://app.service.example/api",
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                HeaderData headerData = JSON.parseObject(response.toString(), HeaderData.class);
                                Message msg = new Message();
                                if (headerData.getResCode() == 1) {
                                    msg.what = 1;
                                    msg.obj = response.toString();
                                } else {
                                    msg.what = 0;
                                    msg.obj = headerData.getResMsg();
                                }
                                handler.sendMessage(msg);
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                if (!AppManager.getAppManager().isActivityExists(HomeActivity.class)) {
                                    Intent intent = new Intent(PushReceiverService.this, HomeActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                }
                            }
                        },
                        Api.getPostParams(mBean),
                        Request.Method.POST
                )
        );
    }

    private void sendRequest(Request<?> request) {
        // Each attempt times out after 10 s, with up to 2 retries; with multiplier 1.0 Volley
        // doubles the timeout per retry, giving 10 s, 20 s, then 40 s.
        request.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 2, 1.0f));
        RequestManager.addToRequestQueue(request, this);
    }

    /**
     * Messages sent here are routed to handleMessage on the thread that built the service.
     */
    private Handler handler = new Handler(this);

    @Override
    public boolean handleMessage(Message msg) {
        // Only codes 0 and 1 are produced, both by setNoticeRead's listener.
        switch (msg.what) {
            case 0:
                if (!AppManager.getAppManager().isActivityExists(HomeActivity.class)) {
                    Intent intent = new Intent(PushReceiverService.this, HomeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                Api.toastMsg(getApplicationContext(), (String) msg.obj);
                break;
            case 1: {
                // A non-empty msg_url takes priority; the server's notice fields are used only
                // when the payload has no URL.
                if (mData != null) {
                    if (!Api.isNullOrEmpty(mData.getMsg_url())) {
                        Intent intent = new Intent(this, WebViewActivity.class);
                        intent.putExtra("title", "消息详情");
                        intent.putExtra("KEY_WEB_URL", mData.getMsg_url());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } else {
                        // msg.obj is the full response text, so the same JSON is read here as
                        // NoticeDetailData to fill the detail screen's title, time and content.
                        NoticeDetailData noticeDetailData = JSON.parseObject((String) msg.obj, NoticeDetailData.class);
                        Intent intent = new Intent(this, NoticeDetailActivity.class);
                        intent.putExtra("msgTitle", noticeDetailData.getResData().getMsg_title());
                        intent.putExtra("msgTime", noticeDetailData.getResData().getCreate_time());
                        intent.putExtra("msgContent", noticeDetailData.getResData().getMsg_content());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                } else {
                    if (!AppManager.getAppManager().isActivityExists(HomeActivity.class)) {
                        Intent intent = new Intent(this, HomeActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                }
                break;
            }
        }
        // Returning false lets the Handler's own handleMessage run too, which does nothing here.
        return false;
    }
}
