/*
 * Shows a screen whose only behaviour is setting the common title text in initView. The data
 * binding, event and click hooks are left empty, so it loads nothing and reacts to no input.
 */
package com.bridemex.daishuxueche.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bridemex.daishuxueche.R;

public class CoinActivity extends AbsHasStatusBarActivity implements View.OnClickListener {
    public final String TAG = CoinActivity.class.getSimpleName();
    private TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coin);
    }

    @Override
    protected void initView() {
        mTitle=(TextView)findViewById(R.id.tv_common_title);
        mTitle.setText("我的袋鼠币");
    }

    /**
     * Left empty, so no request is made and the layout shows only its static content.
     */
    @Override
    protected void bindData() {

    }

    @Override
    public void onEventMainThread(Object object) {

    }

    @Override
    public void onClick(View v) {

    }
}
