/*
 * Lets the stored user pick one fee from a row of tabs (the second-stage fee, the third-stage fee,
 * both stages, or one resit fee) and pay it with WeChat Pay, Alipay or UnionPay. bindData posts a
 * fee query, and its reply comes back through the Handler to handleMessage. That fills mData,
 * caches progress and paid-stage values in UserUtil, and greys out tabs that are paid or not open.
 * Tab clicks go through changeTab, which keeps the stage tabs and the resit tabs from being chosen
 * together and sets the fee type, amount and success text. Submit posts the order; its reply
 * starts the chosen payment SDK, whose outcome arrives through the Handler, onResume or
 * onActivityResult, and success sets result 2 and finishes.
 */
package com.bridemex.daishuxueche.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.android.volley.Request;
import com.android.volley.Response;
import com.bridemex.daishuxueche.R;
import com.bridemex.daishuxueche.alipay.PayResult;
import com.bridemex.daishuxueche.bean.HeaderData;
import com.bridemex.daishuxueche.bean.OrderData1;
import com.bridemex.daishuxueche.bean.RechargeData;
import com.bridemex.daishuxueche.bean.RechargeOrderBean;
import com.bridemex.daishuxueche.bean.UserBean;
import com.bridemex.daishuxueche.bean.WxPayData;
import com.bridemex.daishuxueche.customInterface.BooleanCallback;
import com.bridemex.daishuxueche.network.JsonObjectParamsRequest;
import com.bridemex.daishuxueche.util.Api;
import com.bridemex.daishuxueche.util.AppUtils;
import com.bridemex.daishuxueche.util.ShowDialog;
import com.bridemex.daishuxueche.util.UserUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RechargeActivity extends AbsHasStatusBarActivity implements View.OnClickListener, Handler.Callback {

    /**
     * Message what used for the Alipay result posted from the pay thread; handleMessage matches it
     * as case 20.
     */
    private static final int SDK_PAY_FLAG = 20;
    private TextView mTitle;
    /**
     * 账户明细
     */
    private TextView mTvAccountDetail;
    /**
     * 二期三期 科目一补考 科目二补考 科目三补考
     */
    private List<CheckedTextView> mCTvs;
    /**
     * 微信
     */
    private LinearLayout mLlWx;
    /**
     * 支付宝
     */
    private LinearLayout mLlAlipay;
    /**
     * 银联
     */
    private LinearLayout mLlUnion;
    /**
     * 微信标签
     */
    private TextView mTvWxLabel;
    /**
     * 支付宝标签
     */
    private TextView mTvAlipayLabel;
    /**
     * 银联标签
     */
    private TextView mTvUnionLabel;
    /**
     * 已选择的是否微信支付
     */
    private ImageView mIvWx;
    /**
     * 支付宝选择状态
     */
    private ImageView mIvAlipay;
    /**
     * 银联选择状态
     */
    private ImageView mIvUnion;
    /**
     * 应付金额
     */
    private TextView mTvCount;
    /**
     * 提交
     */
    private Button mBtnSubmit;

    /**
     * Request body for the fee query, rebuilt from the stored id, mobile and password on each
     * call.
     */
    private UserBean bean;
    /**
     * The pending order: it carries the fee type (0 none, 1 to 3 resit subjects, 5 stage two, 6
     * stage three, 7 both) and the payment method (1 WeChat, 2 Alipay, 3 UnionPay), and its fields
     * are posted as-is on submit.
     */
    private RechargeOrderBean rechargeOrderBean;
    /**
     * Fee data from the first query; it stays null until that reply arrives, and onClick ignores
     * fee tab clicks while it is empty.
     */
    private RechargeData mData;
    /**
     * Carries network and pay-thread results to handleMessage; arg1 says which request (1 fee
     * query, 2 pay order) and what says success (1) or error (2).
     */
    private Handler handler;
    /**
     * Success text for the current fee choice, shown by every payment channel once it reports
     * success.
     */
    private String alertMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
    }

    @Override
    protected void initView() {
        mTitle = findViewById(R.id.tv_common_title);
        mTitle.setText("立即充值");

        mTvAccountDetail = findViewById(R.id.tv_right_text);
        mTvAccountDetail.setText("账户明细");
        mTvAccountDetail.setOnClickListener(this);
        mTvAccountDetail.setVisibility(View.VISIBLE);

        mCTvs = new ArrayList<>();
        // Tabs 0 and 1 are the stage fees and tabs 2 to 5 the resits; changeTab and
        // selectViewStatus rely on this order and on index 2 being the first resit tab.
        mCTvs.add((CheckedTextView) findViewById(R.id.tv_tab1));
        mCTvs.add((CheckedTextView) findViewById(R.id.tv_tab2));
        mCTvs.add((CheckedTextView) findViewById(R.id.tv_tab3));
        mCTvs.add((CheckedTextView) findViewById(R.id.tv_tab4));
        mCTvs.add((CheckedTextView) findViewById(R.id.tv_tab5));
        mCTvs.add((CheckedTextView) findViewById(R.id.tv_tab6));
        // Only the first five tabs get this activity as click listener; the sixth is still in the
        // list, so the loops over the resit range also cover it.
        mCTvs.get(0).setOnClickListener(this);
        mCTvs.get(1).setOnClickListener(this);
        mCTvs.get(2).setOnClickListener(this);
        mCTvs.get(3).setOnClickListener(this);
        mCTvs.get(4).setOnClickListener(this);

        mLlAlipay = findViewById(R.id.ll_alipay);
        mLlWx = findViewById(R.id.ll_wx);
        mLlUnion = findViewById(R.id.ll_union);
        mLlAlipay.setOnClickListener(this);
        mLlWx.setOnClickListener(this);
        mLlUnion.setOnClickListener(this);

        mTvAlipayLabel = findViewById(R.id.tv_alipay_label);
        mTvWxLabel = findViewById(R.id.tv_wx_label);
        mTvUnionLabel = findViewById(R.id.tv_union_label);

        mIvAlipay = findViewById(R.id.iv_choose_alipay);
        mIvWx = findViewById(R.id.iv_choose_wx);
        mIvUnion = findViewById(R.id.iv_choose_union);

        mTvCount = findViewById(R.id.tv_count);

        mBtnSubmit = findViewById(R.id.btn_submit);
        mBtnSubmit.setOnClickListener(this);

        // Built once here and then changed in place; choosePayType and the tab handlers update it
        // and submit posts it.
        rechargeOrderBean = new RechargeOrderBean("1062", UserUtil.with().getID(mActivity), UserUtil.with().getMobile(mActivity), UserUtil.with().getPwd(mActivity));

        // The Handler binds to the looper of the thread running initView, so handleMessage runs
        // there even for results from the Alipay thread.
        handler = new Handler(this);
    }

    @Override
    protected void bindData() {
        // Result 0 is the default for the caller; only a confirmed payment replaces it with 2.
        setResult(0);
        // WeChat is preselected, and this also makes onResume check the stored WeChat result code.
        choosePayType(1);

        requestData();
    }

    private void requestData() {
        showProgressDialog();

        bean = new UserBean("1061", UserUtil.with().getID(mActivity), UserUtil.with().getMobile(mActivity), UserUtil.with().getPwd(mActivity));

        // The reply is not handled here but is sent through the Handler, so parsing and view
        // updates happen in handleMessage.
        sendRequest(new JsonObjectParamsRequest("https://app.driving-school.example/api", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                dismissProgressDialog();
                // Only resCode 1 counts as success; any other code sends resMsg as an error
                // message, which handleMessage shows as a toast.
                HeaderData headerData = JSON.parseObject(response.toString(), HeaderData.class);
                Message msg = new Message();
                msg.arg1 = 1;
                if (headerData.getResCode() != 1) {
                    msg.what = 2;
                    msg.obj = headerData.getResMsg();
                } else {
                    msg.what = 1;
                    msg.obj = response.toString();
                }
                handler.sendMessage(msg);
            }
        }, errorListener(), Api.getPostParams(bean), Request.Method.POST));
    }

    private void requestPayData() {
        showProgressDialog();

        // bean is rebuilt here, but the POST body below comes from rechargeOrderBean, which holds
        // the selected fee type and payment method.
        bean = new UserBean("1062", UserUtil.with().getID(mActivity), UserUtil.with().getMobile(mActivity), UserUtil.with().getPwd(mActivity));

        sendRequest(new JsonObjectParamsRequest("https://app.driving-school.example/api", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                dismissProgressDialog();
                HeaderData headerData = JSON.parseObject(response.toString(), HeaderData.class);
                Message msg = new Message();
                msg.arg1 = 2;
                if (headerData.getResCode() != 1) {
                    msg.what = 2;
                    msg.obj = headerData.getResMsg();
                } else {
                    msg.what = 1;
                    msg.obj = response.toString();
                }
                handler.sendMessage(msg);
            }
        }, errorListener(), Api.getPostParams(rechargeOrderBean), Request.Method.POST));
    }

    @Override
    public void onEventMainThread(Object msg) {

    }

    @Override
    public void onClick(View v) {
        // Fee tabs do nothing until the fee data has loaded, while payment method, account detail
        // and submit clicks still work.
        if (Api.isNullOrEmpty(mData) && mCTvs.contains(v)) return;//费用数据未到
        if (v.getId() == mCTvs.get(0).getId()) {//二期费用
            // Clicking a checked stage-two tab while stage three is also checked only drops stage
            // three, because stage three is only taken together with an unpaid stage two; the
            // order falls back to type 5.
            if (mCTvs.get(0).isChecked()) {//已经选中
                if (mCTvs.get(1).isChecked()) {//三期已选中，先取消三期
                    if (changeTab(1, false)) {//成功取消三期
                        alertMsg = "二期费用缴费成功";
                        rechargeOrderBean.setPayment_fee_type(5);//支付二期
                        mTvCount.setText(mData.getResData().getStage_two_fee() + "元");
                    }
                } else {//只选中了二期，直接取消选中
                    if (changeTab(0, false)) {
                        rechargeOrderBean.setPayment_fee_type(0);//未选择任何费用，提交时据此提示
                        mTvCount.setText("0.00元");
                    }
                }
            } else {//将要选中
                // changeTab returns false if a resit tab is chosen, so the fee type and amount
                // stay unchanged in that case.
                if (changeTab(0, true)) {//可以选中
                    alertMsg = "二期费用缴费成功";
                    rechargeOrderBean.setPayment_fee_type(5);
                    mTvCount.setText(mData.getResData().getStage_two_fee() + "元");
                }
            }
        } else if (v.getId() == mCTvs.get(1).getId()) {//三期费用
            if (!mCTvs.get(1).isChecked()) {//将要选中
                // isSelected marks a stage that selectViewStatus found already paid, so stage
                // three can then be chosen alone as type 6.
                if (mCTvs.get(0).isSelected()) {//二期已交过（灰色），只选中三期
                    if (changeTab(1, true)) {
                        alertMsg = "三期费用缴费成功";
                        rechargeOrderBean.setPayment_fee_type(6);
                        mTvCount.setText((mData.getResData().getStage_three_fee()) + "元");
                    }
                } else {//先选中二期三期
                    // With stage two unpaid, choosing stage three checks both tabs; stage three is
                    // only checked if checking stage two succeeded.
                    if (changeTab(0, true)) {//选中二期成功
                        if (changeTab(1, true)) {//如果选中二期成功再选中三期
                            alertMsg = "二期三期费用缴费成功";
                            rechargeOrderBean.setPayment_fee_type(7);
                            // The sum is cut to an int before ".00" is added; for example fees
                            // "1500.50" and "800.30" give 2300.8, shown as "2300.00元".
                            int fee = (int) (Float.parseFloat(mData.getResData().getStage_two_fee()) + Float.parseFloat(mData.getResData().getStage_three_fee()));
                            mTvCount.setText(fee + ".00元");
                        }
                    }
                }
            } else {//将要取消已选中的三期费用
                if (changeTab(1, false)) {//试图直接取消三期
                    // After stage three is unchecked, a paid stage two means nothing is left to
                    // pay, so the type goes back to 0.
                    if (mCTvs.get(0).isSelected()) {//能够取消成功先看看上一个阶段是否结束,如果结束两者应该都为0.00
                        rechargeOrderBean.setPayment_fee_type(0);
                        mTvCount.setText("0.00元");
                    } else {//否则取消的成功后，应该只选中了二期
                        alertMsg = "二期费用缴费成功";
                        rechargeOrderBean.setPayment_fee_type(5);
                        mTvCount.setText(mData.getResData().getStage_two_fee()
                                + "元");
                    }
                }
            }
        } else if (v.getId() == mCTvs.get(2).getId()) {//科目一补考
            // For resit tabs, changeTab itself sets the fee type, amount and success text, so only
            // the new check state is passed.
            changeTab(2, !(mCTvs.get(2).isChecked()));
        } else if (v.getId() == mCTvs.get(3).getId()) {//科目二补考
            changeTab(3, !(mCTvs.get(3).isChecked()));

        } else if (v.getId() == mCTvs.get(4).getId()) {//科目三补考
            changeTab(4, !(mCTvs.get(4).isChecked()));
        } else if (v.getId() == mLlWx.getId()) {//微信支付
            choosePayType(1);
        } else if (v.getId() == mLlAlipay.getId()) {//阿里支付
            choosePayType(2);
        } else if (v.getId() == mLlUnion.getId()) {//银联支付
            choosePayType(3);
        } else if (v.getId() == mTvAccountDetail.getId()) {//账户明细
            Intent intent = new Intent(mActivity, AccountActivity.class);
            startActivity(intent);
        } else if (v.getId() == mBtnSubmit.getId()) {//提交
            // Type 0 means no fee is chosen, and WeChat is refused when its client is missing or
            // unsupported; only otherwise is the order sent.
            if (rechargeOrderBean.getPayment_fee_type() == 0) {
                Api.toastMsg(mActivity, "请选择金额后再试");
            } else if (rechargeOrderBean.getPayment_method() == 1 && !AppUtils.isWXAppInstalledAndSupported(mActivity)) {
                Api.toastMsg(mActivity, "您没有安装微信客户端，无法使用微信支付");
            } else {
                requestPayData();
            }
        }
    }

    /**
     * 切换支付方式
     */
    private void choosePayType(int number) {
        // The method is stored on the order first, because submit, handleMessage, onResume and
        // onActivityResult all branch on it.
        rechargeOrderBean.setPayment_method(number);
        switch (number) {
            case 1:
                mTvWxLabel.setTextColor(ContextCompat.getColor(mActivity, R.color.app_theme_color));
                mTvAlipayLabel.setTextColor(ContextCompat.getColor(mActivity, R.color.black));
                mTvUnionLabel.setTextColor(ContextCompat.getColor(mActivity, R.color.black));

                mIvAlipay.setSelected(false);
                mIvWx.setSelected(true);
                mIvUnion.setSelected(false);
                break;
            case 2:
                mTvWxLabel.setTextColor(ContextCompat.getColor(mActivity, R.color.black));
                mTvAlipayLabel.setTextColor(ContextCompat.getColor(mActivity, R.color.app_theme_color));
                mTvUnionLabel.setTextColor(ContextCompat.getColor(mActivity, R.color.black));

                mIvAlipay.setSelected(true);
                mIvWx.setSelected(false);
                mIvUnion.setSelected(false);
                break;
            case 3:
                mTvWxLabel.setTextColor(ContextCompat.getColor(mActivity, R.color.black));
                mTvAlipayLabel.setTextColor(ContextCompat.getColor(mActivity, R.color.black));
                mTvUnionLabel.setTextColor(ContextCompat.getColor(mActivity, R.color.app_theme_color));

                mIvWx.setSelected(false);
                mIvAlipay.setSelected(false);
                mIvUnion.setSelected(true);
                break;
        }
    }

    /**
     * 改变选择状态
     *
     * @param index 选中的哪一项
     * @param flag  true 选中该状态；false 取消该状态
     * @return 是否切换成功
     */
    private boolean changeTab(int index, boolean flag) {
        // Stage tabs and resit tabs cannot be mixed: a tab in the other group that is checked and
        // not greyed out (not selected) blocks the change, shows an alert and returns false.
        if (index < 2) {//二期或三期
            for (int i = 2; i < mCTvs.size(); i++) {
                if ((!mCTvs.get(i).isSelected()) && mCTvs.get(i).isChecked()) {//判断科目是否有选中的,且不是刚结束的科目，如果有就提示并返回
                    ShowDialog.getInstance().alert(mActivity, "温馨提示", "只能交一种类型的费用", "我知道了", null);
                    return false;
                }
            }
        } else {
            for (int i = 0; i < 2; i++) {
                if ((!mCTvs.get(i).isSelected()) && mCTvs.get(i).isChecked()) {//判断二/三期是否有选中的,且不是刚结束的科目，如果有就提示并返回
                    ShowDialog.getInstance().alert(mActivity, "温馨提示", "只能交一种类型的费用", "我知道了", null);
                    return false;
                }
            }
            // For resit tabs the fee type is index minus 1, so tabs 2, 3 and 4 give 1, 2 and 3,
            // and unchecking gives 0; stage tabs leave the fee type to onClick.
            rechargeOrderBean.setPayment_fee_type(flag ? index - 1 : 0);//取消选中时未选择任何费用
            switch (index) {
                case 2:
                    alertMsg = "科目一补考费缴费成功";
                    if (flag) {
                        mTvCount.setText(mData.getResData().getStage_one_exam_fee() + "元");
                    } else {
                        mTvCount.setText("0.00元");
                    }

                    break;
                case 3:
                    alertMsg = "科目二补考费缴费成功";
                    if (flag) {
                        mTvCount.setText(mData.getResData().getStage_two_exam_fee() + "元");
                    } else {
                        mTvCount.setText("0.00元");
                    }
                    break;
                case 4:
                    alertMsg = "科目三补考费缴费成功";
                    if (flag) {
                        mTvCount.setText(mData.getResData().getStage_three_exam_fee() + "元");
                    } else {
                        mTvCount.setText("0.00元");
                    }
                    break;
                default:
                    return false;
            }
        }
        // Reached only when the change is allowed; a checked tab gets white text and an unchecked
        // one the theme color.
        mCTvs.get(index).setChecked(flag);
        if (flag) {
            mCTvs.get(index).setTextColor(ContextCompat.getColor(mActivity, R.color.white));
        } else {
            mCTvs.get(index).setTextColor(ContextCompat.getColor(mActivity, R.color.app_theme_color));
        }
        return true;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                switch (msg.arg1) {
                    case 1:
                        // loadData must run before selectViewStatus, because it writes the
                        // progress and paid-stage values that selectViewStatus reads back from
                        // UserUtil.
                        mData = JSON.parseObject((String) msg.obj, RechargeData.class);
                        loadData();
                        selectViewStatus();
                        break;
                    case 2:
                        // The pay order reply is read with the parser for the selected method:
                        // WeChat expects its signed fields, while Alipay and UnionPay expect an
                        // order string in resData.
                        if (rechargeOrderBean.getPayment_method() == 1) {
                            startWxpay((String) msg.obj);
                        } else if (rechargeOrderBean.getPayment_method() == 2) {
                            startAlipay((String) msg.obj);
                        } else if (rechargeOrderBean.getPayment_method() == 3) {
                            startUnionPay((String) msg.obj);
                        }
                        break;
                }
                break;
            case 2:
                Api.toastMsg(mActivity, (String) msg.obj);
                break;
            case 20:
                // msg.obj is the map that payV2 returned in startAlipay; the cast is unchecked.
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                // Only status "9000" counts as success; any other status shows a generic failure
                // alert.
                if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                    ShowDialog.getInstance().alert(mActivity, "恭喜您", alertMsg, "我知道了", new BooleanCallback() {
                        @Override
                        public void yes() {

                        }

                        @Override
                        public void no() {

                        }

                        @Override
                        public void cancel() {
                            // The result and finish happen only when the success dialog is
                            // dismissed through its cancel callback.
                            setResult(2);
                            finish();
                        }
                    });
                } else {
                    ShowDialog.getInstance().alert(mActivity, "支付结果通知", "支付失败", "知道了", null);
                }
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well, and a plain Handler
        // does nothing there.
        return false;
    }

    @Override
    protected void onResume() {
        // The order bean may not exist yet on an early resume; otherwise, with WeChat selected,
        // each resume checks for a stored payment result.
        if (rechargeOrderBean != null) {
            if (rechargeOrderBean.getPayment_method() == 1) {
                showProgressDialog();
                wxpayResult();
            }
        }
        super.onResume();
    }

    /**
     * 微信结果回调
     */
    private void wxpayResult() {
        // The WeChat result code is read from UserUtil storage and cleared after a cancel, failure
        // or success, so the same result is not shown again on the next resume.
        int code = UserUtil.with().getWxpayResultCode(mActivity);
        switch (code) {
            case -2://取消支付
                dismissProgressDialog();
                // The reason text is put into the pay_result_callback_msg string resource before
                // it is shown.
                String s1 = getString(R.string.pay_result_callback_msg, "用户取消");
                ShowDialog.getInstance().alert(mActivity, "支付结果通知", s1, "知道了", null);

                UserUtil.with().removeWxpayResultCode(mActivity);//清空微信付款结果
                break;
            case -1://支付失败
                dismissProgressDialog();
                String s2 = getString(R.string.pay_result_callback_msg, "签名错误、未注册APPID、项目设置APPID不正确、注册的APPID与设置的不匹配、其他异常等。");
                ShowDialog.getInstance().alert(mActivity, "支付结果通知", s2, "知道了", null);

                UserUtil.with().removeWxpayResultCode(mActivity);
                break;
            case 0://支付成功
                // Unlike the other cases, the progress dialog from onResume stays open until the
                // success dialog's cancel callback closes it, then the activity returns result 2.
                ShowDialog.getInstance().alert(mActivity, "恭喜您", alertMsg, "我知道了", new BooleanCallback() {
                    @Override
                    public void yes() {

                    }

                    @Override
                    public void no() {

                    }

                    @Override
                    public void cancel() {
                        dismissProgressDialog();
                        setResult(2);
                        finish();
                    }
                });
                UserUtil.with().removeWxpayResultCode(mActivity);
                break;
            default://其他
                // Any other code only closes the progress dialog that onResume opened.
                dismissProgressDialog();
                break;
        }
    }

    private void loadData() {
        if (mData != null) {
            // Progress and is_end are saved in UserUtil only when present, so an empty field keeps
            // the earlier stored value for selectViewStatus.
            if (!Api.isNullOrEmpty(mData.getResData().getProgress())) {
                UserUtil.with().setProgress(mActivity, mData.getResData().getProgress());
            }
            if (!Api.isNullOrEmpty(mData.getResData().getIs_end())) {
                UserUtil.with().setPartFee(mActivity, mData.getResData().getIs_end());
            }
            if (!Api.isNullOrEmpty(mData.getResData().getStage_two_title()) && !Api.isNullOrEmpty(mData.getResData().getStage_two_fee())) {
                // A stage tab's label changes only when both its title and its fee are present;
                // resit labels need only the fee.
                mCTvs.get(0).setText(mData.getResData().getStage_two_title() + "\n" + mData.getResData().getStage_two_fee());
            }
            if (!Api.isNullOrEmpty(mData.getResData().getStage_three_title()) && !Api.isNullOrEmpty(mData.getResData().getStage_three_fee())) {
                mCTvs.get(1).setText(mData.getResData().getStage_three_title() + "\n" + mData.getResData().getStage_three_fee());
            }
            if (!Api.isNullOrEmpty(mData.getResData().getStage_one_exam_fee())) {
                mCTvs.get(2).setText("科目一补考费" + "\n" + mData.getResData().getStage_one_exam_fee() + "元");
            }
            if (!Api.isNullOrEmpty(mData.getResData().getStage_two_exam_fee())) {
                mCTvs.get(3).setText("科目二补考费" + "\n" + mData.getResData().getStage_two_exam_fee() + "元");
            }
            if (!Api.isNullOrEmpty(mData.getResData().getStage_three_exam_fee())) {
                mCTvs.get(4).setText("科目三补考费" + "\n" + mData.getResData().getStage_three_exam_fee() + "元");
            }
        }
    }

    /**
     * 选择的视图的显示状态
     */
    private void selectViewStatus() {
        if (mData != null) {
            //遍历二/三期状态
            switch (UserUtil.with().getPartFee(mActivity)) {
                case 2://交了二期
                    mCTvs.get(0).setSelected(true);
                    mCTvs.get(0).setTextColor(ContextCompat.getColor(mActivity, R.color.black));
                    mCTvs.get(0).setClickable(false);

                    mCTvs.get(1).setSelected(false);
                    mCTvs.get(1).setChecked(false);
                    mCTvs.get(1).setTextColor(ContextCompat.getColor(mActivity, R.color.app_theme_color));
                    mCTvs.get(1).setClickable(true);
                    break;
                case 3://交了三期
                    mCTvs.get(0).setSelected(true);
                    mCTvs.get(0).setTextColor(ContextCompat.getColor(mActivity, R.color.black));
                    mCTvs.get(0).setClickable(false);

                    mCTvs.get(1).setSelected(true);
                    mCTvs.get(1).setTextColor(ContextCompat.getColor(mActivity, R.color.black));
                    mCTvs.get(1).setClickable(false);
                    break;
                default:
                    for (int i = 0; i < 2; i++) {
                        mCTvs.get(i).setSelected(false);
                        mCTvs.get(i).setChecked(false);
                        mCTvs.get(i).setTextColor(ContextCompat.getColor(mActivity, R.color.app_theme_color));
                        mCTvs.get(i).setClickable(true);
                    }
                    break;
            }
            //遍历科目的状态
            switch (UserUtil.with().getProgress(mActivity)) {
                case 5://只可补考科目一
                    for (int i = 3; i < mCTvs.size(); i++) {
                        mCTvs.get(i).setSelected(true);
                        mCTvs.get(i).setTextColor(ContextCompat.getColor(mActivity, R.color.black));
                        mCTvs.get(i).setClickable(false);
                    }
                    break;
                case 9://只可补考科目二
                    for (int i = 2; i < mCTvs.size(); i++) {
                        if (i != mCTvs.size() - 3) {
                            mCTvs.get(i).setSelected(true);
                            mCTvs.get(i).setTextColor(ContextCompat.getColor(mActivity, R.color.black));
                            mCTvs.get(i).setClickable(false);
                        }
                    }
                    break;
                case 13://只可补考科目三
                    for (int i = 2; i < mCTvs.size(); i++) {
                        if (i != mCTvs.size() - 2) {
                            mCTvs.get(i).setSelected(true);
                            mCTvs.get(i).setTextColor(ContextCompat.getColor(mActivity, R.color.black));
                            mCTvs.get(i).setClickable(false);
                        }
                    }
                    break;
                case 17://除最后一项外都不可选
                    for (int i = 2; i < mCTvs.size() - 1; i++) {
                        mCTvs.get(i).setSelected(true);
                        mCTvs.get(i).setTextColor(ContextCompat.getColor(mActivity, R.color.black));
                        mCTvs.get(i).setClickable(false);
                    }
                    break;
                default://其他情况下都是不可补考科目的
                    // Every other progress value greys out and locks all resit tabs, from index 2
                    // to the end.
                    for (int i = 2; i < mCTvs.size(); i++) {
                        mCTvs.get(i).setSelected(true);
                        mCTvs.get(i).setTextColor(ContextCompat.getColor(mActivity, R.color.black));
                        mCTvs.get(i).setClickable(false);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a UnionPay payment is handled here; any other method, or a null intent, is ignored.
        if (rechargeOrderBean.getPayment_method() == 3) {//银联支付
            if (data == null) {
                return;
            }
            String msg = "";
            /*
             * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
             */
            String str = data.getExtras().getString("pay_result");
            if (str.equalsIgnoreCase("success")) {
                ShowDialog.getInstance().alert(mActivity, "恭喜您", alertMsg, "我知道了", new BooleanCallback() {
                    @Override
                    public void yes() {

                    }

                    @Override
                    public void no() {

                    }

                    @Override
                    public void cancel() {
                        // As with the other channels, result 2 and finish happen only when the
                        // success dialog is dismissed.
                        setResult(2);
                        finish();
                    }
                });
            } else {
                if (str.equalsIgnoreCase("fail")) {
                    msg = "支付失败！";
                } else if (str.equalsIgnoreCase("cancel")) {
                    msg = "用户取消了支付";
                }
                ShowDialog.getInstance().alert(mActivity, "支付结果通知", msg, "知道了", null);
            }
        }
    }

    /**
     * 银联支付
     */
    private void startUnionPay(String orderInfo) {
        // resData holds the transaction string for the SDK; when it is empty no payment is started
        // and no message is shown.
        final OrderData1 data = JSON.parseObject(orderInfo, OrderData1.class);
        if (!Api.isNullOrEmpty(data.getResData())) {
            UPPayAssistEx.startPay(mActivity, null, null, data.getResData().trim(), "00");
        }
    }

    /**
     * 支付宝支付
     */
    private void startAlipay(String orderInfo) {
        final OrderData1 data = JSON.parseObject(orderInfo, OrderData1.class);
        if (!Api.isNullOrEmpty(data.getResData())) {
            // payV2 blocks until the user finishes, so it runs on a new thread and its result map
            // is posted to the Handler as SDK_PAY_FLAG.
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(mActivity);
                    Map<String, String> result = alipay.payV2(data.getResData().trim(), true);
                    Log.i("msp", result.toString());

                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    handler.sendMessage(msg);
                }
            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }
    }

    /**
     * 微信支付
     */
    private void startWxpay(String orderInfo) {
        // The signed fields come from the server reply and are copied into the PayReq unchanged;
        // the outcome is read later in onResume through wxpayResult.
        final WxPayData data = JSON.parseObject(orderInfo, WxPayData.class);
        if (data != null) {
            IWXAPI api = WXAPIFactory.createWXAPI(mActivity, null);
            // The app is registered with the same app id that is set on the request below, before
            // sendReq is called.
            api.registerApp("YOUR_WECHAT_APP_ID");
            PayReq request = new PayReq();
            request.appId = "YOUR_WECHAT_APP_ID";
            request.partnerId = data.getResData().getPartnerid();
            request.prepayId = data.getResData().getPrepayid();
            request.nonceStr = data.getResData().getNoncestr();
            request.timeStamp = data.getResData().getTimestamp();
            request.packageValue = data.getResData().getPack();
            request.sign = data.getResData().getSign();
            request.extData = "";
            api.sendReq(request);
        }
    }
}
