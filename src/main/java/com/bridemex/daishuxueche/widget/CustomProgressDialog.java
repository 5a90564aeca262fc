package com.bridemex.daishuxueche.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.bridemex.daishuxueche.R;

/**
 * Waiting dialog: a spinner with a message under it. Touches outside do not close it, the Back
 * key does.
 */
public class CustomProgressDialog extends Dialog {

    private TextView mTvMessage;

    public CustomProgressDialog(Context context) {
        super(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_progress);
        // The layout draws its own rounded panel, so the window itself stays see-through.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        mTvMessage = (TextView) findViewById(R.id.tv_progress_message);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Shows the text under the spinner; null or empty hides the text line.
     */
    public void setMessage(String message) {
        mTvMessage.setText(message);
        mTvMessage.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }
}
