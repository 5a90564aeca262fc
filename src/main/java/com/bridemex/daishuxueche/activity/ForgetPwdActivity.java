/*
 * Resets a password through a phone verification code, reusing the registration layout with the
 * agreement row hidden and the button relabelled. Tapping the code button checks the phone and
 * posts a code request. On success, sendEvent is called with "VERIFYCODE_SEND" and 200, the values
 * onEventMainThread matches to start a 60-second countdown. While the screen is started, an
 * SmsObserver watches the SMS provider and hands a received code to handleMessage, which fills the
 * code field. The submit button validates all four fields and posts the phone, code and hashed new
 * password. A success closes the screen.
 */
package com.bridemex.daishuxueche.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.bridemex.daishuxueche.R;
import com.bridemex.daishuxueche.bean.HeaderData;
import com.bridemex.daishuxueche.bean.RegisterBean;
import com.bridemex.daishuxueche.network.JsonObjectParamsRequest;
import com.bridemex.daishuxueche.observermodel.SmsObserver;
import com.bridemex.daishuxueche.util.Api;
import com.bridemex.daishuxueche.util.Evt;
import com.bridemex.daishuxueche.util.MD5;
import com.bridemex.daishuxueche.util.UserUtil;

import org.json.JSONObject;

/**
 * 功能描述: 忘记密码
 */
public class ForgetPwdActivity extends AbsHasStatusBarActivity implements View.OnClickListener, Handler.Callback {
    public final String TAG = ForgetPwdActivity.class
            .getSimpleName();
    /**
     * One bean shared by both requests. Whichever request runs first creates it, and later
     * requests overwrite the code and their own fields on the same object.
     */
    private RegisterBean bean;
    private TextView mTitle;
    private EditText mEtPhone, mEtVerify, mEtPwd, mEtRePwd;
    private Button mBtnGetVerifyCode, mBtnSubmit;
    private String phone, verifycode, pwd, rePwd;

    /**
     * 定时器
     */
    private CountDownTimer mTimer;

