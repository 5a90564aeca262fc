/*
 * Shows a place's name, address and coordinates taken from intent extras. initView looks up the
 * three text views and bindData fills them, so bindData must run after initView.
 */
package com.bridemex.daishuxueche.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.bridemex.daishuxueche.R;

/**
 * 位置页：显示传入地点的名称(extra "title")、地址(extra "address")和经纬度(extra "lat"、"lng")
 */
public class BaseMapActivity extends AbsHasStatusBarActivity {

    private TextView mTitle;
    private TextView mTvAddress;
    private TextView mTvLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_map);
    }

    @Override
    protected void initView() {
        mTitle = (TextView) findViewById(R.id.tv_common_title);
        mTvAddress = (TextView) findViewById(R.id.tv_address);
        mTvLocation = (TextView) findViewById(R.id.tv_location);
    }

    @Override
    protected void bindData() {
        String title = getIntent().getStringExtra("title");
        String address = getIntent().getStringExtra("address");
        String lat = getIntent().getStringExtra("lat");
        String lng = getIntent().getStringExtra("lng");

        // A missing or empty title falls back to a fixed caption, and the address gets its label
        // prefix only when one is present.
        mTitle.setText(TextUtils.isEmpty(title) ? "地图" : title);
        mTvAddress.setText(TextUtils.isEmpty(address) ? "暂无地址" : "地址：" + address);
        // 经纬度缺任一项时不显示
        if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng)) {
            mTvLocation.setText("暂无位置坐标");
        } else {
            // Both values are shown as the received text, longitude first, with no parsing or
            // range check.
            mTvLocation.setText("经度：" + lng + "    纬度：" + lat);
        }
    }

    /**
     * Posted events are ignored on this page.
     */
    @Override
    public void onEventMainThread(Object object) {
    }
}
