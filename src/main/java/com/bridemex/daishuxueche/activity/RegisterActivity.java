/*
 * Runs the sign-up screen: a phone number gets a verification code, and then the number, code and
 * password are validated and posted to create an account. Both requests share one RegisterBean and
 * differ in the code value set on it. A successful code request shows a toast and posts an event;
 * onEventMainThread picks that event up and starts a 60-second countdown on the code button. The
 * register response is passed through the handler to handleMessage, which stores the returned
 * profile and closes the screen. An SMS content observer, active between onStart and onStop, sends
 * the received code through the same handler so it fills the code field.
 */
package com.bridemex.daishuxueche.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.bridemex.daishuxueche.R;
import com.bridemex.daishuxueche.bean.HeaderData;
import com.bridemex.daishuxueche.bean.RegisterBean;
import com.bridemex.daishuxueche.bean.UserData;
import com.bridemex.daishuxueche.network.JsonObjectParamsRequest;
import com.bridemex.daishuxueche.observermodel.SmsObserver;
import com.bridemex.daishuxueche.push.JPushUtils;
import com.bridemex.daishuxueche.util.Api;
import com.bridemex.daishuxueche.util.Evt;
import com.bridemex.daishuxueche.util.JEventUtils;
import com.bridemex.daishuxueche.util.MD5;
import com.bridemex.daishuxueche.util.UserUtil;
import com.bridemex.daishuxueche.util.Validator;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 注册
 *
 */
public class RegisterActivity extends AbsHasStatusBarActivity implements View.OnClickListener, Handler.Callback {
    public static final String TAG = "RegisterActivity";
    private TextView mTitle;
    private EditText mEtPhone, mEtVerify, mEtPwd, mEtRePwd;
    private Button mBtnGetVerifyCode, mBtnRegister;
    private LinearLayout mLlAgreement;
    private ImageView mIvAgreement;
    private TextView mTvAgreementLabel;
    private CountDownTimer mTimer;

    /**
     * Read from the inputs on each tap. pwd must keep the typed plain password until handleMessage
     * runs, because savePwd stores this field rather than the hashed value that was sent.
     */
    private String phone;
    private String verifycode;
    private String pwd;
    private String rePwd;
    /**
     * Created on the first request and reused after that. Fields a request does not set keep their
     * earlier values.
     */
    private RegisterBean bean;

