/*
 * Shows the details of one training site, identified by the "place_id" extra, and lets the user
 * call it, view it on a map and sign up for it. initView reads the launch extras and wires every
 * clickable view to this activity's onClick. bindData checks placeId, formats the distance and
 * calls requestData, which posts request code "1003" and hands the reply to a Handler.
 * handleMessage parses the reply into mData, and loadSchoolData then fills the banner, counts,
 * address, bus line, hotline, description and one sample review and one sample Q&A. onClick and
 * onActivityResult send sign-up flows through EnterActivity or ClassListActivity, and pass their
 * result codes 2 and 3 back to this activity's caller.
 */
package com.bridemex.daishuxueche.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.bridemex.daishuxueche.App;
import com.bridemex.daishuxueche.R;
import com.bridemex.daishuxueche.bean.HeaderData;
import com.bridemex.daishuxueche.bean.PlaceEvaluateEntity;
import com.bridemex.daishuxueche.bean.QAEntity;
import com.bridemex.daishuxueche.bean.RequestBean;
import com.bridemex.daishuxueche.bean.SchoolDetailData;
import com.bridemex.daishuxueche.customInterface.BooleanCallback;
import com.bridemex.daishuxueche.network.JsonObjectParamsRequest;
import com.bridemex.daishuxueche.util.Api;
import com.bridemex.daishuxueche.util.GlideImageLoader;
import com.bridemex.daishuxueche.util.ShowDialog;
import com.bridemex.daishuxueche.util.UserUtil;
import com.bridemex.daishuxueche.viewholder.EvaluateViewHolder;
import com.bridemex.daishuxueche.viewholder.QAViewHolder;
import com.bridemex.daishuxueche.widget.CustomDialog;
import com.koushikdutta.ion.Ion;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Acts as its own click listener and as the Handler callback, so network replies and taps are both
 * handled in this class.
 */
public class SchoolDetailActivity extends AbsHasStatusBarActivity implements View.OnClickListener,Handler.Callback {
    private Banner mBanner;
    /**
     * Null until a successful reply is parsed in handleMessage. Click branches that read it either
     * check it first or belong to views that only become usable after it is set.
     */
    private SchoolDetailData mData;

    private TextView mTvBusLine;
    private TextView mTvDescribe;
    private RelativeLayout mRlAddr, mRlBusline, mRlDescribe;
    private LinearLayout mLlXypj, mLlXcwd, mLlXypj1, mLlXcwd1;
    private TextView mTvXypj, mTvXcwd;
    private View underLine1, underLine2;

    private TextView mSchooAddr, mDistance, mTitle;
    private ImageView mIvRightArrow;
    private TextView mTvDescribeSwitch;
    private TextView mTvDescribeTitle;

    /**
     * Reused on every load, so it is cleared before refilling. The same list is handed to
     * ViewPagerActivity when a banner image is tapped.
     */
    private ArrayList<String> images = new ArrayList<>();

    private RequestBean mBean;
    /**
     * phone is set only from the hotline in loadSchoolData. Until then it is null, and the call
     * branch in onClick shows a toast instead of a dialog.
     */
    private String placeId, classId, distance, phone;
    private String schoolName,cityId;
    private TextView mTrmainerNum, mStudentNum;

    private LinearLayout mLlMoible;
    private LinearLayout mLlTrainerNum;
    private LinearLayout mLlMore;
    private boolean mQaTabSelected = false;//问答标签选中标志位

