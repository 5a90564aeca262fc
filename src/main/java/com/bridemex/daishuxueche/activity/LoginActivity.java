/*
 * Signs a user in. A tap on the login button reads the trimmed phone and password and posts them,
 * with the password as an MD5 digest, through sendRequest. The reply is handed to handleMessage
 * through a Handler built in initView. A reply whose result code is not 1 is shown as a toast. A
 * successful reply is parsed as UserData: its fields go to UserUtil storage, the push tag is set
 * to the mobile, an update event and a login event are sent, and the screen closes. Registration
 * is opened for a result, and result code 1 from it jumps to MeActivity.
 */
package com.bridemex.daishuxueche.activity;

import android.content.Intent;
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
import com.bridemex.daishuxueche.bean.HeaderData;
import com.bridemex.daishuxueche.bean.LoginBean;
import com.bridemex.daishuxueche.bean.UserData;
import com.bridemex.daishuxueche.network.JsonObjectParamsRequest;
import com.bridemex.daishuxueche.push.JPushUtils;
import com.bridemex.daishuxueche.util.Api;
import com.bridemex.daishuxueche.util.JEventUtils;
import com.bridemex.daishuxueche.util.MD5;
import com.bridemex.daishuxueche.util.UserUtil;
import com.bridemex.daishuxueche.widget.SearchEditText;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginActivity extends AbsHasStatusBarActivity implements View.OnClickListener, Handler.Callback {

    public static final String TAG = "LogActivity";

    private TextView mTitle;
    private SearchEditText mEtPhone;
    private SearchEditText mEtPwd;
    private Button mBtnLogin;
    private TextView mTvForget;
    private TextView mTvRegister;
    private LoginBean bean;
    private Handler handler;
    /**
     * phone and pwd are kept in fields rather than passed along because handleMessage reads pwd
     * again after the server replies, to save it.
     */
    private String phone;
    private String pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
    }

    @Override
    protected void initView() {
        mTitle = (TextView) findViewById(R.id.tv_common_title);
        mTitle.setText("登录");
        findViewById(R.id.ll_right).setVisibility(View.INVISIBLE);

        mEtPhone = (SearchEditText) findViewById(R.id.login_editText_personName);
        mEtPwd = (SearchEditText) findViewById(R.id.login_editText_password);

        mBtnLogin = (Button) findViewById(R.id.btn_login);
        mBtnLogin.setSelected(true);
        mBtnLogin.setOnClickListener(this);

        mTvForget = (TextView) findViewById(R.id.tv_forgetpwd);
        mTvRegister = (TextView) findViewById(R.id.tv_register);
        mTvForget.setOnClickListener(this);
        mTvRegister.setOnClickListener(this);

        // Handler(Callback) binds to the looper of the thread running initView, so this must run
        // before any login reply can arrive.
        handler = new Handler(this);
    }

    @Override
    protected void bindData() {
        if (!Api.isNullOrEmpty(UserUtil.with().getMobile(mActivity))) {
            mEtPhone.setText(UserUtil.with().getMobile(mActivity));
            // The password is kept only as its digest, so the user types it again.
        }
    }

    @Override
    public void onEventMainThread(Object evt) {

    }

    //用户登录
    private void requestLogin() {
        showProgressDialog();
        // One LoginBean is reused across taps; on later taps its code, mobile and password digest
        // are overwritten instead of building a new bean.
        if (Api.isNullOrEmpty(bean)) {
            bean = new LoginBean("1019", phone, MD5.getMD5(pwd));
        } else {
            bean.setCode("1019");
            bean.setMobile(phone);
            bean.setPassword(MD5.getMD5(pwd));
        }

        sendRequest(new JsonObjectParamsRequest("https://app.drivingschool.example/api", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                dismissProgressDialog();
                // Only the header is parsed here, to check resCode; the full user payload is
                // parsed later in handleMessage.
                HeaderData headerData = JSON.parseObject(response.toString(), HeaderData.class);
                Message msg = new Message();

                if (headerData.getResCode() != 1) {
                    msg.what = 0;
                    msg.obj = headerData.getResMsg();
                } else {
                    msg.what = 1;
                    // The whole response text, not the parsed header, is passed on so
                    // handleMessage can parse it again as UserData.
                    msg.obj = response.toString();
                }

                handler.sendMessage(msg);
            }
        }, errorListener(), Api.getPostParams(bean), Request.Method.POST));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == mBtnLogin.getId()) {
            // Both inputs are trimmed, so surrounding spaces never reach the request or the saved
            // password.
            phone = mEtPhone.getText().toString().trim();
            pwd = mEtPwd.getText().toString().trim();
            requestLogin();
        } else if (v.getId() == mTvForget.getId()) {
            startActivity(new Intent(mActivity, ForgetPwdActivity.class));
        } else if (v.getId() == mTvRegister.getId()) {
            // Request code 1 is the only code onActivityResult reacts to.
            startActivityForResult(new Intent(mActivity, RegisterActivity.class), 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                // Any result code other than 1 leaves the login screen open.
                if (resultCode == 1) {
                    Intent intent = new Intent(mActivity, MeActivity.class);
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                Api.toastMsg(mActivity, (String) msg.obj);
                break;
            case 1:
                UserData data = JSON.parseObject((String) msg.obj, UserData.class);
                UserUtil.with().saveId(mActivity, data.getResData().getUser_id())
                        .savePwd(mActivity, pwd)
                        .saveMobile(mActivity, data.getResData().getMobile())
                        .saveNickname(mActivity, data.getResData().getNickname())
                        .saveSexy(mActivity, data.getResData().getSex())
                        .setSwitchYuyue(mActivity, data.getResData().getIs_reservation())
                        .saveHead(mActivity, data.getResData().getHead_img());

                // The stored progress is overwritten only when the server value differs.
                if (data.getResData().getProgress() != UserUtil.with().getProgress(mActivity)) {
                    UserUtil.with().setProgress(mActivity, data.getResData().getProgress());
                }

                // The part fee only moves up, and only for values 0 to 3. With 2 stored: a server
                // value of 1 keeps 2, 3 saves 3, and 5 is ignored as out of range.
                if (data.getResData().getIs_end() >= 0 && data.getResData().getIs_end() <= 3) {
                    if (data.getResData().getIs_end() > UserUtil.with().getPartFee(this)) {
                        UserUtil.with().setPartFee(mActivity, data.getResData().getIs_end());
                    }
                }

                // Only is_vip equal to 1 counts as VIP; every other value stores false.
                if (data.getResData().getIs_vip() == 1) {
                    UserUtil.with().setVip(mActivity, true);
                } else {
                    UserUtil.with().setVip(mActivity, false);
                }

                UserUtil.with().saveNoPassNum(mActivity, data.getResData().getNo_pass_num());

                JPushUtils.getInstance().setTag(mActivity, data.getResData().getMobile());

                // Both sync flags are reset to false on each successful login.
                UserUtil.with().saveSynchronizeKe1(mActivity, false);
                UserUtil.with().saveSynchronizeKe4(mActivity, false);

                Api.toastMsg(mActivity, "登录成功");
                sendEvent("EVT_UPDATEUSERINFO", 200, "");

                Map<String, String> extraMap = new HashMap<String, String>();
                extraMap.put("moblie", data.getResData().getMobile());
                JEventUtils.onLoginEvent(mActivity, "登录成功", true, extraMap);
                finish();
                break;
        }
        // Returning false lets the Handler's own handleMessage run too, which does nothing for a
        // plain Handler.
        return false;
    }
}
