/*
 * Lets the user pay to upgrade to another class type, identified by the "classId" Intent extra,
 * through WeChat Pay, Alipay or UnionPay. The class's price, fee details and name are fetched
 * first. Submitting posts updateOrderBean, whose payment_method is set by choosePayType, and the
 * raw reply is handed to the SDK launcher for that method. Network replies and the Alipay thread's
 * result all come back through handleMessage on the Handler, while WeChat results are read in
 * onResume and UnionPay results in onActivityResult. Each success path shows alertMsg and, from
 * the dialog's cancel callback, sets result code 3 and finishes; otherwise the result stays
 * RESULT_CANCELED.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.android.volley.Request;
import com.android.volley.Response;
import com.bridemex.daishuxueche.R;
import com.bridemex.daishuxueche.alipay.PayResult;
import com.bridemex.daishuxueche.bean.EnterBean;
import com.bridemex.daishuxueche.bean.HeaderData;
import com.bridemex.daishuxueche.bean.OrderData;
import com.bridemex.daishuxueche.bean.OrderData1;
import com.bridemex.daishuxueche.bean.UpdateOrderBean;
import com.bridemex.daishuxueche.bean.WxPayData;
import com.bridemex.daishuxueche.customInterface.BooleanCallback;
import com.bridemex.daishuxueche.network.JsonObjectParamsRequest;
import com.bridemex.daishuxueche.util.Api;
import com.bridemex.daishuxueche.util.ShowDialog;
import com.bridemex.daishuxueche.util.UserUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import java.util.Map;

import org.json.JSONObject;

public class UpdateClassTypeActivity extends AbsHasStatusBarActivity implements View.OnClickListener, Handler.Callback {

    private TextView mTitle;
    private Button mBtnSubmit;

    private TextView mTvClassType;
    private TextView mTvFeeDetail;

    private LinearLayout mLlAlipay;
    private LinearLayout mLlWx;
    private LinearLayout mLlUnion;

    private TextView mTvAlipayLabel;
    private TextView mTvWxLabel;
    private TextView mTvUnionLabel;

    private ImageView mIvAlipay;
    private ImageView mIvWx;
    private ImageView mIvUnion;

    private TextView mTvCount;

    private Handler handler;
    /**
     * Id of the target class type from the launching Intent; sent on its own to fetch the class
     * details and, through updateOrderBean, with the order.
     */
    private String classId;

    /**
     * Class details from the last successful requestData reply; loadData reads it and skips empty
     * fields.
     */
    private OrderData mData;

    /**
     * Order request built in initView with the user's id, mobile and password from UserUtil. Its
     * payment_method is kept in step with the selected row by choosePayType and later decides
     * which payment SDK is started and which result path is checked.
     */
    private UpdateOrderBean updateOrderBean;

    /**
     * Body of the success dialog shared by the Alipay, WeChat and UnionPay result paths.
     */
    private String alertMsg = "升级班型成功";

    /**
     * Handler what code for the Alipay result map, kept apart from codes 1 and 2 used for network
     * replies.
     */
    private static final int SDK_PAY_FLAG = 20;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_class_type);
    }

    @Override
    protected void initView() {
        classId = getIntent().getStringExtra("classId");
        mTitle = (TextView) findViewById(R.id.tv_common_title);
        mTitle.setText("升级班型");

        mTvClassType = (TextView) findViewById(R.id.tv_class_type);
        mTvFeeDetail = (TextView) findViewById(R.id.tv_fee_detail);

        mLlAlipay = (LinearLayout) findViewById(R.id.ll_alipay);
        mLlWx = (LinearLayout) findViewById(R.id.ll_wx);
        mLlUnion = (LinearLayout) findViewById(R.id.ll_union);
        mLlAlipay.setOnClickListener(this);
        mLlWx.setOnClickListener(this);
        mLlUnion.setOnClickListener(this);

        mTvAlipayLabel = (TextView) findViewById(R.id.tv_alipay_label);
        mTvWxLabel = (TextView) findViewById(R.id.tv_wx_label);
        mTvUnionLabel = (TextView) findViewById(R.id.tv_union_label);

        mIvAlipay = (ImageView) findViewById(R.id.iv_choose_alipay);
        mIvWx = (ImageView) findViewById(R.id.iv_choose_wx);
        mIvUnion = (ImageView) findViewById(R.id.iv_choose_union);

        mTvCount = (TextView) findViewById(R.id.tv_count);

        mBtnSubmit = (Button) findViewById(R.id.btn_submit);
        mBtnSubmit.setOnClickListener(this);


        updateOrderBean = new UpdateOrderBean("1069", UserUtil.with().getID(mActivity),
                UserUtil.with().getMobile(mActivity), UserUtil.with().getPwd(mActivity));
        updateOrderBean.setClass_id(classId);

        handler = new Handler(this);
    }

    @Override
    protected void bindData() {
        // Marks the result canceled up front, so the caller only gets code 3 when a success
        // dialog's cancel() runs.
        setResult(RESULT_CANCELED);
        // WeChat (1) is selected by default, which also makes onResume check for a stored WeChat
        // result.
        choosePayType(1);
        requestData();
    }

    @Override
    public void onEventMainThread(Object evt) {

    }

    @Override
    public void onClick(View v) {
        // Method codes are 1 WeChat, 2 Alipay and 3 UnionPay, matching the branches in
        // choosePayType and handleMessage.
        if(v.getId() == mBtnSubmit.getId()) {
            requestPayData();
        } else if(v.getId() == mLlWx.getId()) {
            choosePayType(1);
        } else if(v.getId() == mLlAlipay.getId()) {
            choosePayType(2);
        } else if(v.getId() == mLlUnion.getId()) {
            choosePayType(3);
        }
    }

    /**
     * Stores the method in updateOrderBean and highlights one row: its label gets the theme color
     * and its check image is selected, while the other two revert to black and unselected. An
     * index outside 1 to 3 is stored but changes no view.
     */
    private void choosePayType(int index) {
        updateOrderBean.setPayment_method(index);
        switch (index) {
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

    @Override
    public boolean handleMessage(Message msg) {
        // what 1 is a successful reply with arg1 naming its source (1 class details, 2 payment
        // order). what 2 is an error message that is toasted whatever arg1 is, and SDK_PAY_FLAG
        // carries the Alipay result map.
        switch (msg.what) {
            case 1:
                switch (msg.arg1) {
                    case 1:
                        loadData();
                        break;

                    case 2:
                        // The raw reply JSON in msg.obj goes to the launcher for the method
                        // selected at the moment this message is handled.
                        if (updateOrderBean.getPayment_method() == 1) {
                            startWxpay((String)msg.obj);
                        } else if(updateOrderBean.getPayment_method() == 2){
                            startAlipay((String)msg.obj);
                        } else if(updateOrderBean.getPayment_method() == 3) {
                            startUnionPay((String)msg.obj);
                        }
                        break;
                }
                break;

            case 2:
                // Error replies from either request end here as a toast; nothing else on screen
                // changes.
                Api.toastMsg(mActivity, (String)msg.obj);
                break;

            case SDK_PAY_FLAG: {
                @SuppressWarnings("unchecked")
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                String resultStatus = payResult.getResultStatus();
                // Only result status "9000" shows the success dialog; every other status shows the
                // failure notice.
                if (TextUtils.equals(resultStatus, "9000")) {
                    ShowDialog.getInstance().alert(mActivity, "恭喜您", alertMsg, "我知道了", new BooleanCallback() {
                        @Override
                        public void yes() {
                        }

                        @Override
                        public void no() {
                        }

                        // Only cancel() closes the screen, returning code 3 to the caller; yes()
                        // and no() leave it open.
                        @Override
                        public void cancel() {
                            setResult(3);
                            finish();
                        }
                    });
                } else {
                    ShowDialog.getInstance().alert(mActivity, "支付结果通知", "支付失败", "知道了", null);
                }
                break;
            }
        }

        return false;
    }

    @Override
    protected void onResume() {
        // The null check covers a resume before initView has built the bean. Only a WeChat
        // selection triggers the result check, with the progress dialog shown until wxpayResult
        // handles it.
        if (updateOrderBean != null) {
            if(updateOrderBean.getPayment_method() == 1) {
                showProgressDialog();
                wxpayResult();
            }
        }
        super.onResume();
    }

    private void wxpayResult() {
        // Reads the WeChat result code kept by UserUtil: 0 shows the success dialog, and -1 and -2
        // show failure notices. Each of those three cases removes the stored code so its dialog
        // appears once, while any other value only closes the progress dialog.
        switch (UserUtil.with().getWxpayResultCode(mActivity)) {
            case 0:
                ShowDialog.getInstance().alert(mActivity, "恭喜您", alertMsg, "我知道了", new BooleanCallback() {
                    @Override
                    public void yes() {
                    }

                    @Override
                    public void no() {
                    }

                    @Override
                    public void cancel() {
                        // In the success case the progress dialog stays up until this callback,
                        // which also returns code 3 and finishes.
                        dismissProgressDialog();
                        setResult(3);
                        finish();
                    }
                });
                UserUtil.with().removeWxpayResultCode(mActivity);
                break;

            case -1:
                dismissProgressDialog();
                String msg = getString(R.string.pay_result_callback_msg, "签名错误、未注册APPID、项目设置APPID不正确、注册的APPID与设置的不匹配、其他异常等。");
                ShowDialog.getInstance().alert(mActivity, "支付结果通知", msg, "知道了", null);
                UserUtil.with().removeWxpayResultCode(mActivity);
                break;

            case -2:
                dismissProgressDialog();
                String msg1 = getString(R.string.pay_result_callback_msg, "用户取消");
                ShowDialog.getInstance().alert(mActivity, "支付结果通知", msg1, "知道了", null);
                UserUtil.with().removeWxpayResultCode(mActivity);
                break;

            default:
                dismissProgressDialog();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a UnionPay selection is handled. The "pay_result" extra is compared
        // case-insensitively with success, fail and cancel, and any other value shows the notice
        // with an empty message.
        if (updateOrderBean.getPayment_method() == 3) {
            if (data != null) {
                String str = data.getExtras().getString("pay_result");
                String msg = "";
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
                            setResult(3);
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
    }

    /**
     * Each field is written only when non-empty, so a view keeps its layout text otherwise; the
     * price gets a yuan suffix and the class name a label prefix.
     */
    private void loadData() {
        if(mData != null && mData.getResData() != null) {
            if(!Api.isNullOrEmpty(mData.getResData().getPrice())) {
                mTvCount.setText(mData.getResData().getPrice() + "元");
            }

            if(!Api.isNullOrEmpty(mData.getResData().getFee_detail())) {
                mTvFeeDetail.setText(mData.getResData().getFee_detail());
            }

            if(!Api.isNullOrEmpty(mData.getResData().getSub_title())) {
                mTvClassType.setText("班型：" + mData.getResData().getSub_title());
            }
        }
    }

    /**
     * Fetches the class details for classId; the listener only parses and forwards a message, and
     * handleMessage updates the views through loadData or shows a toast.
     */
    private void requestData() {
        showProgressDialog();
        EnterBean bean = new EnterBean("1068", classId);
        sendRequest(new JsonObjectParamsRequest("https://api.drivingschool.example/api", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                dismissProgressDialog();
                HeaderData headerData = JSON.parseObject(response.toString(), HeaderData.class);
                Message msg = new Message();
                msg.arg1 = 1;
                if (headerData.getResCode() != 1) {
                    msg.what = 2;
                    msg.obj = headerData.getResMsg();
                } else {
                    // Only a success reply replaces mData; after an error the previous details
                    // remain.
                    mData = JSON.parseObject(response.toString(), OrderData.class);
                    msg.what = 1;
                }
                handler.sendMessage(msg);
            }
        }, errorListener(), Api.getPostParams(bean), Request.Method.POST));
    }

    /**
     * Posts updateOrderBean with the current payment_method; on success the whole reply text
     * travels in msg.obj so each SDK launcher can parse it into its own shape.
     */
    private void requestPayData() {
        showProgressDialog();
        sendRequest(new JsonObjectParamsRequest("https://api.drivingschool.example/api", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The progress dialog closes before the reply is checked, so the error toast or
                // the SDK launch follows with no spinner.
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
        }, errorListener(), Api.getPostParams(updateOrderBean), Request.Method.POST));
    }

    private void startUnionPay(String str) {
        // resData here is the UnionPay order string, trimmed before use; nothing starts when it is
        // empty, and the outcome comes back through onActivityResult.
        OrderData1 data1 = JSON.parseObject(str, OrderData1.class);
        if(!Api.isNullOrEmpty(data1.getResData())) {
            UPPayAssistEx.startPay(mActivity, null, null, data1.getResData().trim(), "00");
        }
    }

    private void startAlipay(String str) {
        OrderData1 data1 = JSON.parseObject(str, OrderData1.class);

        if(!Api.isNullOrEmpty(data1.getResData())) {

            // payV2 runs on a new thread and its result map is posted with SDK_PAY_FLAG, so the
            // dialog logic in handleMessage runs on the Handler's thread rather than this one.
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    PayTask alipay = new PayTask(mActivity);
                    Map<String, String> result = alipay.payV2(data1.getResData().trim(), true);
                    Log.i("msp", result.toString());

                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    handler.sendMessage(msg);
                }
            };

            // 必须异步调用
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }
    }

    private void startWxpay(String str) {
        // Nothing is sent when the reply parses to null; otherwise every order field comes from
        // resData, with the server's pack field filling packageValue.
        WxPayData data = JSON.parseObject(str, WxPayData.class);

        if(data != null) {
            IWXAPI api = WXAPIFactory.createWXAPI(mActivity, null);
            // The app is registered before sendReq; the payment outcome is not returned here but
            // read later in onResume through UserUtil.
            api.registerApp("YOUR_WECHAT_APP_ID");

            PayReq request = new PayReq();
            request.appId = "YOUR_WECHAT_APP_ID";
            request.partnerId = data.getResData().getPartnerid();
            request.prepayId= data.getResData().getPrepayid();
            request.nonceStr= data.getResData().getNoncestr();
            request.timeStamp= data.getResData().getTimestamp();
            request.packageValue = data.getResData().getPack();
            request.sign= data.getResData().getSign();
            request.extData = "";
            api.sendReq(request);
        }
    }
}
