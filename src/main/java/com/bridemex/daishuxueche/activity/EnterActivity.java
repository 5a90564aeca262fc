/*
 * Runs the enrolment form for one course package. It loads the package details from the server,
 * lets the user choose full or instalment payment and apply a voucher, and checks the name, ID
 * card number, phone and agreement box. It then opens a payment-method dialog that starts the
 * order confirmation screen. The two network listeners post Messages to a Handler instead of
 * touching views: `what` 1 means success and 2 means error, while `arg1` 1 marks the package
 * request and 2 the voucher request. `handleMessage` then updates the shared fields `orderAmount`,
 * `yhjCode`, `yhjAmount`, `payType` and `number`, which are all passed on to the confirmation
 * screen. `initView` must run before `bindData`, because the request callback relies on the
 * handler and views it creates.
 */
package com.bridemex.daishuxueche.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.bridemex.daishuxueche.R;
import com.bridemex.daishuxueche.bean.EnterBean;
import com.bridemex.daishuxueche.bean.HeaderData;
import com.bridemex.daishuxueche.bean.OrderData;
import com.bridemex.daishuxueche.bean.YhjBean;
import com.bridemex.daishuxueche.bean.YhjData;
import com.bridemex.daishuxueche.network.JsonObjectParamsRequest;
import com.bridemex.daishuxueche.util.Api;
import com.bridemex.daishuxueche.util.AppUtils;
import com.bridemex.daishuxueche.util.Validator;
import com.bridemex.daishuxueche.viewholder.RepaymentViewHolder;
import com.bridemex.daishuxueche.viewholder.YhjViewHolder;
import com.bridemex.daishuxueche.widget.CustomDialog;

import java.text.DecimalFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * 报名信息页面
 */
