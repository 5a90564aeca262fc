/*
 * Collects a text comment and four star ratings for a reservation and posts them to the server.
 * initView reads the code, placeId, coach_id and reservation_sn extras, and rating listeners keep
 * the star fields current. On submit, onClick stores the trimmed text and, if it is not empty,
 * calls requestData, which builds an EvaluateBean and sends a POST request. The response is parsed
 * into HeaderData and handed through a Handler to handleMessage, which shows the server message
 * and, on success, sends an EVALUATE_SUCCESS event and closes the screen.
 */
package com.bridemex.daishuxueche.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.bridemex.daishuxueche.R;
import com.bridemex.daishuxueche.bean.EvaluateBean;
import com.bridemex.daishuxueche.bean.HeaderData;
import com.bridemex.daishuxueche.network.JsonObjectParamsRequest;
import com.bridemex.daishuxueche.util.Api;
import com.bridemex.daishuxueche.util.UserUtil;
import com.bridemex.daishuxueche.widget.ContainsEmojiEditText;

import org.json.JSONObject;

/**
 * 我来评论
 */
public class EvaluateActivity extends AbsHasStatusBarActivity implements View.OnClickListener,Handler.Callback{
    public final String TAG = "EvaluateActivity";
    private TextView mTitle;
    private String code;
    private ContainsEmojiEditText mEtContent;
    private RatingBar mRbStar1;
    private RatingBar mRbStar2;
    private RatingBar mRbStar3;
    private RatingBar mRbStar4;
    private Button mSubmit;
    private Handler handler;
    private EvaluateBean bean;
    private String placeId;
    private String content;
    /**
     * Each star field starts at 0 and holds whole stars, so a bar the user never touches is sent
     * as "0".
     */
    private int star1;
    private int star2;
    private int star3;
    private int star4;
    private String coach_id;//教练ID
    private String reservation_sn;//订单ID

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evalute);
    }

    @Override
    protected void initView() {
        code = getIntent().getStringExtra("code");
        placeId = getIntent().getStringExtra("placeId");
        coach_id = getIntent().getStringExtra("coach_id");
        reservation_sn = getIntent().getStringExtra("reservation_sn");
        mTitle = (TextView) findViewById(R.id.tv_common_title);
        mTitle.setText("我来评价");
        findViewById(R.id.ll_right).setVisibility(View.GONE);
        mEtContent = (ContainsEmojiEditText) findViewById(R.id.et_content);
        mRbStar1 = (RatingBar) findViewById(R.id.rb1);
        mRbStar2 = (RatingBar) findViewById(R.id.rb2);
        mRbStar3 = (RatingBar) findViewById(R.id.rb3);
        mRbStar4 = (RatingBar) findViewById(R.id.rb4);
        mRbStar1.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The int cast drops any fraction, so a rating of 3.5 is stored as 3; the other
                // three bars work the same way.
                star1 = (int) rating;
            }
        });
        mRbStar2.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                star2 = (int) rating;
            }
        });
        mRbStar3.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                star3 = (int) rating;
            }
        });
        mRbStar4.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                star4 = (int) rating;
            }
        });
        mSubmit = (Button) findViewById(R.id.btn_submit);
        mSubmit.setOnClickListener(this);
        // The Handler calls back into this activity's handleMessage, so the network listener only
        // posts a Message and all toasts and finishing go through handleMessage.
        handler = new Handler(this);
    }

    @Override
    protected void bindData() {

    }

    public void requestData(){
        showProgressDialog();
        // The bean carries the stored user ID, mobile and password from UserUtil together with the
        // intent's code and placeId.
        bean = new EvaluateBean(code, UserUtil.with().getID(mActivity),UserUtil.with().getMobile(mActivity), placeId, UserUtil.with().getPwd(mActivity));
        // Concatenating with "" turns each count into a decimal string, so 4 stars becomes "4".
        bean.setPlace_evaluation_one(""+star1);
        bean.setPlace_evaluation_two(""+star2);
        bean.setPlace_evaluation_three(""+star3);
        bean.setPlace_evaluation_four(""+star4);
        // The coach fields reuse the same four ratings as the place fields.
        bean.setCoach_evaluation_one(""+star1);
        bean.setCoach_evaluation_two(""+star2);
        bean.setCoach_evaluation_three(""+star3);
        bean.setCoach_evaluation_four(""+star4);
        // content is set by onClick just before requestData is called, so requestData must only
        // run after that assignment.
        bean.setContent(content);
        bean.setCoach_id(coach_id);
        bean.setReservation_sn(reservation_sn);
        // This listener dismisses the progress dialog only on a response; failures go to the
        // errorListener() supplied by the base class.
        sendRequest(new JsonObjectParamsRequest("https://app.example/api", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                dismissProgressDialog();
                HeaderData headerData = JSON.parseObject(response.toString(), HeaderData.class);
                Message msg = new Message();
                // Only resCode 1 counts as success; any other value, such as 0 or -1, is routed as
                // a failure with the server's message.
                if (headerData.getResCode() != 1) {
                    msg.what = 0;
                    msg.obj = headerData.getResMsg();
                    handler.sendMessage(msg);
                } else {
                    msg.what = 1;
                    msg.obj = headerData.getResMsg();
                    handler.sendMessage(msg);
                }

            }
        }, errorListener(), Api.getPostParams(bean), Request.Method.POST));
    }
    @Override
    public void onEventMainThread(Object event) {

    }

    @Override
    public void onClick(View view) {
        if (view.getId()==mSubmit.getId()){
            // Trimming makes input of only spaces count as empty, so nothing is sent for it.
            content = mEtContent.getText().toString().trim();
            if (Api.isNullOrEmpty(content)){
                Api.toastMsg(mActivity,"您没有提交的内容");
            }else{
                requestData();
            }

        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Messages with any what value other than 0 or 1 are ignored, and the method returns false
        // in every case.
        switch (msg.what) {
            case 0:
                Api.toastMsg(mActivity, (String) msg.obj);

                break;
            case 1:
                Api.toastMsg(mActivity, (String) msg.obj);
                // The event carries the reservation number as a string, so a missing extra is sent
                // as "null".
                sendEvent("EVALUATE_SUCCESS",200,""+reservation_sn);
                finish();
                break;
        }
        return false;
    }
}
