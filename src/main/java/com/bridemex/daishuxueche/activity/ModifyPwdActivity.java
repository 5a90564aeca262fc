/*
 * Lets the signed-in user change their password. The confirm button's click handler reads the
 * three fields and checks them in a fixed order. Only when every check passes does it call
 * requestData, which posts both passwords as MD5 hashes together with the stored mobile and ID. A
 * response code of 1 stores the new password through UserUtil and closes the screen. oldPwd and
 * newPwd are kept in fields so the response callback can still read them.
 */
package com.bridemex.daishuxueche.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.bridemex.daishuxueche.R;
import com.bridemex.daishuxueche.bean.HeaderData;
import com.bridemex.daishuxueche.bean.ModifyPwdBean;
import com.bridemex.daishuxueche.network.JsonObjectParamsRequest;
import com.bridemex.daishuxueche.util.Api;
import com.bridemex.daishuxueche.util.MD5;
import com.bridemex.daishuxueche.util.UserUtil;
import com.bridemex.daishuxueche.util.Validator;

import org.json.JSONObject;

public class ModifyPwdActivity extends AbsHasStatusBarActivity implements View.OnClickListener {
    private ModifyPwdBean bean;
    private TextView mTitle;
    private EditText mEtOldPwd, mEtNewPwd, mEtNewRepwd;
    private Button mBtnConfirm;
    private String oldPwd, newPwd, newRepwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modifypwd);
    }

    @Override
    protected void initView() {
        mTitle = (TextView) findViewById(R.id.tv_common_title);
        findViewById(R.id.ll_right).setVisibility(View.INVISIBLE);
        mEtOldPwd = (EditText) findViewById(R.id.et_old_pwd);
        mEtNewPwd = (EditText) findViewById(R.id.et_new_pwd);
        mEtNewRepwd = (EditText) findViewById(R.id.et_new_repwd);
        mBtnConfirm = (Button) findViewById(R.id.btn_confirm);
        // Marking the button selected only changes how a state-aware background draws it; it stays
        // clickable either way.
        mBtnConfirm.setSelected(true);
    }

    @Override
    protected void bindData() {
        mTitle.setText("修改密码");
        mBtnConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Checks run in order and stop at the first failure. For example, "abcdef" passes the
        // empty and match checks but fails the letters-and-digits rule, while "a1b2" passes that
        // rule and then fails the 6 to 16 length check. Input is trimmed first, so leading and
        // trailing spaces never count.
        if (v.getId() == mBtnConfirm.getId()) {
            oldPwd = mEtOldPwd.getText().toString().trim();
            newPwd = mEtNewPwd.getText().toString().trim();
            newRepwd = mEtNewRepwd.getText().toString().trim();
            if (Api.isNullOrEmpty(oldPwd)) {
                Api.toastMsg(mActivity, "旧密码不能为空");
                mEtOldPwd.requestFocus();
            } else if (Api.isNullOrEmpty(newPwd) || Api.isNullOrEmpty(newRepwd)) {
                Api.toastMsg(mActivity, "密码不能为空");
                mEtNewPwd.requestFocus();
            } else if (!newPwd.equals(newRepwd)) {
                Api.toastMsg(mActivity, "两次密码不一致");
                mEtNewPwd.setText("");
                mEtNewRepwd.setText("");
                mEtNewPwd.requestFocus();
            } else if (Validator.allIsAZ(newPwd) || Validator.allIsNum(newPwd)) {
                Api.toastMsg(mActivity, "密码必须为字母和数字的组合");
                mEtNewRepwd.setText("");
                mEtNewPwd.setText("");
                mEtNewPwd.requestFocus();
            } else if (newPwd.length() < 6 || newPwd.length() > 16) {
                Api.toastMsg(mActivity, "请输入6-16位登录密码");
                mEtNewRepwd.setText("");
                mEtNewPwd.setText("");
                mEtNewPwd.requestFocus();
            } else {
                requestData();
            }
        }
    }

    private void requestData() {
        showProgressDialog();
        // Both passwords are hashed with MD5 before sending; the mobile number and ID come from
        // the values UserUtil has stored.
        bean = new ModifyPwdBean("1020", UserUtil.with().getMobile(mActivity), UserUtil.with().getID(mActivity), MD5.getMD5(oldPwd), MD5.getMD5(newPwd));
        sendRequest(new JsonObjectParamsRequest("https://app.drivingschool.example/api", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                dismissProgressDialog();
                // The server's message is shown whatever the code, and only code 1 counts as
                // success; a parse that yields null or empty shows a generic message instead.
                HeaderData data = JSON.parseObject(response.toString(), HeaderData.class);
                if (!Api.isNullOrEmpty(data)) {
                    Api.toastMsg(mActivity, data.getResMsg());
                    if (data.getResCode() == 1) {
                        // Stores the plain new password, not its hash, so later requests built
                        // from getPwd, such as the one in MySchoolActivity, use the updated value.
                        UserUtil.with().savePwd(mActivity, newPwd);
                        finish();
                    }
                } else {
                    Api.toastMsg(mActivity, "数据参数不合法");
                }
            }
        }, errorListener(), Api.getPostParams(bean), Request.Method.POST));
    }

    @Override
    public void onEventMainThread(Object evt) { }
}
