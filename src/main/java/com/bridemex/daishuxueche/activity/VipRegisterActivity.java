/*
 * Collects a name and ID card number, checks them, lets the user pick a payment method in a
 * dialog, then posts an order and hands an Alipay order string to PayDemoActivity. Control runs
 * from onClick validation to the PayTypeViewHolder dialog, which sets payMethod, then to
 * requestData, whose network listener posts a Message to handleMessage, which starts payment;
 * onActivityResult finally marks the user as VIP. The name, id and payMethod fields carry state
 * between these steps, so requestData sends whatever was last validated and selected.
 */
package com.bridemex.daishuxueche.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.bridemex.daishuxueche.R;
import com.bridemex.daishuxueche.alipay.PayDemoActivity;
import com.bridemex.daishuxueche.bean.HeaderData;
import com.bridemex.daishuxueche.bean.OrderBean;
import com.bridemex.daishuxueche.bean.OrderData1;
import com.bridemex.daishuxueche.network.JsonObjectParamsRequest;
import com.bridemex.daishuxueche.util.Api;
import com.bridemex.daishuxueche.util.Evt;
import com.bridemex.daishuxueche.util.UserUtil;
import com.bridemex.daishuxueche.util.Validator;
import com.bridemex.daishuxueche.widget.ContainsEmojiEditText;
import com.bridemex.daishuxueche.widget.CustomDialog;

import org.json.JSONObject;

