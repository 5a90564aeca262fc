/*
 * Fills the presenter's order bean from the launching Intent and the stored user login, shows the
 * order for confirmation, and on submit asks the presenter to place it through the shared Handler.
 * Handler message 0 shows a toast text; message 1 carries the server reply, which payment_method
 * "1", "2" or "3" sends to WeChat, Alipay or UnionPay. Each channel reports back in its own way:
 * Alipay through a SDK_PAY_FLAG message posted from a worker thread, UnionPay through
 * onActivityResult, and WeChat through a stored result code read in onResume. A successful payment
 * sets result 2, records progress and fee state, and finishes once the success dialog is closed.
 */
package com.bridemex.daishuxueche.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.bridemex.daishuxueche.App;
import com.bridemex.daishuxueche.R;
import com.bridemex.daishuxueche.alipay.PayResult;
import com.bridemex.daishuxueche.bean.OrderData1;
import com.bridemex.daishuxueche.bean.WxPayData;
import com.bridemex.daishuxueche.customInterface.BooleanCallback;
import com.bridemex.daishuxueche.pay.IView;
import com.bridemex.daishuxueche.pay.PayPresenter;
import com.bridemex.daishuxueche.util.Api;
import com.bridemex.daishuxueche.util.ShowDialog;
import com.bridemex.daishuxueche.util.UserUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import java.util.Map;

public class ConfirmOrderActivity extends AbsHasStatusBarActivity implements View.OnClickListener, Handler.Callback, IView {

    /**
     * Message code for the Alipay result, kept apart from the codes 0 and 1 that handleMessage
     * uses for the order request.
     */
    private static final int SDK_PAY_FLAG = 20;


    private TextView mTitle;
    private TextView mTvType;
    private TextView mTvAddr;
    private TextView mTvPrice;
    private TextView mTvName;
    private TextView mTvId;
    private TextView mTvPhone;
    private Button mBtnSubmit;

    /**
     * Order amount with the yuan suffix removed, e.g. an extra of "3000元" is stored as "3000"; it
     * is only used for display.
     */
    private String price;

