/*
 * Hosts the user's booking list. bindData sets a default result of 0 and, when the stored progress
 * value is anything but 1, places a MyOrderFragment into the container. The go-order row sets
 * result 1 and closes, so the launching screen can tell the two ways out apart.
 */
package com.bridemex.daishuxueche.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridemex.daishuxueche.R;
import com.bridemex.daishuxueche.fragment.MyOrderFragment;
import com.bridemex.daishuxueche.util.UserUtil;

/**
 * 我的预约
 */
public class MyOrderActivity extends AbsHasStatusBarActivity implements View.OnClickListener {
    private TextView mTitle;
    private Fragment fragment;
    private FragmentManager mFragmentManager;
    private LinearLayout mLlGoOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myorder);
    }

    @Override
    protected void initView() {
        mTitle = (TextView) findViewById(R.id.tv_common_title);
        mTitle.setText("我的预约");
        mLlGoOrder = (LinearLayout) findViewById(R.id.ll_go_order);
        mLlGoOrder.setOnClickListener(this);
    }

    @Override
    protected void bindData() {
        setResult(0);
        // With progress 1 no fragment is added and the container stays empty.
        if (UserUtil.with().getProgress(mActivity) != 1) {
            mFragmentManager = getSupportFragmentManager();
            fragment = MyOrderFragment.newInstance(null);
            mFragmentManager.beginTransaction().replace(R.id.container, fragment).commit();
        }
    }

    @Override
    public void onEventMainThread(Object evt) { }

    @Override
    public void onClick(View v) {
        if (v.getId() == mLlGoOrder.getId()) {
            // Result 1 replaces the default 0 set in bindData.
            setResult(1);
            finish();
        }
    }
}
