/*
 * Shows one message's title, time and content, taken from the launching intent's extras, and posts
 * an EVT_NOTICE_CHANGE event once they are bound. On destroy it opens NoticeListActivity when
 * AppManager reports none in the stack, so leaving this screen lands on the list.
 */
package com.bridemex.daishuxueche.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.bridemex.daishuxueche.AppManager;
import com.bridemex.daishuxueche.R;

/**
 * 消息详情
 */
public class NoticeDetailActivity extends AbsHasStatusBarActivity {
    private TextView mTitle;
    private TextView mTvMsgTitle, mTvMsgTime, mTvMsgContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_detail);
    }

    @Override
    protected void initView() {
        mTitle = (TextView) findViewById(R.id.tv_common_title);
        mTitle.setText("消息详情");
        mTvMsgTitle = (TextView) findViewById(R.id.tv_title);
        mTvMsgTime = (TextView) findViewById(R.id.tv_time);
        mTvMsgContent = (TextView) findViewById(R.id.tv_content);
    }

    @Override
    protected void bindData() {
        mTvMsgTitle.setText(getIntent().getStringExtra("msgTitle"));
        mTvMsgTime.setText(getIntent().getStringExtra("msgTime"));
        mTvMsgContent.setText(getIntent().getStringExtra("msgContent"));
        // The event is sent with 0 and an empty string as its values once the message fields are
        // filled.
        sendEvent("EVT_NOTICE_CHANGE", 0, "");
    }

    @Override
    public void onEventMainThread(Object evt) { }

    @Override
    protected void onDestroy() {
        // The list is started only when none exists, so an open list is not duplicated; this runs
        // before super.onDestroy.
        if (!AppManager.getAppManager().isActivityExists(NoticeListActivity.class)) {
            Intent intent = new Intent(mActivity, NoticeListActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        super.onDestroy();
    }
}