    private PayPresenter presenter;
    public final String TAG = "ConfirmOrderActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);
    }

    @Override
    protected void initView() {
        // The presenter must exist before getIntentData, because every field read from the Intent
        // is written into the presenter's order bean.
        presenter = new PayPresenter(this);
        getIntentData();
        mTitle = (TextView)findViewById(R.id.tv_common_title);
        mTitle.setText("确认订单");

        mTvType = (TextView)findViewById(R.id.tv_package_type);
        mTvAddr = (TextView)findViewById(R.id.tv_school_addr);
        mTvPrice = (TextView)findViewById(R.id.tv_price);
        mTvName = (TextView)findViewById(R.id.tv_name);
        mTvId = (TextView)findViewById(R.id.tv_id);
        mTvPhone = (TextView)findViewById(R.id.tv_phone);

        mBtnSubmit = (Button)findViewById(R.id.btn_submit);
        mBtnSubmit.setOnClickListener(this);


        // The result stays canceled unless one of the three success dialogs is closed, which
        // replaces it with 2.
        setResult(RESULT_CANCELED);


        // Created on the main thread with this activity as callback, so messages sent from the
        // Alipay worker thread are handled on the UI thread in handleMessage.
        handler = new Handler(this);
    }

    @Override
    protected void bindData() {

        // Only areaType 1 and 2 set a label; any other value leaves the text from the layout
        // unchanged.
        if(App.areaType == 1){
            mTvType.setText("班型：本地学员班");
        }else if (App.areaType == 2){
            mTvType.setText("班型：外地学员班");
        }
        mTvAddr.setText("场地："+getIntent().getStringExtra("addr"));
        mTvPrice.setText("金额："+price);


        mTvName.setText("姓名："+presenter.getOrderBean().getStudent_name());
        mTvId.setText("身份证号码："+presenter.getOrderBean().getId_card_number());
        mTvPhone.setText("手机号码："+presenter.getOrderBean().getPhone_number());
    }

    @Override
    public void onEventMainThread(Object event) {
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == mBtnSubmit.getId()){
            // The presenter receives the handler so that its reply comes back into handleMessage
            // as message 0 or 1.
            presenter.requestData(mActivity,handler);
        }
    }

    private Handler handler;
    @Override
    public boolean handleMessage(Message msg) {
        // 0 is an error text, 1 is the order reply to start payment with, and SDK_PAY_FLAG is the
        // Alipay result map.
        switch (msg.what){
            case 0:
                Api.toastMsg(mActivity, (String) msg.obj);
                break;
            case 1:
                // The payment method comes from the "payMethod" extra; a value other than "1", "2"
                // or "3" starts no payment.
                if("1".equals(presenter.getOrderBean().getPayment_method())){
                    startWxpay((String) msg.obj);
                }else if("2".equals(presenter.getOrderBean().getPayment_method())){
                    startAlipay((String) msg.obj);
                }else if("3".equals(presenter.getOrderBean().getPayment_method())){
                    startUnionPay((String) msg.obj);
                }
                break;

            case SDK_PAY_FLAG: {
                // msg.obj is the map returned by PayTask.payV2 in startAlipay.
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                /**
                 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                 */
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                    //弹框提示缴费成功并且 finish



                    ShowDialog.getInstance().alert(mActivity, "恭喜您",
                            "您已在袋鼠学车报名成功！\n请联系客服人员去报名驾校。", "我知道了", new BooleanCallback() {
                                @Override
                                public void yes() {

                                }

                                @Override
                                public void no() {

                                }

                                @Override
                                public void cancel() {
                                    // Only the cancel callback acts here; yes and no do nothing,
                                    // so the activity finishes only through this path.
                                    setResult(2);
                                    UserUtil.with().setProgress(mActivity,2);
                                    //缴费模式
                                    if("1".equals(presenter.getOrderBean().getPayment_type())){
                                        // For payment type "1" the stored part-fee value is fixed
                                        // at 3.
                                        UserUtil.with().setPartFee(mActivity,3);

                                    }else if("2".equals(presenter.getOrderBean().getPayment_type())){
                                        // For payment type "2" the value comes from the "number"
                                        // extra, and parseInt throws NumberFormatException if that
                                        // text is missing or not a whole number.
                                        UserUtil.with().setPartFee(mActivity,Integer.parseInt(presenter.getOrderBean().getNumber()));
                                    }
                                    finish();

                                }
                            });

                } else {

                    // 该笔订单支付失败
                    ShowDialog.getInstance().alert(mActivity, "支付结果通知",
                            "支付失败", "知道了", null);

                }
                break;
            }
        }
        // Returning false lets the Handler's own handleMessage run too, which does nothing for a
        // plain Handler created with a callback.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        /*************************************************
         * 步骤3：处理银联手机支付控件返回的支付结果
         ************************************************/
        if("3".equals(presenter.getOrderBean().getPayment_method())){
            // Results are only read for UnionPay orders and only when the returned Intent is
            // present.
            if(data!=null){
                // Stays empty when the result is neither "fail" nor "cancel", so the dialog then
                // shows no message text.
                String msg = "";
                // 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
                String str = data.getExtras().getString("pay_result");
                if (str.equalsIgnoreCase("success")) {
                    ShowDialog.getInstance().alert(mActivity, "恭喜您",
                            "您已在袋鼠学车报名成功！\n请联系客服人员去报名驾校。", "我知道了", new BooleanCallback() {
                                @Override
                                public void yes() {

                                }

                                @Override
                                public void no() {

                                }

                                @Override
                                public void cancel() {
                                    // Same success steps as the Alipay and WeChat paths: result 2,
                                    // progress 2, part-fee state by payment type, then finish.
                                    setResult(2);
                                    UserUtil.with().setProgress(mActivity,2);
                                    //缴费模式
                                    if("1".equals(presenter.getOrderBean().getPayment_type())){
                                        UserUtil.with().setPartFee(mActivity,3);

                                    }else if("2".equals(presenter.getOrderBean().getPayment_type())){
                                        UserUtil.with().setPartFee(mActivity,Integer.parseInt(presenter.getOrderBean().getNumber()));
                                    }
                                    finish();

                                }
                            });
                } else {
                    if (str.equalsIgnoreCase("fail")) {
                        msg = "支付失败！";
                    } else if (str.equalsIgnoreCase("cancel")) {
                        msg = "用户取消了支付";
                    }


                    ShowDialog.getInstance().alert(mActivity, "支付结果通知",
                            msg, "知道了", null);

                }
            }
        }



    }

    public void getIntentData() {
        presenter.getOrderBean().setCode("1026");
        // The user id, mobile and password are taken from the values UserUtil stores, not from the
        // Intent.
        presenter.getOrderBean().setUser_id(UserUtil.with().getID(mActivity));
        presenter.getOrderBean().setMobile(UserUtil.with().getMobile(mActivity));
        presenter.getOrderBean().setPassword(UserUtil.with().getPwd(mActivity));


        presenter.getOrderBean().setClass_id(getIntent().getStringExtra("classId"));
        // The place id comes from the App-wide field, while the displayed address comes from the
        // "addr" extra.
        presenter.getOrderBean().setPlace_id(App.placeId);

        presenter.getOrderBean().setStudent_name(getIntent().getStringExtra("name"));
        presenter.getOrderBean().setPhone_number(getIntent().getStringExtra("phone"));
        presenter.getOrderBean().setId_card_number(getIntent().getStringExtra("id"));

        presenter.getOrderBean().setPayment_method(getIntent().getStringExtra("payMethod"));
        presenter.getOrderBean().setPayment_type(getIntent().getStringExtra("payType"));
        presenter.getOrderBean().setNumber(getIntent().getStringExtra("number"));


        // The coupon code is passed through from the "yhjCode" extra as given.
        presenter.getOrderBean().setCoupon(getIntent().getStringExtra("yhjCode"));
        // Requires the "orderAmount" extra; without it replace is called on null and throws.
        price = getIntent().getStringExtra("orderAmount").replace("元","");



    }


    @Override
    public void startUnionPay(String respData) {
        // The reply's resData holds the string handed to the UnionPay plugin after trimming; an
        // empty value launches nothing.
        OrderData1 data1 = JSON.parseObject(respData,OrderData1.class);
        if(!Api.isNullOrEmpty(data1.getResData())){
            UPPayAssistEx.startPay(mActivity, null, null,data1.getResData().trim(), "00");
        }
    }

    @Override
    public void startAlipay(String respData) {
        final OrderData1 data1 = JSON.parseObject(respData,OrderData1.class);
        if(!Api.isNullOrEmpty(data1.getResData())){

            // payV2 blocks until the user leaves the Alipay screen, so it runs on a new thread and
            // hands its result back through the handler.
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    PayTask alipay = new PayTask(mActivity);
                    Map<String,String> result = alipay.payV2(data1.getResData().trim(),true);
                    Log.i("msp", result.toString());

                    // Tagged with SDK_PAY_FLAG so handleMessage can tell the payment result apart
                    // from the order reply.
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

    @Override
    public void startWxpay(String respData) {
        // Each field of the server's resData is copied into the WeChat PayReq; the request is only
        // sent when parsing gave a non-null object.
        WxPayData data = JSON.parseObject(respData, WxPayData.class);
        if(data!=null){
            IWXAPI api;
            api = WXAPIFactory.createWXAPI(mActivity, null);
            // The app id is registered before sendReq, and the same id is set on the request
            // below.
            api.registerApp("YOUR_WECHAT_APP_ID");

            PayReq request = new PayReq();
            request.appId = "YOUR_WECHAT_APP_ID";
            request.partnerId = data.getResData().getPartnerid();
            request.prepayId = data.getResData().getPrepayid();
            request.nonceStr = data.getResData().getNoncestr();
            request.timeStamp = data.getResData().getTimestamp();
            request.packageValue = data.getResData().getPack();
            request.sign = data.getResData().getSign();

            request.extData = ""; // optional
            // 在支付之前，如果应用没有注册到微信，应该先调用IWXMsg.registerApp将应用注册到微信
            api.sendReq(request);
        }
    }


    @Override
    protected void onResume() {
        // WeChat returns to this activity rather than calling it back directly, so each resume of
        // a WeChat order shows progress and checks the stored result code.
        if("1".equals(presenter.getOrderBean().getPayment_method())){
            showDialog();
            wxpayResult();
        }
        super.onResume();
    }


    @Override
    public void wxpayResult() {
        // The code is read through the presenter; 0, -2 and -1 each show a dialog and then clear
        // the stored code so a later resume does not show it again.
        switch (presenter.getWxpayResultCode(mActivity)){
            case 0:

                // The progress dialog stays visible on success until the user closes this dialog,
                // whose cancel callback dismisses it and finishes.
                ShowDialog.getInstance().alert(mActivity, "恭喜您",
                        "您已在袋鼠学车报名成功！\n请联系客服人员去报名驾校。", "我知道了", new BooleanCallback() {
                            @Override
                            public void yes() {

                            }

                            @Override
                            public void no() {

                            }

                            @Override
                            public void cancel() {
                                dismissDialog();
                                setResult(2);
                                UserUtil.with().setProgress(mActivity,2);
                                //缴费模式
                                if("1".equals(presenter.getOrderBean().getPayment_type())){
                                    UserUtil.with().setPartFee(mActivity,3);

                                }else if("2".equals(presenter.getOrderBean().getPayment_type())){
                                    UserUtil.with().setPartFee(mActivity,Integer.parseInt(presenter.getOrderBean().getNumber()));
                                }
                                finish();

                            }
                        });


                //支付成功

                UserUtil.with().removeWxpayResultCode(mActivity);
                break;

            case -2:

                // On cancel the progress dialog is hidden at once, because this alert has no
                // callback.
                dismissDialog();


                String msg = getString(R.string.pay_result_callback_msg,"用户取消");
                ShowDialog.getInstance().alert(mActivity, "支付结果通知",msg, "知道了", null);

                UserUtil.with().removeWxpayResultCode(mActivity);
                break;


            case -1:

                dismissDialog();
                // The -1 case shows a fixed list of possible setup and signing causes inside the
                // result message.
                String msg1 = getString(R.string.pay_result_callback_msg,"签名错误、未注册APPID、项目设置APPID不正确、注册的APPID与设置的不匹配、其他异常等。");
                ShowDialog.getInstance().alert(mActivity, "支付结果通知",msg1, "知道了", null);

                UserUtil.with().removeWxpayResultCode(mActivity);
                break;
            // Any other code, such as a resume before a payment result has been stored, only hides
            // the progress dialog.
            default:
                dismissDialog();
                break;
        }

    }

    @Override
    public void showDialog() {
        // Both dialog methods pass straight to the base activity's progress dialog.
        showProgressDialog();
    }

    @Override
    public void dismissDialog() {
        dismissProgressDialog();
    }
}
