package com.bridemex.daishuxueche.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Input box of the login form and the voucher dialog. It behaves as a plain EditText: callers
 * only set and read its text, and the layout sets its input type and hint.
 */
public class SearchEditText extends EditText {

    public SearchEditText(Context context) {
        super(context);
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
