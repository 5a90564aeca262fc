/*
 * Shows the user's learning progress as a fixed list of 16 stages. initView builds the adapter
 * over the stage names and a login bean from the stored mobile and password. bindData sends that
 * login request. The reply goes through the Handler to handleMessage. On success it stores several
 * user flags through UserUtil, makes the list visible and passes the stored progress to the
 * adapter.
 */
package com.bridemex.daishuxueche.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.bridemex.daishuxueche.R;
import com.bridemex.daishuxueche.adapter.LearnProcessAdapter;
import com.bridemex.daishuxueche.bean.HeaderData;
import com.bridemex.daishuxueche.bean.LoginBean;
import com.bridemex.daishuxueche.bean.UserData;
import com.bridemex.daishuxueche.network.JsonObjectParamsRequest;
import com.bridemex.daishuxueche.util.Api;
import com.bridemex.daishuxueche.util.UserUtil;

import org.json.JSONObject;

/**
 * 功能描述: 学车进度
 */
public class LearnProcessActivity extends AbsHasStatusBarActivity implements Handler.Callback {
    private TextView mTitle;
    private ListView mListView;
    private LearnProcessAdapter mAdapter;
    private LoginBean bean;
    private Handler handler;
    /**
     * Sixteen stage labels in display order. The short ones are padded with full-width spaces to
     * match the width of the four-character labels.
     */
    private String[] processNames = {"　注册　", "　缴费　", "报名完成", "科目一学习",
            "预约考试", "考试通过", "科目二学习", "预约考试", "考试通过", "科目三学习",
            "预约考试", "考试通过", "科目四学习", "预约考试", "考试通过", "　拿证　"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
    }

    @Override
    protected void initView() {
        mTitle = (TextView) findViewById(R.id.tv_common_title);
        mTitle.setText("学车进程");

        mListView = (ListView) findViewById(R.id.listview);

        mAdapter = new LearnProcessAdapter(mActivity, processNames);

        mListView.setAdapter(mAdapter);

        // The bean is built once with the stored credentials, so every request from this screen
        // resends the same values.
        bean = new LoginBean("1019", UserUtil.with().getMobile(mActivity),
                UserUtil.with().getPwd(mActivity));
        handler = new Handler(this);
    }

    @Override
    protected void bindData() {
        requestLogin();
    }

    private void requestLogin() {
        showProgressDialog();
        sendRequest(new JsonObjectParamsRequest("https://app.drivecoach.example/api", new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                dismissProgressDialog();
                HeaderData headerData = JSON.parseObject(response.toString(), HeaderData.class);
                Message msg = new Message();
                // Result code 1 passes the raw JSON on as what 1 for parsing in handleMessage. Any
                // other code passes the server message as what 0.
                if (headerData.getResCode() != 1) {
                    msg.what = 0;
                    msg.obj = headerData.getResMsg();
                } else {
                    msg.what = 1;
                    msg.obj = response.toString();
                }
                handler.sendMessage(msg);
            }
        }, errorListener(), Api.getPostParams(bean), Request.Method.POST));
    }

    @Override
    public void onEventMainThread(Object evt)
    {
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                Api.toastMsg(mActivity, (String) msg.obj);
                break;
            case 1:
                // The success JSON is parsed again into UserData. Its reservation switch,
                // failed-attempt count, progress and fee flag are all saved through UserUtil.
                UserData data = JSON.parseObject((String) msg.obj, UserData.class);
                UserUtil.with().setSwitchYuyue(mActivity, data.getResData().getIs_reservation());
                UserUtil.with().saveNoPassNum(mActivity, data.getResData().getNo_pass_num());
                UserUtil.with().setProgress(mActivity, data.getResData().getProgress());
                UserUtil.with().setPartFee(mActivity,data.getResData().getIs_end());
                // The list is made visible only after a successful reply.
                mListView.setVisibility(View.VISIBLE);
                // Progress is read back from UserUtil after being saved, so the adapter gets the
                // stored value.
                mAdapter.setProgress(UserUtil.with().getProgress(mActivity));
                mAdapter.notifyDataSetChanged();
                break;
        }
        return false;
    }

}
