/*
 * Displays the membership screen with a single button that opens VipRegisterActivity. onResume
 * checks the stored VIP flag each time the screen comes back to the front, so the button
 * disappears after a successful registration without recreating this activity.
 */
package com.bridemex.daishuxueche.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bridemex.daishuxueche.R;
import com.bridemex.daishuxueche.util.UserUtil;

public class VipActivity extends AbsHasStatusBarActivity implements View.OnClickListener{

    public static final String TAG = "VipActivity";
    private TextView mTitle;
    private Button mBtnReg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);

    }

    @Override
    protected void initView() {
        mTitle = (TextView) findViewById(R.id.tv_common_title);
        mTitle.setText("会员服务");
        // Hides the right-hand header area so the shared title bar shows only the title.
        findViewById(R.id.ll_right).setVisibility(View.INVISIBLE);
        mBtnReg = (Button) findViewById(R.id.btn_register);
        mBtnReg.setOnClickListener(this);
    }

    @Override
    protected void bindData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        if(UserUtil.with().isVip(mActivity)){
            mBtnReg.setVisibility(View.GONE);
        }
    }

    @Override
    public void onEventMainThread(Object evt) {

    }

    @Override
    public void onClick(View v) {
        // Matching on the id is enough because this activity is set as click listener only on
        // mBtnReg.
        if(v.getId() == mBtnReg.getId()){
            Intent intent = new Intent(mActivity,VipRegisterActivity.class);
            startActivity(intent);
        }
    }
}
