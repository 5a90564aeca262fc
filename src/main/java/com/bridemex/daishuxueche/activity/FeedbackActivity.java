/*
 * Lets a logged-in user send a feedback message with a contact email. bindData closes the screen
 * at once when no user ID is stored. onClick checks the two inputs, and requestData posts them
 * together with the stored ID, password and mobile. The server reply becomes a Message on the
 * Handler set up in initView, so initView must run before any response arrives. handleMessage then
 * shows a toast, and closes the screen on success.
 */
package com.bridemex.daishuxueche.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.bridemex.daishuxueche.R;
import com.bridemex.daishuxueche.bean.FeedBackBean;
import com.bridemex.daishuxueche.bean.HeaderData;
import com.bridemex.daishuxueche.network.JsonObjectParamsRequest;
import com.bridemex.daishuxueche.util.Api;
import com.bridemex.daishuxueche.util.UserUtil;
import com.bridemex.daishuxueche.widget.ContainsEmojiEditText;

import org.json.JSONObject;

/**
 * 功能描述: 帮助与反馈
 */
public class FeedbackActivity extends AbsHasStatusBarActivity implements View.OnClickListener, Handler.Callback {
    public final String TAG = FeedbackActivity.class
            .getSimpleName();
    /**
     * Emoji-aware edit fields for the feedback body and the reply email.
     */
    private ContainsEmojiEditText mEtContent, mEtEmail;
    private Button mBtnSubmit;
    private TextView mTitle, mTvCancel;
    /**
     * Request body for the post. It is rebuilt on every submit, so nothing from an earlier attempt
     * is kept.
     */
    private FeedBackBean mBean;
    /**
     * Created in initView with this activity as its callback. Every server reply passes through it
     * to handleMessage.
     */
    private Handler handler;
    /**
     * Trimmed input copied in onClick so that requestData can read it without going back to the
     * views.
     */
    private String email;
    private String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
    }

    @Override
    protected void initView() {
        mTitle = (TextView) findViewById(R.id.tv_common_title);
        mTitle.setText("帮助与反馈");
        findViewById(R.id.ll_right).setVisibility(View.GONE);
        mTvCancel = (TextView) findViewById(R.id.tv_right_text);
        mTvCancel.setText("取消");

        mEtContent = (ContainsEmojiEditText) findViewById(R.id.et_content);
        mEtEmail = (ContainsEmojiEditText) findViewById(R.id.et_email);
        mBtnSubmit = (Button) findViewById(R.id.btn_submit);
        mBtnSubmit.setOnClickListener(this);

        handler = new Handler(this);
    }

    @Override
    protected void bindData() {
        // A missing or empty stored user ID means nobody is logged in. A toast is shown and the
        // activity finishes before any input is possible.
        if (Api.isNullOrEmpty(UserUtil.with().getID(mActivity))) {
            Api.toastMsg(mActivity, "请登录后再试");
            finish();
        }
    }

    @Override
    public void onEventMainThread(Object evt)
    {
    }

    @Override
    public void onClick(View v) {
        // Only the submit button is registered, so any other view id is ignored.
        if (v.getId() == mBtnSubmit.getId()) {
            content = mEtContent.getText().toString().trim();
            email = mEtEmail.getText().toString().trim();

            // The checks run in order: content, then email present, then email format. The first
            // failure shows a toast, moves focus to the bad field and stops, so at most one
            // message appears per tap.
            if (Api.isNullOrEmpty(content)) {
                Api.toastMsg(mActivity, "您没有提交的内容");
                mEtContent.requestFocus();
                return;
            }

            if (Api.isNullOrEmpty(email)) {
                Api.toastMsg(mActivity, "邮箱不能为空");
                mEtEmail.requestFocus();
                return;
            }

            if (!Api.checkEmail(email)) {
                Api.toastMsg(mActivity, "邮箱格式不正确");
                mEtEmail.requestFocus();
                return;
            }

            requestData();
        }
    }

    public void requestData() {
        showProgressDialog();
        // The fixed code string goes first, followed by the stored user ID, password and mobile.
        // The trimmed content and email are then set on the bean.
        mBean = new FeedBackBean("1060", UserUtil.with().getID(mActivity),
                UserUtil.with().getPwd(mActivity), UserUtil.with().getMobile(mActivity));
        mBean.setFeedback_content(content);
        mBean.setEmail(email);
        sendRequest(new JsonObjectParamsRequest("https://app.drivecoach.example/api", new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                dismissProgressDialog();
                HeaderData headerData = JSON.parseObject(response.toString(), HeaderData.class);
                Message msg = new Message();
                // Any result code other than 1 is a failure, and its server message is passed on
                // as msg.obj. On success the raw JSON is passed instead, although handleMessage
                // does not read it.
                if (headerData.getResCode() != 1) {
                    msg.what = 0;
                    msg.obj = headerData.getResMsg();
                    handler.sendMessage(msg);
                } else {
                    msg.what = 1;
                    msg.obj = response.toString();
                    handler.sendMessage(msg);
                }
            }
        }, errorListener(), Api.getPostParams(mBean), Request.Method.POST));
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // what 0 carries the server's error text, which is shown as is.
                Api.toastMsg(mActivity, (String) msg.obj);
                break;
            case 1:
                Api.toastMsg(mActivity, "提交成功");
                // After a successful submit the activity closes.
                finish();
                break;
        }
        return false;
    }

}
