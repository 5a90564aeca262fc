/*
 * Bound service that waits for a client to register its Messenger, then logs in again with the
 * stored mobile and password and syncs the returned user data into UserUtil. Replies go back over
 * the client's Messenger. MSG_UPDATE_PROGRESS_OK is sent when the server's progress differs from
 * the stored one. MSG_UNBIND_SERVICE1 is sent when there is no stored id, when the server rejects
 * the login, or when the progress is unchanged. Network callbacks re-enter the same Handler as
 * messages 1 and 2, so the sync runs on the Handler's thread.
 */
package com.bridemex.daishuxueche.service;

import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bridemex.daishuxueche.activity.HomeActivity;
import com.bridemex.daishuxueche.bean.HeaderData;
import com.bridemex.daishuxueche.bean.LoginBean;
import com.bridemex.daishuxueche.bean.UserData;
import com.bridemex.daishuxueche.network.JsonObjectParamsRequest;
import com.bridemex.daishuxueche.network.NetworkUtils;
import com.bridemex.daishuxueche.network.RequestManager;
import com.bridemex.daishuxueche.util.Api;
import com.bridemex.daishuxueche.util.UserUtil;

import org.json.JSONObject;

public class ProgressService extends Service implements Handler.Callback {
    private Messenger clientMessenger;
    private Handler handler = new Handler(this);
    /**
     * Clients send to this Messenger; its messages arrive in handleMessage through the handler
     * above.
     */
    final Messenger serverMessenger = new Messenger(handler);

    @Override
    public IBinder onBind(Intent intent) {
        return serverMessenger.getBinder();
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        super.unbindService(conn);
    }

    /**
     * Unlike HttpApi, this adds no retry policy and no toast; with no network, the failure goes
     * straight to the request's error listener.
     */
    private void sendRequest(Request<?> request) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            request.deliverError(new VolleyError("Network is not available.."));
        } else {
            RequestManager.addToRequestQueue(request, this);
        }
    }

    private Response.ErrorListener errorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onNetworkError(error);
            }
        };
    }

    private void onNetworkError(VolleyError error) {
    }

    /**
     * Without a stored id there is nothing to log in with, so the client is told to unbind at
     * once.
     */
    private void requestLogin() {
        String id = UserUtil.with().getID(this);
        if (Api.isNullOrEmpty(id)) {
            sendUnbindService();
        } else {
            // Code "1019" with the mobile and password stored by UserUtil forms the login payload.
            LoginBean loginBean = new LoginBean("1019", UserUtil.with().getMobile(this), UserUtil.with().getPwd(this));
            sendRequest(new JsonObjectParamsRequest("https://app.example/api", new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    HeaderData headerData = JSON.parseObject(response.toString(), HeaderData.class);
                    Message msg = new Message();
                    // resCode 1 is the only success value; anything else becomes message 2, which
                    // makes the client unbind.
                    if (headerData.getResCode() != 1) {
                        msg.what = 2;
                        msg.obj = headerData.getResMsg();
                    } else {
                        msg.what = 1;
                        msg.obj = response.toString();
                    }
                    handler.sendMessage(msg);
                }
            }, errorListener(), Api.getPostParams(loginBean), Request.Method.POST));
        }
    }

    /**
     * Does nothing until a client has registered its Messenger; a RemoteException, for example
     * from a client process that has died, is only printed.
     */
    public void sendUnbindService() {
        if (clientMessenger != null) {
            Message msg = new Message();
            msg.what = HomeActivity.MSG_UNBIND_SERVICE1;
            try {
                clientMessenger.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Follows the same delivery rules as sendUnbindService, but sends the progress-changed code.
     */
    public void sendUpdateProgressOk() {
        if (clientMessenger != null) {
            Message msg = new Message();
            msg.what = HomeActivity.MSG_UPDATE_PROGRESS_OK;
            try {
                clientMessenger.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // The client's replyTo Messenger is kept for all later replies, and registering is
            // what starts the login.
            case HomeActivity.MSG_BIND_CLIENT_MESSE1:
                clientMessenger = msg.replyTo;
                requestLogin();
                break;
            case 1:
                // Message 1 carries the full JSON text of a successful login response.
                UserData userData = JSON.parseObject((String) msg.obj, UserData.class);
                if (userData != null) {
                    // Stores id, mobile, nickname, sex and head image, then the reservation switch
                    // and the no-pass count.
                    UserUtil.with().saveId(this, userData.getResData().getUser_id())
                            .saveMobile(this, userData.getResData().getMobile())
                            .saveNickname(this, userData.getResData().getNickname())
                            .saveSexy(this, userData.getResData().getSex())
                            .saveHead(this, userData.getResData().getHead_img());
                    UserUtil.with().setSwitchYuyue(this, userData.getResData().getIs_reservation());
                    UserUtil.with().saveNoPassNum(this, userData.getResData().getNo_pass_num());
                }
                // is_end is accepted only within 0..3 and can only raise the stored part fee. For
                // example, a stored 1 with is_end 2 saves 2, a stored 2 with is_end 1 keeps 2, and
                // is_end 5 is ignored.
                if (userData.getResData().getIs_end() >= 0 && userData.getResData().getIs_end() <= 3) {
                    if (userData.getResData().getIs_end() > UserUtil.with().getPartFee(this)) {
                        UserUtil.with().setPartFee(this, userData.getResData().getIs_end());
                    }
                }
                // A changed progress is saved and reported, and an unchanged one gets an unbind
                // request instead, so this branch sends exactly one of the two messages.
                if (userData.getResData().getProgress() != UserUtil.with().getProgress(this)) {
                    UserUtil.with().setProgress(this, userData.getResData().getProgress());
                    sendUpdateProgressOk();
                } else {
                    sendUnbindService();
                }
                break;
            case 2:
                sendUnbindService();
                break;
            default:
                break;
        }
        // Returning false also lets the Handler call its own handleMessage, which does nothing
        // here.
        return false;
    }
}
