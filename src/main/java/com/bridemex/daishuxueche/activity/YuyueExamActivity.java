/*
 * Shows an exam-booking screen whose title comes from the "title" intent extra, and at once opens
 * a confirm dialog telling the user to contact customer service to book. Choosing the call button
 * builds a phone intent for the service line, taking its action string from Api.callAction.
 */
package com.bridemex.daishuxueche.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bridemex.daishuxueche.R;
import com.bridemex.daishuxueche.customInterface.BooleanCallback;
import com.bridemex.daishuxueche.util.Api;
import com.bridemex.daishuxueche.util.ShowDialog;

/**
 * 预约考试
 */
public class YuyueExamActivity extends AbsHasStatusBarActivity implements View.OnClickListener {

    private TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yuyue_exam);
    }

    @Override
    protected void initView() {
        mTitle = (TextView) findViewById(R.id.tv_common_title);

        // A missing extra gives null, which leaves the title TextView empty.
        mTitle.setText(getIntent().getStringExtra("title"));
    }

    @Override
    protected void bindData() {
        ShowDialog.getInstance().confirm(mActivity, "温馨提示", "请联系客服人员进行预约考试\n服务热线4000-000-000", "拨打", "取消", new BooleanCallback() {
            @Override
            public void yes() {
                // Dashes are stripped so the tel: URI holds digits only. With CALL_PHONE granted
                // the number is dialled at once; without it the dialer opens with the number.
                Intent intent = new Intent(Api.callAction(mActivity),
                        Uri.parse("tel:" + "4000-000-000".replace("-", "")));
                startActivity(intent);
            }

            // Declining or cancelling runs no code, so the screen stays open with only its title.
            @Override
            public void no() {

            }

            @Override
            public void cancel() {

            }
        });
    }

    @Override
    public void onEventMainThread(Object event) {

    }

    @Override
    public void onClick(View v) {

    }
}
