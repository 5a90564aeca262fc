/*
 * Shows the app's version and a customer-service phone number, and lets the user call that number
 * after confirming in a dialog. Setting the layout in onCreate makes the base class run initView,
 * which finds the views and makes this activity the row's click listener, and then bindData, which
 * fills in the version label. The number dialled is read from the service text view when the row
 * is tapped, so it comes from the layout text rather than from code.
 */
package com.bridemex.daishuxueche.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridemex.daishuxueche.R;
import com.bridemex.daishuxueche.customInterface.BooleanCallback;
import com.bridemex.daishuxueche.util.Api;
import com.bridemex.daishuxueche.util.AppUtils;
import com.bridemex.daishuxueche.util.ShowDialog;

/**
 * description：关于我们 <br>
 */
public class AboutActivity extends AbsHasStatusBarActivity implements View.OnClickListener {
    public final String TAG = "AboutActivity";
    private TextView mTitle;
    private TextView mTvVersion;
    private String localVersion; //应用当前版本号
    private RelativeLayout mRlKefu;
    private TextView mTvKefu;
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }

    @Override
    protected void initView() {
        mTitle = (TextView) findViewById(R.id.tv_common_title);
        mTitle.setText("关于我们");
        findViewById(R.id.ll_right).setVisibility(View.GONE);
        mTvVersion = (TextView) findViewById(R.id.tv_version);
        mRlKefu = (RelativeLayout) findViewById(R.id.rl_kefu);
        mTvKefu = (TextView) findViewById(R.id.tv_kefu);
        mRlKefu.setOnClickListener(this);
    }

    @Override
    protected void bindData() {
        try {
            // If reading the version name throws, the stack trace is printed and the label below
            // is still set with whatever localVersion holds.
            localVersion = AppUtils.getVersionName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mTvVersion.setText("V" + localVersion);
    }

    @Override
    public void onEventMainThread(Object evt) {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == mRlKefu.getId()) {
            // Trimming drops surrounding whitespace before the empty check, so a blank label shows
            // the toast instead of opening the dialog.
            phone = mTvKefu.getText().toString().trim();
            if (Api.isNullOrEmpty(phone)) {
                Api.toastMsg(mActivity, "电话号码为空!");
            } else {
                ShowDialog.getInstance().confirm(mActivity, "联系客服", phone + "", "拨打", "取消", new BooleanCallback() {
                    @Override
                    public void yes() {
                        // Dashes are stripped before building the tel: URI, so a label of
                        // 400-123-4567 dials 4001234567; the intent action comes from
                        // Api.callAction.
                        Intent phoneIntent = new Intent(Api.callAction(mActivity),
                                Uri.parse("tel:" + phone.replace("-", "")));
                        //启动Activity
                        startActivity(phoneIntent);
                    }

                    // Both the negative button and cancelling the dialog leave the screen
                    // unchanged.
                    @Override
                    public void no() {

                    }

                    @Override
                    public void cancel() {

                    }
                });

            }
        }
    }
}