    /**
     * Built with this activity as its callback, so each message goes to handleMessage, whether it
     * comes from the register response or from the SMS observer.
     */
    private Handler handler = new Handler(this);
    private SmsObserver smsObserver;
    private Uri SMS_INBOX = Uri.parse("content://sms/");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
    }

    @Override
    protected void initView() {
        mTitle = (TextView) findViewById(R.id.tv_common_title);
        mTitle.setText("注册");

        findViewById(R.id.ll_right).setVisibility(View.INVISIBLE);

        mEtPhone = (EditText) findViewById(R.id.et_phone);
        mEtVerify = (EditText) findViewById(R.id.et_verify_code);
        mBtnGetVerifyCode = (Button) findViewById(R.id.btn_get_verify_code);
        // The selected state is what makes the button look active; countDown clears it while the
        // timer runs and sets it again when the timer finishes.
        mBtnGetVerifyCode.setSelected(true);
        mBtnGetVerifyCode.setOnClickListener(this);
        mEtPwd = (EditText) findViewById(R.id.et_pwd);
        mEtRePwd = (EditText) findViewById(R.id.et_re_pwd);
        mIvAgreement = (ImageView) findViewById(R.id.iv_agreement);
        mIvAgreement.setOnClickListener(this);
        mTvAgreementLabel = (TextView) findViewById(R.id.tv_label);
        mTvAgreementLabel.setOnClickListener(this);
        mLlAgreement = (LinearLayout) findViewById(R.id.tv_agreement);
        mLlAgreement.setOnClickListener(this);
        mBtnRegister = (Button) findViewById(R.id.btn_register);
        mBtnRegister.setOnClickListener(this);
        // Registration stays disabled until the agreement icon is toggled on in onClick.
        mBtnRegister.setClickable(false);

        // The caller sees result 0 unless handleMessage reaches setResult(1) after a successful
        // registration.
        setResult(0);
    }

    @Override
    protected void bindData() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        //监听短信数据库变化，自动填入验证码
        smsObserver = new SmsObserver(this, handler);
        // Passing true also reports changes to URIs below the SMS root. A new observer is
        // registered on each start and removed in onStop, so codes are only picked up while the
        // screen is visible.
        this.getContentResolver().registerContentObserver(SMS_INBOX, true, smsObserver);
    }

    @Override
    protected void onStop() {
        super.onStop();
        getContentResolver().unregisterContentObserver(smsObserver);
    }

    /**
     * 获取验证码
     */
    private void requestVerifyCode() {
        showProgressDialog();

        // Only the code and mobile are set here; phone was read in onClick just before this call.
        if (Api.isNullOrEmpty(bean)) {
            bean = new RegisterBean("1017", phone, "", "");
        } else {
            bean.setCode("1017");
            bean.setMobile(phone);
        }
        sendRequest(new JsonObjectParamsRequest("https://app.learner-driving.example/api", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                dismissProgressDialog();
                HeaderData headerData = JSON.parseObject(response.toString(), HeaderData.class);
                // Any resCode other than 1 is a failure, and the server's message is shown as is.
                if (headerData.getResCode() != 1) {
                    Api.toastMsg(mActivity, headerData.getResMsg());
                } else {
                    Api.toastMsg(mActivity, "验证码已发送，请注意查收!");
                    // onEventMainThread matches this request type with status 200 and starts the
                    // countdown, so the button is locked only after the server accepts the
                    // request.
                    sendEvent("VERIFYCODE_SEND", 200, "", "");
                }
            }
        }, errorListener(), Api.getPostParams(bean), Request.Method.POST));
    }

    /**
     * 注册
     */
    private void requestRegister() {
        showProgressDialog();

        if (Api.isNullOrEmpty(bean)) {
            // The password is sent as its MD5 hash. The plain text stays in pwd for handleMessage.
            bean = new RegisterBean("1018", phone, verifycode, MD5.getMD5(pwd));
        } else {
            bean.setCode("1018");
            bean.setMobile(phone);
            bean.setVerify_code(verifycode);
            bean.setPassword(MD5.getMD5(pwd));
        }
        sendRequest(new JsonObjectParamsRequest("https://app.learner-driving.example/api", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                dismissProgressDialog();
                HeaderData headerData = JSON.parseObject(response.toString(), HeaderData.class);
                // The result goes to the handler: what 1 carries the raw response JSON for
                // parsing, and what 2 carries the error text to show.
                Message msg = new Message();
                if (headerData.getResCode() != 1) {
                    msg.what = 2;
                    msg.obj = headerData.getResMsg();
                    handler.sendMessage(msg);
                } else {
                    msg.what = 1;
                    msg.obj = response.toString();
                    handler.sendMessage(msg);
                }
            }
        }, errorListener(), Api.getPostParams(bean), Request.Method.POST));
    }

    @Override
    public void onEventMainThread(Object event) {
        // The progress dialog is also dismissed here, which is harmless if onResponse has already
        // closed it.
        if (event instanceof Evt) {
            if (((Evt) event).requestType.equals("VERIFYCODE_SEND")) {
                dismissProgressDialog();
                if (((Evt) event).statusCode == 200) {
                    countDown();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The phone number is not checked before the code request; the server's resMsg reports any
        // problem.
        if (v.getId() == mBtnGetVerifyCode.getId()) {
            //获取验证码
            phone = mEtPhone.getText().toString().trim();
            requestVerifyCode();
        } else if (v.getId() == mIvAgreement.getId() || v.getId() == mTvAgreementLabel.getId()) {
            //同意协议
            mIvAgreement.setSelected(!mIvAgreement.isSelected());
            if (mIvAgreement.isSelected()) {
                mBtnRegister.setSelected(true);
                mBtnRegister.setClickable(true);
            } else {
                mBtnRegister.setSelected(false);
                mBtnRegister.setClickable(false);
            }
        } else if (v.getId() == mLlAgreement.getId()) {
            Intent intent = new Intent(mActivity, WebViewActivity.class);
            intent.putExtra("title", "服务协议");
            intent.putExtra("KEY_WEB_URL", "https://app.learner-driving.example/protocol");
            startActivity(intent);
        } else if (v.getId() == mBtnRegister.getId()) {
            phone = mEtPhone.getText().toString().trim();
            verifycode = mEtVerify.getText().toString().trim();
            pwd = mEtPwd.getText().toString().trim();
            rePwd = mEtRePwd.getText().toString().trim();

            // The checks run in order and stop at the first failure. Empty, length and mismatch
            // errors on the password clear both password fields so the user types them again.
            if (Api.isNullOrEmpty(phone)) {
                Api.toastMsg(mActivity, "注册手机号不能为空！");
                mEtPhone.requestFocus();
            } else if (phone.length() < 11) {
                Api.toastMsg(mActivity, "请填写11位手机号！");
                mEtPhone.requestFocus();
            } else if (Api.isNullOrEmpty(verifycode)) {
                Api.toastMsg(mActivity, "验证码不能为空");
                mEtVerify.requestFocus();
            } else if (Api.isNullOrEmpty(pwd)) {
                Api.toastMsg(mActivity, "密码不能为空");
                mEtPwd.requestFocus();
            } else if (pwd.length() < 6 || pwd.length() > 16) {
                Api.toastMsg(mActivity, "请输入6-16位登录密码");
                mEtPwd.setText("");
                mEtRePwd.setText("");
                mEtPwd.requestFocus();
            } else if (Api.isNullOrEmpty(rePwd)) {
                Api.toastMsg(mActivity, "密码不能为空");
                mEtRePwd.requestFocus();
            } else if (!pwd.equals(rePwd)) {
                Api.toastMsg(mActivity, "两次输入密码不一致!");
                mEtPwd.setText("");
                mEtRePwd.setText("");
                mEtPwd.requestFocus();
            } else if (Validator.allIsAZ(pwd) || Validator.allIsNum(pwd)) {
                Api.toastMsg(mActivity, "密码必须为字母和数字的组合");
                mEtPwd.setText("");
                mEtRePwd.setText("");
                mEtPwd.requestFocus();
            } else {
                requestRegister();
            }
        }
    }

    /**
     * 获取验证码 倒计时
     */
    private void countDown() {
        // The timer runs for 60 000 ms and ticks every 1 000 ms. Each tick shows the remaining
        // time, formatted with "ss", in the button label and keeps the button locked.
        mTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String seconds = Api.convert2String(millisUntilFinished, "ss");
                mBtnGetVerifyCode.setClickable(false);
                mBtnGetVerifyCode.setSelected(false);
                mBtnGetVerifyCode.setText("获取验证码(" + seconds + ")");
            }

            @Override
            public void onFinish() {
                // When the timer ends, the button becomes clickable and selected again so a new
                // code can be requested.
                mBtnGetVerifyCode.setClickable(true);
                mBtnGetVerifyCode.setSelected(true);
                mBtnGetVerifyCode.setText("获取验证码");
            }
        };
        mTimer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is cancelled so its callbacks stop updating the button after the activity is
        // gone.
        if (!Api.isNullOrEmpty(mTimer)) mTimer.cancel();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Success path: msg.obj holds the full response JSON sent by requestRegister,
                // parsed here into UserData.
                UserData data = JSON.parseObject((String) msg.obj, UserData.class);
                UserUtil.with().saveId(mActivity, data.getResData().getUser_id())
                        .savePwd(mActivity, pwd)
                        .saveMobile(mActivity, data.getResData().getMobile())
                        .saveNickname(mActivity, data.getResData().getNickname())
                        .saveSexy(mActivity, data.getResData().getSex())
                        .saveHead(mActivity, data.getResData().getHead_img());
                UserUtil.with().setSwitchYuyue(mActivity, data.getResData().getIs_reservation());
                // The progress value is written only when it differs from the one already stored.
                if (data.getResData().getProgress() != UserUtil.with().getProgress(mActivity)) {
                    UserUtil.with().setProgress(mActivity, data.getResData().getProgress());
                }

                // is_end is accepted only in the range 0 to 3, and only when it is above the
                // stored part fee, so the stored value never goes down. For example, stored 1 and
                // is_end 3 stores 3, while is_end 5 or 0 leaves it unchanged.
                if (data.getResData().getIs_end() >= 0 && data.getResData().getIs_end() <= 3) {
                    if (data.getResData().getIs_end() > UserUtil.with().getPartFee(RegisterActivity.this)) {
                        UserUtil.with().setPartFee(mActivity, data.getResData().getIs_end());
                    }
                }

                // Only is_vip equal to 1 counts as VIP; any other value stores false.
                if (data.getResData().getIs_vip() == 1) {
                    UserUtil.with().setVip(mActivity, true);
                } else {
                    UserUtil.with().setVip(mActivity, false);
                }
                UserUtil.with().saveNoPassNum(mActivity, data.getResData().getNo_pass_num());

                VolleyLog.setTag(data.getResData().getMobile());

                // The Ke1 and Ke4 sync flags are reset so the new account starts with them set to
                // false.
                UserUtil.with().saveSynchronizeKe1(mActivity, false);
                UserUtil.with().saveSynchronizeKe4(mActivity, false);

                //注册成功后设置极光推送标签
                JPushUtils.getInstance().setTag(mActivity, data.getResData().getMobile());

                Api.toastMsg(mActivity, "登录成功");
                // Result 1 tells the calling activity that registration finished and the profile
                // has been saved.
                setResult(1);
                sendEvent("EVT_UPDATEUSERINFO", 200, "");

                Map<String, String> extraMap = new HashMap<>();
                // The key "moblie" is spelled this way in the data sent with the analytics event.
                extraMap.put("moblie", data.getResData().getMobile());
                JEventUtils.onRegisterEvent(mActivity, "注册成功", true, extraMap);
                finish();
                break;
            case 2:
                Api.toastMsg(mActivity, (String) msg.obj);
                break;
            // The SMS observer sends the extracted code here as a String, and it is placed in the
            // verification field.
            case SmsObserver.MSG_RECEIVED_CODE:
                mEtVerify.setText((String) msg.obj);
                break;
        }
        // Returning false lets the Handler's own handleMessage run after this callback, as
        // Handler.Callback defines.
        return false;
    }
}
