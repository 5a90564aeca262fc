/*
 * Keeps the SearchEditText and the button of one view, found by ID in assignViews; both fields
 * stay null until that call runs.
 */
package com.bridemex.daishuxueche.viewholder;

import android.view.View;
import android.widget.Button;

import com.bridemex.daishuxueche.R;
import com.bridemex.daishuxueche.widget.SearchEditText;

public class YhjViewHolder {

    public SearchEditText mEtContent;
    public Button         mBtnSure;

    public void assignViews(View view) {
        mEtContent = (SearchEditText) view.findViewById(R.id.et_content);
        mBtnSure = (Button) view.findViewById(R.id.sure);
    }
}
