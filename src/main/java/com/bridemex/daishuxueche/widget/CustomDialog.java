package com.bridemex.daishuxueche.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * Plain dialog without a title bar; callers give it their own content view and show it.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        // A no-title theme, so callers that never request FEATURE_NO_TITLE get no title area
        // either.
        super(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
    }
}
