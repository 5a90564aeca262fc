package com.bridemex.daishuxueche.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.bridemex.daishuxueche.R;
import com.bridemex.daishuxueche.network.JSObject;
import com.bridemex.daishuxueche.network.RequestManager;

/**
 * 网页展示页：标题取 extra "title"，地址取 extra {@link #KEY_WEB_URL}（经 RequestManager.rewriteUrl，随服务器设置），
 * 页面可通过 JSObject 调用本地方法
 */
public class WebViewActivity extends AbsHasStatusBarActivity implements Handler.Callback {

    public static final String KEY_WEB_URL = "KEY_WEB_URL";
    /**
     * 页面中调用本地方法时使用的对象名，如 window.android.toast("...")
     */
    public static final String JS_NAME = "android";

    /**
     * JSObject 发回的消息：alert 关闭、confirm 确定、confirm 取消，obj 为页面回调函数名
     */
    private static final int JS_ALERT_CLOSED = 100;
    private static final int JS_CONFIRM_YES = 101;
    private static final int JS_CONFIRM_NO = 102;

    private TextView mTitle;
    private WebView mWebView;
    private Handler mHandler = new Handler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
    }

    @Override
    protected void initView() {
        mTitle = (TextView) findViewById(R.id.tv_common_title);
        mWebView = (WebView) findViewById(R.id.webview);
    }

    @Override
    protected void bindData() {
        String title = getIntent().getStringExtra("title");
        mTitle.setText(title == null ? "" : title);

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // 页面内的链接继续在本页打开，不跳到外部浏览器
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.addJavascriptInterface(new JSObject(mActivity, mHandler), JS_NAME);

        String url = getIntent().getStringExtra(KEY_WEB_URL);
        if (url != null && !"".equals(url)) {
            mWebView.loadUrl(RequestManager.rewriteUrl(url));
        }
    }

    @Override
    public void onEventMainThread(Object object) {
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (mWebView == null || !(msg.obj instanceof String)) {
            return false;
        }
        String callback = (String) msg.obj;
        switch (msg.what) {
            case JS_ALERT_CLOSED:
                mWebView.loadUrl("javascript:" + callback + "()");
                break;
            case JS_CONFIRM_YES:
                mWebView.loadUrl("javascript:" + callback + "(true)");
                break;
            case JS_CONFIRM_NO:
                mWebView.loadUrl("javascript:" + callback + "(false)");
                break;
        }
        return false;
    }

    /**
     * 返回：网页有上一页时先回到上一页，否则关闭
     */
    @Override
    public void back(View view) {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        if (mWebView != null) {
            mWebView.removeJavascriptInterface(JS_NAME);
            if (mWebView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            }
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
