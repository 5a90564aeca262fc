/*
 * Exposes toast, alert and confirm to JavaScript in a WebView, showing native popups built from
 * JSON parameters. Dialog results go back through the supplied Handler as a Message: its what says
 * which action happened (100 alert closed, 101 confirm accepted, 102 confirm declined), and its
 * obj carries the callback string from the JSON. The Handler's owner is left to route that
 * callback back to the page.
 */
package com.bridemex.daishuxueche.network;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bridemex.daishuxueche.R;
import com.bridemex.daishuxueche.bean.JsonParams;

public class JSObject {

    private Context context;
    /**
     * Receives the result messages; for all three codes msg.obj holds the callback string from
     * JsonParams.
     */
    private Handler handler;

    public JSObject(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @JavascriptInterface
    public void toast(String content) {
        Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
    }

    @JavascriptInterface
    public void alert(String json){
        // Null or empty input shows nothing. Otherwise fastjson binds the JSON to JsonParams,
        // which supplies the title, msg, yes label and callback.
        if(json != null && !"".equals(json)) {
            final JsonParams data = JSON.parseObject(json, JsonParams.class);
            final AlertDialog dialog = new AlertDialog.Builder(context).create();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // getDrawable with a Theme argument exists only from API 21, so older devices keep the
            // default dialog background.
            if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                dialog.getWindow().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_corner_white,null));
            }
            dialog.setCanceledOnTouchOutside(false);
            // show() comes before setContentView because an AlertDialog installs its own layout
            // when it is first shown, which would replace a view set earlier; the no-title feature
            // has to be requested before that point.
            dialog.show();
            LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_alert, null);

            TextView tvTitle = (TextView) layout.findViewById(R.id.tv_title);
            tvTitle.setText(data.getTitle());
            TextView tvContent = (TextView) layout.findViewById(R.id.tv_content);
            tvContent.setText(data.getMsg());
            TextView tvSure = (TextView) layout.findViewById(R.id.tv_sure);
            tvSure.setText(data.getYes());
            tvSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });

            // Tapping the button and pressing back both cancel the dialog, so either one ends here
            // and sends message 100 when a callback was given; touches outside were disabled above
            // and do not reach this.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface cancelledDialog) {
                    if(data.getCallback() != null && !"".equals(data.getCallback())) {
                        Message msg = new Message();
                        msg.what = 100;
                        msg.obj = data.getCallback();
                        handler.sendMessage(msg);
                    }
                }
            });

            dialog.setContentView(layout);
            dialog.getWindow().setGravity(Gravity.CENTER);
        }
    }

    @JavascriptInterface
    public void confirm(String json) {
        // Same input rules as alert, except that the JSON also supplies the no label for the
        // second button.
        if(json != null && !"".equals(json)) {
            final JsonParams data = JSON.parseObject(json, JsonParams.class);
            final AlertDialog dialog = new AlertDialog.Builder(context).create();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(false);
            if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                dialog.getWindow().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_corner_white,null));
            }
            dialog.show();
            LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_confirm, null);

            TextView tvTitle = (TextView) layout.findViewById(R.id.tv_title);
            tvTitle.setText(data.getTitle());
            TextView tvContent = (TextView) layout.findViewById(R.id.tv_content);
            tvContent.setText(data.getMsg());
            TextView tvSure = (TextView) layout.findViewById(R.id.tv_sure);
            tvSure.setText(data.getYes());
            tvSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Accepting sends 101 before closing; without a callback the dialog simply
                    // closes.
                    if(data.getCallback() != null && !"".equals(data.getCallback())) {
                        Message msg = new Message();
                        msg.what = 101;
                        msg.obj = data.getCallback();
                        handler.sendMessage(msg);
                    }
                    dialog.cancel();
                }
            });
            TextView tvCancel = (TextView) layout.findViewById(R.id.tv_cancel);
            tvCancel.setText(data.getNo());
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(data.getCallback() != null && !"".equals(data.getCallback())) {
                        Message msg = new Message();
                        // Declining sends 102. The confirm dialog has no cancel listener, so
                        // closing it with back sends no message at all.
                        msg.what = 102;
                        msg.obj = data.getCallback();
                        handler.sendMessage(msg);
                    }
                    dialog.cancel();
                }
            });
            dialog.setContentView(layout);
            dialog.getWindow().setGravity(Gravity.CENTER);
        }
    }
}