    private Button mBtnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_detail);
    }

    @Override
    protected void initView() {

        mTitle = (TextView) findViewById(R.id.tv_common_title);
        mTitle.setText("训练基地简介");

        // Any of these extras may be null. Only placeId is checked, in bindData; the others are
        // forwarded as they are to later screens.
        classId = getIntent().getStringExtra("classId");
        cityId = getIntent().getStringExtra("cityId");

        placeId = getIntent().getStringExtra("place_id");
        schoolName = getIntent().getStringExtra("schoolName");
        distance = getIntent().getStringExtra("distance");

        mBanner = (Banner) findViewById(R.id.banner);
        mRlAddr = (RelativeLayout) findViewById(R.id.rl_addr);

        mRlAddr.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so clickability is switched off after it. The
        // address row stays inert until handleMessage re-enables it once mData holds coordinates.
        mRlAddr.setClickable(false);

        mLlTrainerNum = (LinearLayout) findViewById(R.id.ll_trainer_num);

        mLlTrainerNum.setOnClickListener(this);

        mTrmainerNum = (TextView) findViewById(R.id.tv_trainer_num);
        mStudentNum = (TextView) findViewById(R.id.tv_online);
        mSchooAddr = (TextView) findViewById(R.id.tv_school_addr);
        mDistance = (TextView) findViewById(R.id.tv_distance);

        mLlMoible = (LinearLayout) findViewById(R.id.ll_mobile);

        mRlBusline = (RelativeLayout) findViewById(R.id.rl_busline);
        mTvBusLine = (TextView) findViewById(R.id.tv_bus_line);

        mRlDescribe = (RelativeLayout) findViewById(R.id.rl_describe);
        mTvDescribeTitle = (TextView) findViewById(R.id.project4);
        mTvDescribe = (TextView) findViewById(R.id.tv_school_describe);
        mTvDescribeSwitch = (TextView) findViewById(R.id.tv_look);
        mIvRightArrow = (ImageView) findViewById(R.id.iv_right_arrow);
        mRlDescribe.setSelected(false);

        mRlBusline.setOnClickListener(this);
        mRlDescribe.setOnClickListener(this);

        mLlMoible.setOnClickListener(this);

        mLlXypj = (LinearLayout) findViewById(R.id.ll_xypj);
        mLlXcwd = (LinearLayout) findViewById(R.id.ll_xcwd);

        mLlXypj1 = (LinearLayout) findViewById(R.id.ll_xypj1);
        mLlXcwd1 = (LinearLayout) findViewById(R.id.ll_xcwd1);

        mLlXypj.setOnClickListener(this);
        mLlXcwd.setOnClickListener(this);

        mTvXypj = (TextView) findViewById(R.id.tv_xypj);
        mTvXcwd = (TextView) findViewById(R.id.tv_xcwd);

        underLine1 = findViewById(R.id.v_under1);
        underLine2 = findViewById(R.id.v_under2);

        mLlMore = (LinearLayout) findViewById(R.id.ll_more);
        mLlMore.setOnClickListener(this);

        mBtnSubmit = (Button) findViewById(R.id.btn_submit);
        mBtnSubmit.setOnClickListener(this);


        // Default result 0 for the caller. onActivityResult replaces it with 2 or 3 only when a
        // sign-up screen returns one of those codes.
        setResult(0);

        // Built with this activity as its callback, so messages sent from the network listener end
        // up in handleMessage. It must exist before requestData's reply arrives.
        handler = new Handler(this);
    }

    @Override
    protected void bindData() {
        // Without a placeId there is nothing to request, so the screen shows a toast and closes
        // instead of sending the request.
        if (Api.isNullOrEmpty(placeId)) {
            Api.toastMsg(mActivity, "placeId为空");
            finish();
        } else {
            requestData();
            if (!Api.isNullOrEmpty(distance)) {
                // The distance extra is read as metres and shown in km with two decimals. For
                // example, "1534" gives 1.534, which formats as "1.53km". A non-numeric string
                // makes Float.parseFloat throw a NumberFormatException.
                float dis = Float.parseFloat(distance) / 1000;

                DecimalFormat df = new DecimalFormat("0.00");

                String distanceString = df.format(dis);

                mDistance.setText(distanceString + "km");
            }
        }
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so the sign-up button reflects the current progress after
        // returning from another screen. Only a progress of exactly 1 shows it.
        if (UserUtil.with().getProgress(mActivity)!=1){
            mBtnSubmit.setVisibility(View.GONE);
        }else {
            mBtnSubmit.setVisibility(View.VISIBLE);
        }
        super.onResume();
    }

    /**
     * 获取训练基地详情
     */
    public void requestData() {
        showProgressDialog();
        // The request bean carries code "1003" and the place id; Api.getPostParams turns it into
        // the POST body.
        mBean = new RequestBean("1003", placeId);
        sendRequest(new JsonObjectParamsRequest("https://app.example/api", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                dismissProgressDialog();
                // A resCode of 1 counts as success. Any other code sends resMsg as message 0 for a
                // toast. On success the raw JSON text is sent as message 1 and parsed again into
                // SchoolDetailData in handleMessage.
                HeaderData headerData = JSON.parseObject(response.toString(), HeaderData.class);
                Message msg = new Message();
                if (headerData.getResCode() != 1) {
                    msg.what = 0;
                    msg.obj = headerData.getResMsg();
                    handler.sendMessage(msg);
                } else {
                    msg.what = 1;
                    msg.obj = response.toString();
                    handler.sendMessage(msg);
                }
            }
        }, errorListener(), Api.getPostParams(mBean), Request.Method.POST));

    }


    @Override
    public void onEventMainThread(Object evt) {

    }

    @Override
    public void onClick(View v) {
        // The branches compare the tapped view's id against each wired view in turn, so only the
        // first match runs.
        if (v.getId() == mLlTrainerNum.getId()) {
            // The coach list opens only when details have arrived and the coach count is non-empty
            // and non-zero. For example, "0" or "" returns early, and "3" opens PageListActivity
            // with list code "1044".
            if (Api.isNullOrEmpty(mData)) return;//详情未到
            if (Api.isNullOrEmpty(mData.getResData().getNumber()) || Integer.parseInt(mData.getResData().getNumber()) == 0) {
                return;
            }
            Intent intent = new Intent(mActivity, PageListActivity.class);
            intent.putExtra("title", schoolName + "教练列表");
            intent.putExtra("placeId", placeId);
            intent.putExtra("code", "1044");
            startActivity(intent);
        } else if (v.getId() == mRlAddr.getId()) {
            // Reads mData without a null check. This relies on mRlAddr staying non-clickable until
            // handleMessage has set mData.
            Intent intent = new Intent(mActivity, BaseMapActivity.class);
            intent.putExtra("title", schoolName);
            intent.putExtra("lat", mData.getResData().getLat());
            intent.putExtra("lng", mData.getResData().getLng());
            intent.putExtra("address", mData.getResData().getAddress());
            startActivity(intent);
        } else if (v.getId() == mLlMoible.getId()) {
            if (Api.isNullOrEmpty(phone)) {
                Api.toastMsg(mActivity, "电话号码为空!");
                return;
            }

            ShowDialog.getInstance().confirm(mActivity, "联系客服", phone, "拨打", "取消", new BooleanCallback() {
                @Override
                public void yes() {
                    Intent phoneIntent = new Intent(Api.callAction(mActivity),
                            Uri.parse("tel:" + phone.replace("-", "")));
                    startActivity(phoneIntent);
                }

                @Override
                public void no() {

                }

                @Override
                public void cancel() {

                }
            });


        } else if (v.getId() == mRlBusline.getId()) {
            mTvBusLine.isFocusable();
        } else if (v.getId() == mRlDescribe.getId()) {
            // The row's selected state records whether the description is expanded. When selected
            // it collapses to 3 lines with a down arrow; otherwise it expands to 100 lines with an
            // up arrow, and the flag is flipped afterwards.
            if (mRlDescribe.isSelected()) {
                mIvRightArrow.setImageResource(R.drawable.under_arrow1);
                mTvDescribe.setMaxLines(3);
            } else {
                mIvRightArrow.setImageResource(R.drawable.up_arrow1);
                mTvDescribe.setMaxLines(100);
            }
            mRlDescribe.setSelected(!mRlDescribe.isSelected());
        } else if (v.getId() == mLlXypj.getId()) {
            changeUi(0);
        } else if (v.getId() == mLlXcwd.getId()) {
            changeUi(1);
        } else if (v.getId() == mLlMore.getId()) {
            // mQaTabSelected is set by changeUi. "More" opens the list for whichever tab is
            // showing: Q&A when true, reviews when false.
            if (mQaTabSelected) {
                Intent intent = new Intent(mActivity, QAListActivity.class);
                intent.putExtra("placeId", placeId);
                startActivity(intent);
            } else {
                Intent intent = new Intent(mActivity, PlaceEvaluateListActivity.class);
                intent.putExtra("placeId", placeId);
                startActivity(intent);
            }

        } else if (v.getId() == mBtnSubmit.getId()) {
            // A user with no stored ID is sent to LoginActivity; the button stays and can be
            // tapped again after logging in.
            if (Api.isNullOrEmpty(UserUtil.with().getID(mActivity))) {
                Intent intent=new Intent(mActivity,LoginActivity.class);
                startActivity(intent);
                return;
            }
            // An area type of 1 or 2 means the local/non-local choice was already made, so the
            // user goes straight to EnterActivity with request 14. Any other value shows a dialog
            // to pick one first.
            if (App.areaType == 1 || App.areaType == 2) {
                Intent intent = new Intent(mActivity, EnterActivity.class);
                // App.placeId is global state set before leaving, so the next screen can read the
                // chosen site.
                App.placeId = placeId;
                intent.putExtra("classId", classId);
                intent.putExtra("schoolName", schoolName);
                startActivityForResult(intent, 14);
            } else {
                final CustomDialog dialog = new CustomDialog(mActivity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_package_type);
                TextView tvLocal = (TextView) dialog.findViewById(R.id.tv_package1);
                TextView tvNonlocal = (TextView) dialog.findViewById(R.id.tv_package2);

                Button button = (Button) dialog.findViewById(R.id.sure);
                tvLocal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Local is stored as area type 1 and non-local as 2. Because this is kept
                        // in App, the next tap on submit skips the dialog. Both choices open
                        // ClassListActivity with request 10 and then close the dialog.
                        App.areaType = 1;
                        App.placeId = placeId;

                        Intent intent = new Intent(mActivity, ClassListActivity.class);
                        intent.putExtra("schoolName", schoolName);
                        intent.putExtra("cityId",cityId);
                        startActivityForResult(intent, 10);
                        dialog.cancel();

                    }
                });
                tvNonlocal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        App.areaType = 2;
                        App.placeId = placeId;

                        Intent intent = new Intent(mActivity, ClassListActivity.class);
                        intent.putExtra("schoolName", schoolName);
                        intent.putExtra("cityId",cityId);
                        startActivityForResult(intent, 10);
                        dialog.cancel();
                    }
                });

                Button cancel = (Button) dialog.findViewById(R.id.cancel);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });


                dialog.setCancelable(true);
                dialog.show();
            }
        }
    }

    public void loadSchoolData() {

        // The banner is configured and started only when the site has at least one header image.
        // Image URLs are copied into images in server order, so a tap's position maps directly to
        // the list given to ViewPagerActivity.
        if (!Api.isNullOrEmpty(mData) && mData.getResData().getHead_img() != null && !mData.getResData().getHead_img().isEmpty()) {
            images.clear();
            for (int i = 0; i < mData.getResData().getHead_img().size(); i++) {
                images.add(mData.getResData().getHead_img().get(i).getImg());
            }

            mBanner.setBannerStyle(1);
            mBanner.setImageLoader(new GlideImageLoader());
            mBanner.setImages(images);
            mBanner.setBannerAnimation(Transformer.DepthPage);
            mBanner.isAutoPlay(true);
            mBanner.setIndicatorGravity(6);
            // Auto-play advances every 4000 ms; onStart and onStop resume and pause it.
            mBanner.setDelayTime(4000);
            mBanner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    Intent intent = new Intent(mActivity, ViewPagerActivity.class);
                    intent.putStringArrayListExtra("urls", images);
                    intent.putExtra("position", position);
                    startActivity(intent);
                }
            });
            mBanner.start();
        }

        // Each field overwrites its view only when the server value is non-empty, so missing
        // values leave the layout's default text in place.
        if (!Api.isNullOrEmpty(mData.getResData().getNumber())) {
            mTrmainerNum.setText(mData.getResData().getNumber().trim());
        }

        if (!Api.isNullOrEmpty(mData.getResData().getStudent_number())) {
            mStudentNum.setText(mData.getResData().getStudent_number().trim());
        }

        if (!Api.isNullOrEmpty(mData.getResData().getAddress())) {
            mSchooAddr.setText(mData.getResData().getAddress().trim());
        }

        if (!Api.isNullOrEmpty(mData.getResData().getBus())) {
            mTvBusLine.setText(mData.getResData().getBus());
        }

        if (!Api.isNullOrEmpty(mData.getResData().getHotline())) {
            // Trimmed so the confirm dialog and the tel: URI get the number without surrounding
            // spaces.
            phone = mData.getResData().getHotline().trim();
        }

        if (!Api.isNullOrEmpty(mData.getResData().getContent())) {
            mTvDescribe.setText(mData.getResData().getContent());
        }
        if (!Api.isNullOrEmpty(mData.getResData().getEvaluation())) {
            // The evaluation arrives as a JSON string nested inside the reply, so it is parsed a
            // second time. It fills the single review card inside ll_xypj1 through
            // EvaluateViewHolder.
            PlaceEvaluateEntity entity = JSON.parseObject(mData.getResData().getEvaluation(), PlaceEvaluateEntity.class);
            EvaluateViewHolder holder = new EvaluateViewHolder();
            holder.assignViews(findViewById(R.id.ll_xypj1));
            if (!Api.isNullOrEmpty(entity.getHead_img())) {
                Ion.with(holder.avatar)
                        .placeholder(R.mipmap.icon_user)
                        .error(R.mipmap.icon_user)
                        .load(entity.getHead_img());
            }
            if (!Api.isNullOrEmpty(entity.getContent())) {
                holder.content.setText(entity.getContent());
            }
            if (!Api.isNullOrEmpty(entity.getNickname())) {
                holder.userName.setText(entity.getNickname());
            }
            if (!Api.isNullOrEmpty(entity.getCreate_time())) {
                holder.time.setText(entity.getCreate_time());
            }

            if (!Api.isNullOrEmpty(entity.getPlace_evaluation_one())) {
                // The four star ratings arrive as strings and are parsed with Float.parseFloat; a
                // non-numeric value throws a NumberFormatException.
                holder.star1.setRating(Float.parseFloat(entity.getPlace_evaluation_one()));
            }

            if (!Api.isNullOrEmpty(entity.getPlace_evaluation_two())) {
                holder.star2.setRating(Float.parseFloat(entity.getPlace_evaluation_two()));
            }
            if (!Api.isNullOrEmpty(entity.getPlace_evaluation_three())) {
                holder.star3.setRating(Float.parseFloat(entity.getPlace_evaluation_three()));
            }

            if (!Api.isNullOrEmpty(entity.getPlace_evaluation_four())) {
                holder.star4.setRating(Float.parseFloat(entity.getPlace_evaluation_four()));
            }
        }
        if (!Api.isNullOrEmpty(mData.getResData().getQuestion())) {
            // The question is also nested JSON. The asking side uses the user's avatar, nickname
            // and time, while the answering side uses the school image and title, all inside
            // ll_xcwd1.
            QAEntity entity = JSON.parseObject(mData.getResData().getQuestion(), QAEntity.class);
            QAViewHolder holder = new QAViewHolder();
            holder.assignViews(findViewById(R.id.ll_xcwd1));

            if (!Api.isNullOrEmpty(entity.getHead_img())) {
                Ion.with(holder.qAvatar)
                        .placeholder(R.mipmap.icon_user)
                        .error(R.mipmap.icon_user)
                        .load(entity.getHead_img());
            }
            if (!Api.isNullOrEmpty(entity.getNickname())) {
                holder.qName.setText(entity.getNickname());
            }
            if (!Api.isNullOrEmpty(entity.getQuestion())) {
                holder.question.setText(entity.getQuestion());
            }
            if (!Api.isNullOrEmpty(entity.getCreate_time())) {
                holder.qTime.setText(entity.getCreate_time());
            }

            if (!Api.isNullOrEmpty(entity.getSchool_img())) {
                Ion.with(holder.aAvatar)
                        .placeholder(R.mipmap.icon_user)
                        .error(R.mipmap.icon_user)
                        .load(entity.getSchool_img());
            }

            if (!Api.isNullOrEmpty(entity.getTitle())) {
                holder.aName.setText(entity.getTitle());
            }
            if (!Api.isNullOrEmpty(entity.getAnswer())) {
                holder.answer.setText(entity.getAnswer());
            }
        }

    }

    Handler handler;

    @Override
    public boolean handleMessage(Message msg) {
        // Message 0 shows the server's error text. Message 1 parses the JSON, fills the views and
        // only then makes the address row clickable, after mData exists.
        switch (msg.what) {
            case 0:
                Api.toastMsg(mActivity, (String) msg.obj);
                break;
            case 1:
                mData = JSON.parseObject((String) msg.obj, SchoolDetailData.class);
                loadSchoolData();
                mRlAddr.setClickable(true);
                break;
        }
        // Returning false lets the Handler also run its own handleMessage after this one.
        return false;
    }

    @Override
    public void onStart() {
        //开始轮播
        mBanner.startAutoPlay();
        super.onStart();
    }

    @Override
    public void onStop() {
        //结束轮播
        mBanner.stopAutoPlay();
        super.onStop();
    }

    /**
     * 0 selects the reviews tab and 1 selects the Q&A tab; any other value changes nothing. Each
     * case recolours the two labels, swaps the underline and shows one content block. It also sets
     * mQaTabSelected, which decides which list the "more" row opens.
     */
    public void changeUi(int checked) {
        switch (checked) {
            case 0:
                mQaTabSelected = false;
                mTvXypj.setTextColor(ContextCompat.getColor(mActivity, R.color.app_theme_color));
                mTvXcwd.setTextColor(ContextCompat.getColor(mActivity, R.color.black));

                underLine1.setVisibility(View.VISIBLE);
                underLine2.setVisibility(View.INVISIBLE);

                mLlXypj1.setVisibility(View.VISIBLE);
                mLlXcwd1.setVisibility(View.GONE);
                break;

            case 1:
                mQaTabSelected = true;
                mTvXypj.setTextColor(ContextCompat.getColor(mActivity, R.color.black));
                mTvXcwd.setTextColor(ContextCompat.getColor(mActivity, R.color.app_theme_color));

                underLine1.setVisibility(View.INVISIBLE);
                underLine2.setVisibility(View.VISIBLE);

                mLlXypj1.setVisibility(View.GONE);
                mLlXcwd1.setVisibility(View.VISIBLE);
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requests 10 (ClassListActivity) and 14 (EnterActivity) share this handling. A result of
        // 2 or 3 is passed on to this activity's caller and the screen closes; other result codes
        // keep the screen open with its result still 0.
        switch (requestCode){
            case 10:
            case 14:
                switch (resultCode){
                    case 2:
                        setResult(2);
                        finish();
                        break;
                    case 3:
                        setResult(3);
                        finish();
                        break;
                }
                break;
        }
    }
}