    /**
     * 监听短信是否已到来
     */
    private SmsObserver smsObserver;
    /**
     * Callback target for SmsObserver messages.
     */
    private Handler handler = new Handler(this);
    /**
     * Root of the SMS content provider. It is registered with descendants enabled, so changes
     * under any SMS sub-path also notify the observer.
     */
    private Uri SMS_INBOX = Uri.parse("content://sms/");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
    }

    @Override
    protected void initView() {
        mTitle = (TextView) findViewById(R.id.tv_common_title);
        mTitle.setText("找回密码");
        findViewById(R.id.ll_right).setVisibility(View.INVISIBLE);

        mEtPhone = (EditText) findViewById(R.id.et_phone);
        mEtPhone.setHint("请输入绑定的手机号码");
        mEtVerify = (EditText) findViewById(R.id.et_verify_code);
        mBtnGetVerifyCode = (Button) findViewById(R.id.btn_get_verify_code);
        // Both buttons start selected, which is the state the countdown clears on its code button
        // while ticking and restores when it finishes.
        mBtnGetVerifyCode.setSelected(true);
        mBtnGetVerifyCode.setOnClickListener(this);

        mEtPwd = (EditText) findViewById(R.id.et_pwd);
        mEtRePwd = (EditText) findViewById(R.id.et_re_pwd);
        mEtPwd.setHint("请输入新密码(6-16位数字字母组合)");

        findViewById(R.id.rl_agreement).setVisibility(View.GONE);
        mBtnSubmit = (Button) findViewById(R.id.btn_register);
        mBtnSubmit.setText("确定");
        mBtnSubmit.setOnClickListener(this);
        mBtnSubmit.setSelected(true);
    }

    @Override
    protected void bindData() {
        // Pre-fills the phone field with the stored mobile number when one exists.
        if (!Api.isNullOrEmpty(UserUtil.with().getMobile(mActivity))) {
            mEtPhone.setText(UserUtil.with().getMobile(mActivity));
        }
    }

    protected void onStart() {
        super.onStart();
        // A new observer is created on each start and removed in onStop. The SMS provider is
        // therefore only watched while the activity is visible.
        smsObserver = new SmsObserver(this, handler);
        getContentResolver().registerContentObserver(SMS_INBOX, true, smsObserver);
    }

    @Override
    protected void onStop() {
        super.onStop();
        getContentResolver().unregisterContentObserver(smsObserver);
    }

    @Override
    public void onEventMainThread(Object evt)
    {
        if ((evt instanceof Evt)) {
            // Reacts only to Evt objects of type "VERIFYCODE_SEND" with status 200, the values
            // requestVerifyCode sends after a success. The progress dialog is dismissed for any
            // status of that type.
            if (((Evt) evt).requestType.equals("VERIFYCODE_SEND")) {
                dismissProgressDialog();
                if (((Evt) evt).statusCode == 200)
                    countDown();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == mBtnGetVerifyCode.getId()) {
            phone = mEtPhone.getText().toString().trim();

            if (Api.isNullOrEmpty(phone)) {
                Api.toastMsg(mActivity, "手机号不能为空！");
                mEtPhone.requestFocus();
                return;
            }

            // Only a minimum length is enforced. A 10-character entry is rejected, while 11 or
            // more characters pass.
            if (phone.length() < 11) {
                Api.toastMsg(mActivity, "请填写11位手机号！");
                mEtPhone.requestFocus();
                return;
            }

            requestVerifyCode();
        } else if (v.getId() == mBtnSubmit.getId()) {
            phone = mEtPhone.getText().toString().trim();
            verifycode = mEtVerify.getText().toString().trim();
            pwd = mEtPwd.getText().toString().trim();
            rePwd = mEtRePwd.getText().toString().trim();

            if (Api.isNullOrEmpty(phone)) {
                Api.toastMsg(mActivity, "手机号不能为空！");
                mEtPhone.requestFocus();
                return;
            }

            if (phone.length() < 11) {
                Api.toastMsg(mActivity, "请填写11位手机号！");
                mEtPhone.requestFocus();
                return;
            }

            if (Api.isNullOrEmpty(verifycode)) {
                Api.toastMsg(mActivity, "验证码不能为空");
                mEtVerify.requestFocus();
                return;
            }

            if (Api.isNullOrEmpty(pwd)) {
                Api.toastMsg(mActivity, "密码不能为空");
                mEtPwd.requestFocus();
                return;
            }

            // Length must be from 6 to 16 inclusive. For example, a 5-character entry is rejected
            // and both password fields are cleared so they are typed again together.
            if (pwd.length() < 6 || pwd.length() > 16) {
                Api.toastMsg(mActivity, "请输入6-16位登录密码");
                mEtPwd.setText("");
                mEtRePwd.setText("");
                mEtPwd.requestFocus();
                return;
            }

            if (Api.isNullOrEmpty(rePwd)) {
                Api.toastMsg(mActivity, "密码不能为空");
                mEtRePwd.requestFocus();
                return;
            }

            // A mismatch also clears both fields rather than just the confirmation.
            if (!pwd.equals(rePwd)) {
                Api.toastMsg(mActivity, "两次输入密码不一致!");
                mEtPwd.setText("");
                mEtRePwd.setText("");
                mEtPwd.requestFocus();
                return;
            }

            requestForgetPwd();
        }
    }

    private void requestVerifyCode() {
        showProgressDialog();
        // isNullOrEmpty is used here as a null check on the shared bean. A new bean gets empty
        // verify-code and password values, and an existing one only has its code and mobile
        // changed.
        if (Api.isNullOrEmpty(bean)) {
            bean = new RegisterBean("1021", phone, "", "");
        } else {
            bean.setCode("1021");
            bean.setMobile(phone);
        }
        sendRequest(new JsonObjectParamsRequest("https://app.drivecoach.example/api", new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                dismissProgressDialog();
                HeaderData headerData = JSON.parseObject(response.toString(), HeaderData.class);

                // The server message is shown whether the request succeeds or fails. Only result
                // code 1 goes on to start the countdown.
                Api.toastMsg(mActivity, headerData.getResMsg());
                if (headerData.getResCode() == 1) {
                    sendEvent("VERIFYCODE_SEND", 200, "", "");
                }
            }
        }, errorListener(), Api.getPostParams(bean), Request.Method.POST));
    }

    private void requestForgetPwd() {
        showProgressDialog();
        if (Api.isNullOrEmpty(bean)) {
            // The new password is passed through MD5.getMD5 before it is placed in the bean. The
            // plain text is never sent.
            bean = new RegisterBean("1022", phone, verifycode, MD5.getMD5(pwd));
        } else {
            bean.setCode("1022");
            bean.setMobile(phone);
            bean.setVerify_code(verifycode);
            bean.setPassword(MD5.getMD5(pwd));
        }
        sendRequest(new JsonObjectParamsRequest("https://app.drivecoach.example/api", new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                dismissProgressDialog();
                HeaderData headerData = JSON.parseObject(response.toString(), HeaderData.class);
                Api.toastMsg(mActivity, headerData.getResMsg());
                // Only result code 1 closes the screen. Otherwise the user stays on it to correct
                // the input.
                if (headerData.getResCode() == 1) {
                    finish();
                }
            }
        }, errorListener(), Api.getPostParams(bean), Request.Method.POST));
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // SmsObserver posts the extracted code as a String in msg.obj, and it is written
            // straight into the code field.
            case SmsObserver.MSG_RECEIVED_CODE:
                mEtVerify.setText((String) msg.obj);
                break;
        }
        return false;
    }

    private void countDown() {
        // Sixty seconds in one-second ticks. On each tick the button is made non-clickable and
        // unselected, and its label shows the remaining seconds formatted by Api.convert2String.
        mTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String seconds = Api.convert2String(millisUntilFinished, "ss");
                mBtnGetVerifyCode.setClickable(false);
                mBtnGetVerifyCode.setSelected(false);
                mBtnGetVerifyCode.setText("获取验证码(" + seconds + ")");
            }

            @Override
            public void onFinish() {
                // When the timer ends, the button becomes clickable and selected again with its
                // plain label.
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
        // Cancelling stops further ticks from touching the button after the activity is destroyed.
        if (!Api.isNullOrEmpty(mTimer)) {
            mTimer.cancel();
        }
    }

}
