/*
 * Checks the server for a newer app version and drives the download and install through messages
 * with a bound client. Binding fires the version request and returns a Messenger over the same
 * handler that also receives internal results. The client must register its reply Messenger with
 * MSG_BIND_CLIENT_MESSE. A newer server version either reuses a matching APK already in the files
 * directory, downloads at once, or asks the client to choose, depending on the network type.
 * Failures and non-success replies ask the client to unbind.
 */
package com.bridemex.daishuxueche.service;

import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bridemex.daishuxueche.activity.HomeActivity;
import com.bridemex.daishuxueche.bean.HeaderData;
import com.bridemex.daishuxueche.bean.PackageDetaileBean;
import com.bridemex.daishuxueche.bean.UpdataInfoData;
import com.bridemex.daishuxueche.network.DownLoadManager;
import com.bridemex.daishuxueche.network.JsonObjectParamsRequest;
import com.bridemex.daishuxueche.network.NetworkUtils;
import com.bridemex.daishuxueche.network.RequestManager;
import com.bridemex.daishuxueche.util.Api;
import com.bridemex.daishuxueche.util.AppUtils;

import java.io.File;

import org.json.JSONObject;

public class UpdateService extends Service implements Handler.Callback {
    public final String Tag = "UpdateService";
    private final int UPDATA_NONEED = 0x0003;
    private final int UPDATA_CLIENT = 0x0004;
    /**
     * Failure codes for local messages; DOWN_ERROR is posted by the download thread, and both end
     * with an unbind request to the client.
     */
    private final int GET_UNDATAINFO_ERROR = 0x0005;
    private final int SDCARD_NOMOUNTED = 0x0006;
    private final int DOWN_ERROR = 0x0007;
    private Handler handler = new Handler(this);
    private UpdataInfoData info;
    private String localVersion;
    /**
     * Client messages and internal results arrive through one handler switch, so the HomeActivity
     * codes must differ from 1, 2 and the local codes or the switch would not compile.
     */
    final Messenger serverMessenger = new Messenger(handler);
    /**
     * Set only when the client sends MSG_BIND_CLIENT_MESSE; every send method writes to it.
     */
    private Messenger clientMessenger;


    @Override
    public IBinder onBind(Intent intent) {
        // Each bind starts a fresh version check; the returned binder lets the client post
        // messages into handleMessage.
        responseUpdateInfo();
        return serverMessenger.getBinder();
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        super.unbindService(conn);
    }

    private void sendRequest(Request<?> request) {
        // When offline, the request never enters the queue; its error listener is called directly
        // with this error.
        if (!NetworkUtils.isNetworkAvailable(this))
            request.deliverError(new VolleyError("Network is not available.."));
        else {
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
     * resCode 1 posts what=1 with the full JSON for parsing in handleMessage; any other code posts
     * what=2, which leads to an unbind request.
     */
    public void responseUpdateInfo() {
        PackageDetaileBean bean = new PackageDetaileBean("1200");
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
                                    handler.sendMessage(msg);
                                } else {
                                    msg.what = 2;
                                    msg.obj = headerData.getResMsg();
                                    handler.sendMessage(msg);
                                }
                            }
                        },
                        errorListener(),
                        Api.getPostParams(bean),
                        Request.Method.POST
                )
        );
    }

    /**
     * Compares dot-separated numeric parts left to right, and the first unequal pair decides. For
     * example, "1.2.9" against "1.10.0" gives 2 < 10, so true. If the shorter list runs out with
     * all parts equal, as "1.2" against "1.2.1", the result is false. A non-numeric part throws
     * NumberFormatException.
     */
    public boolean needUpdateApk(String old_version, String current_version) {
        boolean ret = false;
        String[] oldParts = old_version.split("\\.");
        String[] currentParts = current_version.split("\\.");
        for (int i = 0; i < oldParts.length && i < currentParts.length; i++) {
            if (Integer.parseInt(oldParts[i]) < Integer.parseInt(currentParts[i])) {
                ret = true;
                break;
            } else if (Integer.parseInt(oldParts[i]) > Integer.parseInt(currentParts[i])) {
                ret = false;
                break;
            }
        }
        return ret;
    }

    protected void downLoadApk() {
        // The download runs off the handler thread; results go back as a DOWN_ERROR message or as
        // a direct Messenger send to the client.
        new Thread() {
            public void run() {
                try {
                    // 从服务器获取APK文件
                    File file = DownLoadManager.getFileFromServer(info.getResData().getUrl());
                    if (file.exists()) {
                        // The APK is moved to the fixed name that handleMessage later checks, so
                        // the next check can reuse it instead of downloading again.
                        file.renameTo(new File(getFilesDir(), "dsxcxyd.apk"));
                        sendInstallApkMsg();
                    }
                } catch (Exception e) {
                    // 发送消息信息
                    Message msg = new Message();
                    msg.what = DOWN_ERROR;
                    handler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        }.start();
    }

    public void sendInstallApkMsg() {
        Message msg = new Message();
        msg.what = HomeActivity.MSG_UPDATE_OK;
        try {
            // A RemoteException is only printed; the service sends nothing else in its place.
            clientMessenger.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void sendUnbindService() {
        Message msg = new Message();
        msg.what = HomeActivity.MSG_UNBIND_SERVICE;
        try {
            clientMessenger.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void sendUpdateSelect(String description) {
        Message msg = new Message();
        msg.what = HomeActivity.MSG_UPDATE_SELECT;
        // The server's release notes travel as msg.obj so the client can show them when asking the
        // user whether to update.
        msg.obj = description;
        try {
            clientMessenger.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                info = JSON.parseObject((String) msg.obj, UpdataInfoData.class);
                try {
                    localVersion = AppUtils.getVersionName();// 客户端的版本号
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only a strictly newer server version continues; an equal or older one leaves the
                // client bound with no reply.
                if (needUpdateApk(localVersion, info.getResData().getVersion())) {
                    File file = new File(getFilesDir(), "dsxcxyd.apk");
                    // Reads the version of any APK already saved under the fixed name; a missing
                    // or unreadable file yields null and forces the network branch.
                    PackageInfo archive = getPackageManager().getPackageArchiveInfo(file.getPath(), 0);
                    if (archive != null && info.getResData().getVersion().equals(archive.versionName)) {//已下载的正是这一版
                        sendInstallApkMsg();
                    } else {
                        // Network type 1 downloads without asking, type 2 hands the choice to the
                        // client, and any other value does nothing.
                        switch (NetworkUtils.networkType(this)) {
                            case 1: {
                                downLoadApk();
                                break;
                            }
                            case 2: {
                                sendUpdateSelect(info.getResData().getDescription());
                                break;
                            }
                            default:
                                break;
                        }
                    }
                }
                return false;
            }
            case 2:
                sendUnbindService();
                return false;
            case GET_UNDATAINFO_ERROR: {
                Log.e(Tag, "获取服务器更新信息失败");
                sendUnbindService();
                break;
            }
            case DOWN_ERROR: {
                Log.e(Tag, "下载新版本失败");
                sendUnbindService();
                break;
            }
            case HomeActivity.MSG_BIND_CLIENT_MESSE: {
                // the client registers the messenger that receives replies
                clientMessenger = msg.replyTo;
                break;
            }
            // Sent by the client after the user accepts the prompt from sendUpdateSelect; info
            // still holds the result parsed in case 1.
            case HomeActivity.MSG_UPDATE_YES: {
                downLoadApk();
                break;
            }
            default:
                break;
        }
        return false;
    }
}