public class VipRegisterActivity extends AbsHasStatusBarActivity implements View.OnClickListener,
        Handler.Callback{

    public static final String TAG = "VipRegisterActivity";
    private TextView mTitle;
    private ContainsEmojiEditText mEtName;
    private EditText mEtMobile;
    private EditText mEtId;
    private TextView mTvPrice;
    private ImageView mIvAgreement;
    private TextView mTvAgreementLabel;
    private TextView mTvAgreement;
    private Button mBtnReg;
    /**
     * Built in initView with this activity as its Callback, so every Message from the network
     * listener ends up in handleMessage on the Looper of the thread that ran initView.
     */
    private Handler handler;
    private String name;
    private String id;
    /**
     * Payment choice as a string code "1", "2" or "3", one per dialog row; assignViews resets it
     * to "1" each time the dialog opens.
     */
    private String payMethod;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_vip);
    }

    @Override
    protected void initView() {
        mTitle = (TextView) findViewById(R.id.tv_common_title);
        mTitle.setText("注册会员");
        findViewById(R.id.ll_right).setVisibility(View.INVISIBLE);

        mEtName = (ContainsEmojiEditText) findViewById(R.id.et_name);
        mEtMobile = (EditText) findViewById(R.id.et_mobile);
        mEtId = (EditText) findViewById(R.id.et_id);
        mTvPrice = (TextView) findViewById(R.id.tv_price);

        mIvAgreement = (ImageView) findViewById(R.id.iv_agreement);
        mIvAgreement.setOnClickListener(this);
        mTvAgreementLabel = (TextView) findViewById(R.id.tv_label);
        mTvAgreementLabel.setOnClickListener(this);

        mTvAgreement = (TextView) findViewById(R.id.tv_agreement);
        mTvAgreement.setOnClickListener(this);

        mBtnReg = (Button) findViewById(R.id.btn_register);
        mBtnReg.setOnClickListener(this);
        // The button starts unclickable, and only the agreement toggle in onClick makes it
        // clickable.
        mBtnReg.setClickable(false);
        handler = new Handler(this);
    }

    @Override
    protected void bindData() {
        // Prefills the mobile field from stored user data; the mobile sent with the order is read
        // from UserUtil in requestData, not from this field.
        if(!Api.isNullOrEmpty(UserUtil.with().getMobile(mActivity))){
            mEtMobile.setText(UserUtil.with().getMobile(mActivity));
        }

    }

    /**
     * Combines stored account data with the validated name and id and the current payMethod, then
     * posts it. The listener only turns the reply into a Message, leaving all UI work to
     * handleMessage.
     */
    public void requestData() {
        showProgressDialog();
        OrderBean params = new OrderBean("1059", UserUtil.with().getID(mActivity),
                UserUtil.with().getMobile(mActivity), UserUtil.with().getPwd(mActivity));
        params.setReal_name(name);
        params.setId_card_number(id);
        params.setPayment_method(payMethod);
        params.setNumber("128");

        JsonObjectParamsRequest request = new JsonObjectParamsRequest("https://app-host.example/api",
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        dismissProgressDialog();

                        // The header is parsed first so its result code picks the branch: any code
                        // other than 1 sends what 0 with the server message, and code 1 sends what
                        // 1 with the whole raw response for a second parse.
                        HeaderData headerData = JSON.parseObject(response.toString(), HeaderData.class);
                        Message msg = new Message();
                        if(headerData.getResCode() != 1){
                            msg.what = 0;
                            msg.obj = headerData.getResMsg();
                            handler.sendMessage(msg);
                        }else{
                            msg.what = 1;
                            msg.obj = response.toString();
                            handler.sendMessage(msg);
                        }
                    }
                }, errorListener(), Api.getPostParams(params), Request.Method.POST);
        sendRequest(request);
    }

    @Override
    public void onEventMainThread(Object evt) {
        if(!(evt instanceof  Evt)){

        }
    }

    @Override
    public void onClick(View v) {
        // Image and label toggle the same selection, and the button's selected and clickable state
        // mirrors it; for example, tapping the label twice leaves the button disabled again.
        if(v.getId() == mIvAgreement.getId() || v.getId() == mTvAgreementLabel.getId()){
            mIvAgreement.setSelected(!mIvAgreement.isSelected());
            if(mIvAgreement.isSelected()){
                mBtnReg.setSelected(true);
                mBtnReg.setClickable(true);
            }else{
                mBtnReg.setSelected(false);
                mBtnReg.setClickable(false);
            }
        }else if(v.getId() == mTvAgreement.getId()){
            Intent intent = new Intent(mActivity, WebViewActivity.class);
            intent.putExtra("title", "袋鼠学车用户协议");
            intent.putExtra("KEY_WEB_URL", "https://app-host.example/protocol");
            mActivity.startActivity(intent);
        }else if(v.getId() == mBtnReg.getId()){
            // Both values are trimmed here, so surrounding spaces are neither checked nor later
            // sent.
            name = mEtName.getText().toString().trim();
            id = mEtId.getText().toString().trim();

            if(Api.isNullOrEmpty(name)){
                Api.toastMsg(mActivity, "姓名不能为空");
            }else if(Api.isNullOrEmpty(id)){
                Api.toastMsg(mActivity, "身份证号码不能为空");
            }else if(!Validator.isIDCard(id)){
                Api.toastMsg(mActivity, "身份证号码格式不正确");
            }else if(!mIvAgreement.isSelected()){
                Api.toastMsg(mActivity, "请阅读并同意<<袋鼠学车用户协议>>后报名");
            }else{
                final CustomDialog dialog = new CustomDialog(mActivity);
                LinearLayout view = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.select_pay_type_popup_window, null);
                // A fresh layout and holder are made for each dialog, and assignViews resets
                // payMethod to "1" with the mRlWx row marked, so an earlier choice does not carry
                // over.
                PayTypeViewHolder holder = new PayTypeViewHolder();
                holder.assignViews(view);
                holder.mIvClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
                holder.mTvPrice.setText(mTvPrice.getText().toString().trim());
                dialog.setContentView(view);
                dialog.show();
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // what 0 shows the server message as a toast; what 1 reparses the full response into
        // OrderData1 and continues only when payMethod is "2" and resData is non-empty.
        switch (msg.what){
            case 0:
                Api.toastMsg(mActivity, (String) msg.obj);
                break;
            case 1:
                OrderData1 data = JSON.parseObject((String) msg.obj, OrderData1.class);
                if("2".equals(payMethod) && !Api.isNullOrEmpty(data.getResData())){//支付宝支付
                    Intent alipayIntent = new Intent(mActivity, PayDemoActivity.class);
                    alipayIntent.putExtra("orderInfo", data.getResData().trim());
                    // Request code 16 is the value onActivityResult matches to recognise the
                    // return from this payment screen.
                    startActivityForResult(alipayIntent, 16);
                }
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well, which the plain
        // Handler built in initView leaves empty.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 16 with result 2 counts as paid: it passes result 2 on to this activity's
        // caller, stores the VIP flag that VipActivity.onResume reads, and closes the screen. Any
        // other result leaves the form open.
        if(requestCode == 16 && resultCode == 2){
            setResult(2);
            UserUtil.with().setVip(mActivity,true);
            finish();
        }
    }

    /**
     * Holds the payment dialog's views. As an inner class it writes the outer payMethod directly,
     * which is how the dialog's choice reaches requestData.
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
            payMethod = "1";
            mRlWx = (RelativeLayout) view.findViewById(R.id.rl_pay_wx);
            mRlAlipay = (RelativeLayout) view.findViewById(R.id.rl_pay_alipay);
            mRlUnion = (RelativeLayout) view.findViewById(R.id.rl_pay_union);

            mIvChooseWx = (ImageView) view.findViewById(R.id.iv_choose_wx);
            mIvChooseWx.setSelected(true);
            mIvChooseAlipay = (ImageView) view.findViewById(R.id.iv_choose_alipay);
            mIvChooseUnion = (ImageView) view.findViewById(R.id.iv_choose_union);

            mIvClose = (ImageView) view.findViewById(R.id.iv_close);
            mTvPrice = (TextView) view.findViewById(R.id.tv_all_price);
            mBtnPay = (Button) view.findViewById(R.id.btn_pay);

            // Each row sets payMethod and selects only its own tick icon, so exactly one of the
            // three stays marked.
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

            // Pay calls requestData with the name and id validated in onClick and whichever
            // payMethod was last chosen.
            mBtnPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //提交注册
                    requestData();
                }
            });
        }
    }
}
