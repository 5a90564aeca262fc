/*
 * Base class for screens that register with EventBus and the global activity list, show a progress
 * dialog the user cannot close by tapping outside it, and send Volley requests. onCreate fills
 * mActivity, after which a subclass's setContentView call runs initView and then bindData.
 * sendRequest fails a request at once when offline or queues it through RequestManager with this
 * activity, and onDestroy cancels those requests before clearing mActivity. The default error
 * listener closes the dialog, shows a failure toast and then calls the overridable onNetworkError.
 */
package com.bridemex.daishuxueche.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bridemex.daishuxueche.AppManager;
import com.bridemex.daishuxueche.R;
import com.bridemex.daishuxueche.network.NetworkUtils;
import com.bridemex.daishuxueche.network.RequestManager;
import com.bridemex.daishuxueche.util.Api;
import com.bridemex.daishuxueche.util.Evt;
import com.bridemex.daishuxueche.widget.CustomProgressDialog;

import de.greenrobot.event.EventBus;

/**
 * description : 通过预留接口,抽取基类Activity.
 */
public abstract class AbsActivity1 extends FragmentActivity {

    /**
     * 上下文
     */
    protected Activity mActivity;
    /**
     * 获取配置文件
     */
    protected SharedPreferences mPreferences;
    protected CustomProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus finds the abstract onEventMainThread below as this activity's handler.
        EventBus.getDefault().register(this);   //注册EventBus
        AppManager.getAppManager().addActivity(this);
        mActivity = this;
    }

    protected abstract void initView();

    protected abstract void bindData();

    public abstract void onEventMainThread(Object evt);  //EventBus消息监听

    /**
     * initView runs only after the layout is inflated so it can find views, and bindData follows
     * so it can use them.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initView();
        bindData();
    }

    public void back(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Requests are cancelled through mActivity, so this must come before mActivity is cleared
        // on the next line.
        RequestManager.cancelAllRequest(mActivity);
        mActivity = null;
        AppManager.getAppManager().removeActivity(this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity, and the key still reaches the default handling afterwards.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void showProgressDialog() {
        // Returns early once the activity is destroyed or finishing, since a dialog cannot be
        // shown on a window that is going away.
        if (mActivity == null || isFinishing()) {
            return;
        }
        // The dialog is built once per activity and reused on later calls.
        if (mProgressDialog == null) {
            mProgressDialog = new CustomProgressDialog(mActivity);
            mProgressDialog.setMessage(getString(R.string.please_wait));
        }
        if (!mProgressDialog.isShowing()) {
            // Outside touches no longer dismiss the dialog, so it stays until
            // dismissProgressDialog is called.
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.show();
        }
    }

    protected void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    protected void sendRequest(Request<?> request) {
        // Offline requests skip the queue and go straight to their error listener, so the toast
        // from errorListener() is shown as well as this one.
        if (!NetworkUtils.isNetworkAvailable(mActivity)) {
            Toast.makeText(mActivity, "网络不可用,请检查网络连接", Toast.LENGTH_SHORT).show();
            dismissProgressDialog();
            request.deliverError(new VolleyError("Network is not available.."));
        } else {
            // Each failed attempt raises the timeout by the timeout times 1.0, giving 10 s, 20 s
            // and 40 s over the first try and two retries.
            request.setRetryPolicy(new DefaultRetryPolicy(
                    10 * 1000, // 10秒超时
                    2, // 重试2次
                    1.0f));
            RequestManager.addToRequestQueue(request, this);
        }
    }

    // error response default handler
    protected Response.ErrorListener errorListener() {
        // Every failure routed through this listener shows the generic toast before the subclass
        // hook runs.
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgressDialog();
                Api.toastMsg(mActivity, "请求服务器数据失败!");
                onNetworkError(error);
            }
        };
    }

    protected void onNetworkError(VolleyError error) {

    }

    /**
     * Any registered screen whose onEventMainThread accepts Object receives this Evt, including
     * this one.
     */
    protected void sendEvent(String event, int result, String tips, Object... object) {
        EventBus.getDefault().post(new Evt(event, result, tips, object));
    }
}
