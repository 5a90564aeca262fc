/*
 * Lets the stored user send a free-text question about the place id passed in the starting intent.
 * A submit click trims the text. If the text is not empty, it posts that text with the user's
 * saved id, mobile and password and the place id. The Volley listener turns the reply into a
 * Message that this Activity handles through its own Handler. A success code shows a toast and
 * closes the screen; any other code toasts the server's message.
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
import com.bridemex.daishuxueche.bean.EvaluateBean;
import com.bridemex.daishuxueche.bean.HeaderData;
import com.bridemex.daishuxueche.network.JsonObjectParamsRequest;
import com.bridemex.daishuxueche.util.Api;
import com.bridemex.daishuxueche.util.UserUtil;
import com.bridemex.daishuxueche.widget.ContainsEmojiEditText;

import org.json.JSONObject;

public class QuestionActivity extends AbsHasStatusBarActivity implements View.OnClickListener, Handler.Callback {

    private String placeId;
    public static final String TAG = "QuestionActivity";

    private ContainsEmojiEditText mEtContent;
    private Button mSubmit;
    private TextView mTitle;
    private String content;

    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);
    }

    @Override
    protected void initView() {
        // A missing extra gives null here. bindData checks this value, and requestData sends it
        // with the question.
        placeId = getIntent().getStringExtra("placeId");

        mTitle = (TextView)findViewById(R.id.tv_common_title);
        mTitle.setText("我来提问");

        findViewById(R.id.ll_right).setVisibility(View.GONE);

        mEtContent = (ContainsEmojiEditText) findViewById(R.id.et_content);

        mSubmit = (Button) findViewById(R.id.btn_submit);
        mSubmit.setOnClickListener(this);

        // The Handler takes this Activity as its Callback, so messages from the response listener
        // arrive in handleMessage on the thread that created the Handler.
        handler = new Handler(this);
    }

    @Override
    protected void bindData() {
        if (Api.isNullOrEmpty(placeId)) {
            Api.toastMsg(mActivity, "placeId为空");
            this.finish();
        }
    }

    @Override
    public void onEventMainThread(Object object) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == mSubmit.getId()) {
            // Trimming first means input made only of spaces counts as empty, and no request is
            // sent.
            content = mEtContent.getText().toString().trim();
            if (Api.isNullOrEmpty(content)) {
                Api.toastMsg(mActivity, "您没有填写提交的内容");
            } else {

                requestData();
            }
        }
    }

    public void requestData() {

        showProgressDialog();
        // The body holds a fixed request code and the saved user fields. The question text is
        // attached separately through setQuestion.
        EvaluateBean evaluateBean = new EvaluateBean("1045", UserUtil.with().getID(mActivity), UserUtil.with().getMobile(mActivity), placeId, UserUtil.with().getPwd(mActivity));
        evaluateBean.setQuestion(content);
        JsonObjectParamsRequest jsonObjectRequest = new JsonObjectParamsRequest("https://app.example/api", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                dismissProgressDialog();
                HeaderData headerData = JSON.parseObject(response.toString(), HeaderData.class);
                Message message = new Message();
                // Only resCode 1 counts as success. what=0 carries the server message, and what=1
                // carries the raw reply text.
                if (headerData.getResCode() != 1) {
                    message.what = 0;
                    message.obj = headerData.getResMsg();
                    handler.sendMessage(message);
                } else {
                    message.what = 1;
                    message.obj = response.toString();
                    handler.sendMessage(message);
                }
            }
        }, errorListener(), Api.getPostParams(evaluateBean), Request.Method.POST);
        sendRequest(jsonObjectRequest);
    }

    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
            case 0:
                Api.toastMsg(mActivity, (String) msg.obj);
                break;
            case 1:
                Api.toastMsg(mActivity, "提交成功");
                QuestionActivity.this.finish();
                break;
        }

        // Returning false lets the Handler fall through to its own handleMessage, which does
        // nothing for a plain Handler.
        return false;
    }
}