public class EnterActivity extends AbsHasStatusBarActivity implements
        View.OnClickListener, Handler.Callback {

    private LinearLayout mLlPackageType;
    private TextView mTvPackageType;
    private TextView mTvSchoolAddr;
    private TextView mTvOrderDetail;
    /**
     * 一次性支付
     */
    private RelativeLayout mRlFullPay;
    /**
     * 分期支付
     */
    private RelativeLayout mRlRepayment;
    /**
     * Divider that is hidden together with the instalment row when the package offers no
     * instalments.
     */
    private View mVRepayment;
    /**
     * 优惠券
     */
    private RelativeLayout mRlYhj;
    private ImageView mIvYhj;
    private TextView mTvYhjLable;
    private TextView mTvYhj;
    private ImageView mIvFullPay;
    private ImageView mIvRepayment;
    /**
     * 全款一次性支付
     */
    private TextView mTvFullLable;
    private TextView mTvRepaymentLable;

    /**
     * 全款一次性支付
     */
    private TextView mTvFullPrice;
    private TextView mTvRepaymentFee;
    private EditText mEtName;
    private EditText mEtId;
    private EditText mEtPhone;
    private RelativeLayout mRlAgreement;
    private ImageView mIvAgreement;
    private TextView mTvAgreementLabel;
    private TextView mTvAgreementContent;
    private Button mSubmit;
    /**
     * Null until the package request succeeds; `loadRequestData` and `selectRepayment` check it
     * before reading stage data.
     */
    private OrderData mData;
    private Handler handler;
    /**
     * One request bean reused for every package request; `requestData` overwrites its class id
     * from `classId` each time.
     */
    private EnterBean mBean = new EnterBean("1068");
    private String schoolAddr;

    /**
     * 课程包id
     */
    private String classId;

    /**
     * Reset to "1" whenever a payment dialog is built, and forwarded to the confirmation screen
     * unchanged.
     */
    private String payMethod; // 1：微信，2支付宝，3银联

    /**
     * 用户信息
     */
    private String name;
    /**
     * ID card number read from the form on submit; it is used for the age check and forwarded on.
     */
    private String id;
    private String phone;

    /**
     * 支付金额
     */
    private String orderAmount;

    /**
     * 标题
     */
    private TextView mTitle;
    /**
     * 代金券code
     */
    private String yhjCode;
    /**
     * 代金券金额
     */
    private String yhjAmount;
    /**
     * 分期期数
     */
    private int number = 0;

    /**
     * 支付方式,1-全款,2-分期
     */
    private String payType = "1";

    /**
     * Only sets the layout; view lookup and listener wiring happen in `initView`.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter);
    }

    protected void initView() {
        // Both extras come from the launching intent; `classId` is sent with the package request
        // and forwarded on payment.
        schoolAddr = getIntent().getStringExtra("schoolName");
        classId = getIntent().getStringExtra("classId");

        mTitle = (TextView) findViewById(R.id.tv_common_title);
        mTitle.setText("报名信息");

        mLlPackageType = (LinearLayout) findViewById(R.id.ll_package_type);
        mTvPackageType = (TextView) findViewById(R.id.tv_package_type);
        mLlPackageType.setOnClickListener(this);
        mTvSchoolAddr = (TextView) findViewById(R.id.tv_school_addr);
        mTvSchoolAddr.setText("场地：" + schoolAddr);
        mTvOrderDetail = (TextView) findViewById(R.id.tv_order_detail);
        mRlFullPay = (RelativeLayout) findViewById(R.id.rl_full_pay);
        mRlRepayment = (RelativeLayout) findViewById(R.id.rl_repayment);
        mVRepayment = findViewById(R.id.v_repayment);
        mRlYhj = (RelativeLayout) findViewById(R.id.rl_yhj);
        mIvYhj = (ImageView) findViewById(R.id.iv_yhj);
        mTvYhjLable = (TextView) findViewById(R.id.tv_yhj_lable);
        mTvYhj = (TextView) findViewById(R.id.tv_yhj);

        mRlFullPay.setOnClickListener(this);
        mRlRepayment.setOnClickListener(this);
        mRlYhj.setOnClickListener(this);

        mIvFullPay = (ImageView) findViewById(R.id.iv_full_pay);
        // Full payment starts selected, matching the default `payType` of "1".
        mIvFullPay.setSelected(true);
        mIvRepayment = (ImageView) findViewById(R.id.iv_repayment);
        mIvRepayment.setSelected(false);

        mTvFullLable = (TextView) findViewById(R.id.tv_full_lable);
        mTvRepaymentLable = (TextView) findViewById(R.id.tv_repayment_lable);

        mTvFullPrice = (TextView) findViewById(R.id.tv_full_price);
        mTvRepaymentFee = (TextView) findViewById(R.id.tv_repayment_fee);
        // Until `loadRequestData` replaces it, `orderAmount` holds whatever text the layout gives
        // the full-price view.
        orderAmount = mTvFullPrice.getText().toString().trim();

        mEtName = (EditText) findViewById(R.id.et_user_name);
        mEtId = (EditText) findViewById(R.id.et_id);
        mEtPhone = (EditText) findViewById(R.id.et_user_mobile);
        mRlAgreement = (RelativeLayout) findViewById(R.id.rl_agreement);
        mIvAgreement = (ImageView) findViewById(R.id.iv_agreement);
        mTvAgreementLabel = (TextView) findViewById(R.id.tv_agreement_lable);
        mTvAgreementContent = (TextView) findViewById(R.id.tv_agreement_content);

        mIvAgreement.setOnClickListener(this);
        mTvAgreementLabel.setOnClickListener(this);
        mTvAgreementContent.setOnClickListener(this);

        mSubmit = (Button) findViewById(R.id.btn_submit);
        mSubmit.setOnClickListener(this);
        // The result stays cancelled unless `onActivityResult` receives result 2 from the
        // confirmation screen.
        setResult(RESULT_CANCELED);
        // Created on the thread that runs `initView`, so `handleMessage` runs on that thread's
        // looper and can update views.
        handler = new Handler(this);
    }

    protected void bindData() {
        requestData();
    }

    public void requestData() {
        // The progress dialog is dismissed in the success listener; failures go to the base class
        // `errorListener()`.
        showProgressDialog();
        mBean.setClass_id(classId);
        sendRequest(new JsonObjectParamsRequest(
                "https://app.drivingschool.example/api",
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        dismissProgressDialog();
                        // The response is parsed twice: first as a header to check `resCode`,
                        // then, only when it equals 1, as the full `OrderData`.
                        HeaderData headerData = JSON.parseObject(
                                response.toString(), HeaderData.class);
                        Message msg = new Message();
                        msg.arg1 = 1;
                        if (headerData.getResCode() != 1) {
                            msg.what = 2;
                            msg.obj = headerData.getResMsg();
                        } else {
                            // `mData` is assigned before the message is sent, so `loadRequestData`
                            // sees the new data when the handler runs.
                            mData = JSON.parseObject(response.toString(),
                                    OrderData.class);
                            msg.what = 1;
                        }
                        handler.sendMessage(msg);
                    }
                }, errorListener(), Api.getPostParams(mBean),
                1));
    }

    /**
     * Checks the voucher code in `yhjCode`, which `inputYhj` sets. On success the raw JSON string
     * goes in `msg.obj` for `handleMessage` to parse. `arg1` = 2 lets an error also clear the
     * voucher selection.
     */
    public void requestYhjData() {
        showProgressDialog();
        YhjBean bean = new YhjBean("1066");
        bean.setCoupon(yhjCode);
        sendRequest(new JsonObjectParamsRequest(
                "https://app.drivingschool.example/api",
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        dismissProgressDialog();
                        HeaderData headerData = JSON.parseObject(
                                response.toString(), HeaderData.class);
                        Message msg = new Message();
                        msg.arg1 = 2;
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
                }, errorListener(), Api.getPostParams(bean),
                1));
    }

    @Override
    public void onEventMainThread(Object object) {

    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. The icon and the agreement label both toggle the agreement, while
        // the agreement text opens the service protocol page.
        if (v.getId() == mIvAgreement.getId()
                || v.getId() == mTvAgreementLabel.getId()) {
            toogleAgreementIcon();
        } else if (v.getId() == mTvAgreementContent.getId()) {
            Intent intent = new Intent(mActivity, WebViewActivity.class);
            intent.putExtra("title", "服务协议");
            intent.putExtra("KEY_WEB_URL",
                    "https://app.drivingschool.example/protocol");
            startActivity(intent);
        } else if (v.getId() == mSubmit.getId()) {
            // Form values are copied into fields so the pay dialog's button can forward them
            // later.
            name = mEtName.getText().toString().trim();
            phone = mEtPhone.getText().toString().trim();
            id = mEtId.getText().toString().trim();

            // The amount check comes first. It strips the "元" suffix before parsing, so "2980元"
            // gives 2980.0 and passes, while "0元" is rejected.
            if (Float.parseFloat(orderAmount.replace("元", "")) <= 0) {
                Api.toastMsg(mActivity, "错误,报名金额不得小于等于0");
            } else if (Api.isNullOrEmpty(name)) {
                Api.toastMsg(mActivity, "姓名不能为空");
                mEtName.requestFocus();
            } else if (name.length() < 2) {
                Api.toastMsg(mActivity, "姓名不能少于2个字");
                mEtName.requestFocus();
            } else if (!Validator.isChinese(name)) {
                Api.toastMsg(mActivity, "姓名只能输入中文");
                // A name with non-Chinese characters is cleared from the field; the earlier
                // failures keep the text.
                mEtName.setText("");
                mEtName.requestFocus();
            } else if (Api.isNullOrEmpty(id)) {
                Api.toastMsg(mActivity, "身份证号码不能为空");
                mEtId.requestFocus();
            } else if (!Validator.isIDCard(id)) {
                Api.toastMsg(mActivity, "身份证号码格式不正确");
                mEtId.requestFocus();
            } else {
                // Age is computed from years only. The birth year is taken from the ID number and
                // subtracted from the current calendar year, so month and day play no part.
                String curYear = Api.convert2String(new Date().getTime(), "yyyy");
                String inputYear = "";
                if (id.length() == 18) {
                    // An 18-digit ID holds a four-digit birth year in characters 6–9; for example
                    // "1990" gives 1990.
                    inputYear = id.substring(6, 10);
                } else if (id.length() == 15) {
                    // A 15-digit ID holds a two-digit year in characters 6–7, which gets the "19"
                    // prefix, so "85" becomes 1985.
                    inputYear = "19" + id.substring(6, 8);
                }

                int age = Integer.parseInt(curYear)
                        - Integer.parseInt(inputYear);
                // Both bounds are inclusive, so a year difference of exactly 18 or 70 passes,
                // while 17 or 71 shows the age toast.
                if (age <= 70 && age >= 18) {
                    if (Api.isNullOrEmpty(phone)) {
                        Api.toastMsg(mActivity, "手机号码不能为空");
                        mEtPhone.requestFocus();
                    } else if (!Validator.isMobile(phone)) {
                        Api.toastMsg(mActivity, "手机号码格式不正确");
                        mEtPhone.requestFocus();
                    } else if (!mIvAgreement.isSelected()) {
                        // The agreement icon's selected state is the only record of consent;
                        // `toogleAgreementIcon` flips it.
                        Api.toastMsg(mActivity, "请阅读并同意<<示例驾校用户协议>>后报名");
                    } else {
                        final CustomDialog dialog = new CustomDialog(mActivity);
                        LinearLayout linearLayout = (LinearLayout) LayoutInflater
                                .from(mActivity).inflate(
                                        R.layout.select_pay_type_popup_window,
                                        null);
                        final PayTypeViewHolder holder = new PayTypeViewHolder();
                        holder.assignViews(linearLayout);
                        // Shows the payable price. Without a voucher it is `orderAmount` as is;
                        // otherwise it is `orderAmount` minus the voucher, in two decimals. For
                        // example, "3000元" with voucher "200" gives "2800.00元". `orderAmount` is
                        // the full price or the instalment sum, depending on the last selection.
                        if (Api.isNullOrEmpty(yhjAmount)) {
                            holder.mTvPrice.setText(orderAmount);
                        } else {
                            float count = Float.parseFloat(orderAmount.replace(
                                    "元", "")) - Float.parseFloat(yhjAmount);
                            DecimalFormat df = new DecimalFormat("0.00");
                            String amountStr = df.format(count);
                            holder.mTvPrice.setText(amountStr + "元");
                        }
                        // Closing only dismisses the dialog; no selection or amount is changed.
                        holder.mIvClose.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog.cancel();
                            }
                        });
                        dialog.setContentView(linearLayout);
                        dialog.show();
                    }
                } else {
                    Api.toastMsg(mActivity, "年龄大于70小于18岁者不可参加驾考");
                    mEtId.requestFocus();
                }
            }
        } else if (v.getId() == mRlFullPay.getId()) {
            // Switching back to full payment resets the instalment count and restores
            // `orderAmount` from the full-price text.
            number = 0;
            selectFullPay();
            orderAmount = mTvFullPrice.getText().toString().trim();
        } else if (v.getId() == mRlRepayment.getId()) {
            // `payType` becomes "2" even if package data has not arrived yet; in that case no
            // stage dialog opens and `orderAmount` is left as it was.
            checkedRepayment();
        } else if (v.getId() == mRlYhj.getId()) {
            // The voucher row toggles: when already applied it clears the voucher, otherwise it
            // asks for a code.
            if (mIvYhj.isSelected()) {
                choiceYhj(false);
            } else {
                inputYhj();
            }
        }
    }

    private void toogleAgreementIcon() {
        if (mIvAgreement.isSelected()) {
            mIvAgreement.setSelected(false);
        } else {
            mIvAgreement.setSelected(true);
        }
    }

    /**
     * Fills the package title, fee detail and full price, and primes the instalment row with the
     * first-stage fee. The instalment row and divider are hidden unless `is_stage` equals 1.
     */
    public void loadRequestData() {
        if (!Api.isNullOrEmpty(mData)) {
            mTvPackageType.setText("班型：" + mData.getResData().getSub_title());
            mTvOrderDetail.setText(mData.getResData().getFee_detail().trim());
            // `orderAmount` always carries a "元" suffix, which the submit check and price
            // calculation strip before parsing.
            orderAmount = mData.getResData().getPrice().trim() + "元";
            mTvFullPrice.setText(orderAmount);
            mTvRepaymentFee.setText(mData.getResData().getStage_one_fee()
                    + "元");
            if (!(mData.getResData().getIs_stage() == 1)) {
                mRlRepayment.setVisibility(View.GONE);
                mVRepayment.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 选中全款支付
     */
    public void selectFullPay() {
        // Marks full payment: the theme colour goes to the full-price labels and black to the
        // instalment labels.
        payType = "1";
        mIvFullPay.setSelected(true);
        mTvFullLable.setTextColor(ContextCompat.getColor(mActivity, R.color.app_theme_color));
        mTvFullPrice.setTextColor(ContextCompat.getColor(mActivity, R.color.app_theme_color));
        mIvRepayment.setSelected(false);
        mTvRepaymentLable.setTextColor(ContextCompat.getColor(mActivity, R.color.black));
        mTvRepaymentFee.setTextColor(ContextCompat.getColor(mActivity, R.color.black));
    }

    /**
     * 选中分期支付
     */
    public void checkedRepayment() {
        // Mirrors `selectFullPay`, then opens the stage chooser, which sets the actual instalment
        // amount.
        payType = "2";
        mIvFullPay.setSelected(false);
        mTvFullLable.setTextColor(ContextCompat.getColor(mActivity, R.color.black));
        mTvFullPrice.setTextColor(ContextCompat.getColor(mActivity, R.color.black));
        mIvRepayment.setSelected(true);
        mTvRepaymentLable.setTextColor(ContextCompat.getColor(mActivity, R.color.app_theme_color));
        mTvRepaymentFee.setTextColor(ContextCompat.getColor(mActivity, R.color.app_theme_color));
        selectRepayment();
    }

    /**
     * 代金券
     * @param selected true-选中
     */
    public void choiceYhj(boolean selected) {
        // Deselecting clears `yhjCode` and `yhjAmount`, so the next payment dialog shows the
        // undiscounted price and forwards no voucher.
        mIvYhj.setSelected(selected);
        if (selected) {
            mTvYhjLable.setTextColor(ContextCompat.getColor(mActivity, R.color.app_theme_color));
        } else {
            mTvYhjLable.setTextColor(ContextCompat.getColor(mActivity, R.color.black));
            mTvYhj.setText("");
            yhjCode = null;
            yhjAmount = null;
        }
    }

    /**
     * 分期选择
     */
    public void selectRepayment() {
        // Without package data there are no stage titles or fees to show.
        if (Api.isNullOrEmpty(mData)) return;//班型数据未到
        View view = LayoutInflater.from(mActivity).inflate(
                R.layout.dialog_repayment, null);
        final RepaymentViewHolder holder = new RepaymentViewHolder();
        holder.assignViews(mActivity, view);
        // Fills the first three title and fee entries from the three stage fields of the package
        // data.
        holder.mTvTitles.get(0).setText(mData.getResData().getStage_one_title());
        holder.mTvTitles.get(1).setText(mData.getResData().getStage_two_title());
        holder.mTvTitles.get(2).setText(mData.getResData().getStage_three_title());
        holder.mTvFees.get(0).setText(mData.getResData().getStage_one_fee() + "元");
        holder.mTvFees.get(1).setText(mData.getResData().getStage_two_fee() + "元");
        holder.mTvFees.get(2).setText(mData.getResData().getStage_three_fee() + "元");

        final CustomDialog dialog = new CustomDialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        holder.mBtnSure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Adds up the first `holder.count` stage fees in order. For example, count 2 with
                // fees "1000" and "1500" gives 2500.00; indices past 2 add nothing.
                float fee = 0;
                number = holder.count;
                for (int i = 0; i < holder.count; i++) {
                    switch (i) {
                        case 0:
                            fee += Float.parseFloat(mData.getResData().getStage_one_fee());
                            break;
                        case 1:
                            fee += Float.parseFloat(mData.getResData().getStage_two_fee());
                            break;
                        case 2:
                            fee += Float.parseFloat(mData.getResData().getStage_three_fee());
                            break;
                        default:
                            break;
                    }
                }
                DecimalFormat df = new DecimalFormat("0.00");
                mTvRepaymentFee.setText(df.format(fee) + "元");
                // `orderAmount` takes the instalment sum, so the amount check and the payment
                // dialog use it instead of the full price.
                orderAmount = df.format(fee) + "元";
                dialog.cancel();
            }
        });
        // Cancelling by back or outside touch leaves `number` and `orderAmount` unchanged.
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * 代金券填写
     */
    public void inputYhj() {
        // Shows a code-entry dialog. The voucher is only marked applied once the server accepts
        // the code in `handleMessage`.
        View view = LayoutInflater.from(mActivity)
                .inflate(R.layout.dialog_yhj, null);
        final YhjViewHolder holder = new YhjViewHolder();
        holder.assignViews(view);

        final CustomDialog yhjDialog = new CustomDialog(mActivity);
        yhjDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        yhjDialog.setContentView(view);
        holder.mBtnSure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The code is upper-cased before sending. Empty input just closes the dialog
                // without a request and keeps any previous voucher state.
                yhjCode = holder.mEtContent.getText().toString().toUpperCase();
                if (!Api.isNullOrEmpty(yhjCode)) {
                    requestYhjData();
                }
                yhjDialog.cancel();
            }
        });
        yhjDialog.setCancelable(true);
        yhjDialog.show();
    }

    @Override
    public boolean handleMessage(Message msg) {
        YhjData mYhj;
        switch (msg.what) {
            case 1:
                switch (msg.arg1) {
                    case 1:
                        loadRequestData();
                        break;
                    case 2:
                        // The discount is kept as the server's string; the payment dialog later
                        // parses it as a float to subtract from `orderAmount`.
                        mYhj = JSON.parseObject((String) msg.obj, YhjData.class);
                        yhjAmount = mYhj.getResData().getDiscount_amount();
                        mTvYhj.setText(yhjAmount + "元");
                        choiceYhj(true);
                        break;

                    default:
                        break;
                }
                break;
            case 2:
                // A failed voucher check also clears any voucher state, while a failed package
                // load only shows the server message.
                if (msg.arg1 == 2) {
                    choiceYhj(false);
                }
                Api.toastMsg(mActivity, (String) msg.obj);
                break;
            default:
                break;
        }
        // Returning false lets the Handler's own `handleMessage` run too, which the plain Handler
        // built in `initView` leaves empty.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 15:
                switch (resultCode) {
                    case 2:
                        setResult(2);
                        finish();
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * 选择支付类型页面
     */
    class PayTypeViewHolder {
        private RelativeLayout mRlWx;
        private RelativeLayout mRlAlipay;
        private RelativeLayout mRlUnion;
        private ImageView mIvChooseWx;
        private ImageView mIvChooseAlipay;
        private ImageView mIvChooseUnion;
        private ImageView mIvClose;
        private TextView mTvPrice;
        private Button mBtnPay;

        private void assignViews(View view) {
            // Resets the method to "1" to match the pre-selected first icon, whatever was chosen
            // in an earlier dialog.
            payMethod = "1";
            mRlWx = (RelativeLayout) view.findViewById(R.id.rl_pay_wx);
            mRlAlipay = (RelativeLayout) view.findViewById(R.id.rl_pay_alipay);
            mRlUnion = (RelativeLayout) view.findViewById(R.id.rl_pay_union);
            mIvChooseWx = (ImageView) view.findViewById(R.id.iv_choose_wx);
            mIvChooseWx.setSelected(true);
            mIvChooseAlipay = (ImageView) view
                    .findViewById(R.id.iv_choose_alipay);
            mIvChooseUnion = (ImageView) view.findViewById(R.id.iv_choose_union);
            mIvClose = (ImageView) view.findViewById(R.id.iv_close);
            mTvPrice = (TextView) view.findViewById(R.id.tv_all_price);
            mBtnPay = (Button) view.findViewById(R.id.btn_pay);

            // Each row sets `payMethod` and selects only its own icon, so exactly one icon is
            // marked at a time.
            mRlWx.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    payMethod = "1";
                    mIvChooseWx.setSelected(true);
                    mIvChooseAlipay.setSelected(false);
                    mIvChooseUnion.setSelected(false);
                }
            });
            mRlAlipay.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    payMethod = "2";
                    mIvChooseWx.setSelected(false);
                    mIvChooseAlipay.setSelected(true);
                    mIvChooseUnion.setSelected(false);
                }
            });
            mRlUnion.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    payMethod = "3";
                    mIvChooseWx.setSelected(false);
                    mIvChooseAlipay.setSelected(false);
                    mIvChooseUnion.setSelected(true);
                }
            });

            mBtnPay.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Method "1" also needs `AppUtils.isWeixinAvilible` to pass; otherwise a toast
                    // shows and the confirmation screen does not start.
                    if ("1".equals(payMethod)
                            && !AppUtils.isWeixinAvilible(mActivity)) {
                        Api.toastMsg(mActivity, "您没有安装微信客户端，无法使用微信支付");
                    } else {
                        Intent it = new Intent(mActivity, ConfirmOrderActivity.class);
                        it.putExtra("addr", schoolAddr);
                        it.putExtra("yhjCode", yhjCode);
                        it.putExtra("classId", classId);
                        // Forwards the price shown in the dialog, which includes any voucher
                        // discount, not the raw `orderAmount`.
                        it.putExtra("orderAmount", mTvPrice.getText().toString());
                        it.putExtra("name", name);
                        it.putExtra("id", id);
                        it.putExtra("phone", phone);
                        it.putExtra("payMethod", payMethod);
                        it.putExtra("payType", payType);
                        // The instalment count goes as a string; it is 0 for full payment or when
                        // no stage was confirmed.
                        it.putExtra("number", number + "");
                        // Request code 15 is the one `onActivityResult` checks before passing
                        // result 2 back.
                        startActivityForResult(it, 15);
                    }
                }
            });
        }
    }
}
