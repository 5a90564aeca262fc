/*
 * Shows one coach's profile screen: it reads the coach id, avatar URL and name from the launching
 * intent, draws the avatar and name at once, then POSTs a request for the full profile. A
 * successful reply is kept in mData and announced through an "EVT_UPDATETRAINERDETAIL" event, and
 * onEventMainThread answers that event by calling loadTrainerData, which fills the text views, the
 * photo strip and one review block. initView must run before bindData, because bindData writes
 * into views that initView looks up. Clicks open a full-screen image viewer, a map, a review list
 * or switch between two tab panels.
 */
package com.bridemex.daishuxueche.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.bridemex.daishuxueche.R;
import com.bridemex.daishuxueche.bean.HeaderData;
import com.bridemex.daishuxueche.bean.TrainerDetailBean;
import com.bridemex.daishuxueche.bean.TrainerDetailData;
import com.bridemex.daishuxueche.bean.TrainerEvaluateEntity;
import com.bridemex.daishuxueche.network.JsonObjectParamsRequest;
import com.bridemex.daishuxueche.util.Api;
import com.bridemex.daishuxueche.util.Evt;
import com.bridemex.daishuxueche.viewholder.EvaluateViewHolder;
import com.bridemex.daishuxueche.widget.RoundedImageView;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 教练信息页面
 */
public class TrainerDetailActivity extends AbsHasStatusBarActivity implements View.OnClickListener {
    public static final String TAG = "TrainerDetailActivity";
    private TextView mTitle;

    private TextView mTvSexy;
    private TextView mTvVerify;
    private TextView mTvAge;
    private TextView mTvServiceCity;
    private TextView mTvQiyueshichang;
    private TextView mTvDrivingBeginTime;
    private TextView mTvCarBrand;
    private TextView mTvCarAge;

    private TextView mTvLabel1;
    private TextView mTvLabel2;
    private TextView mTvLabel3;
    private TextView mTvLabel4;

    private RelativeLayout mRlAddr;

    private TextView mTvAddr;

    private TextView mTvTeachAge;

    private TextView mTvCountStudent;

    private TextView mTvAverageNz;
    private TextView mTvCountTeachTime;
    private TextView mTvPassRate;
    private TextView mTvServerTimes;

    private LinearLayout mLlContainer1;
    private LinearLayout mLlContainer2;

    private LinearLayout mLl1;
    private LinearLayout mLl2;

    private LinearLayout mLlMore;

    private RoundedImageView mAvatar;

    private TextView mTvName;

    /**
     * Tab header texts; changeUi gives the selected one the theme colour and the other black.
     */
    private TextView mTv1, mTv2;

    private RatingBar mStar;

    /**
     * Underline indicators under the two tabs, toggled by changeUi together with the matching
     * containers.
     */
    private View under1;
    private View under2;

    /**
     * Holds iv1, iv2 and iv3 in that order, so a view's index here is the same index loadImages
     * fills and the position onClick sends to the viewer.
     */
    private List<ImageView> imgs;

    /**
     * Photo URLs gathered by loadImages from the response; only the first three are drawn, but the
     * whole list goes to the viewer.
     */
    private ArrayList<String> urls;

    /**
     * One-element list with the avatar URL from the intent; it stays null when that extra is
     * empty, which makes avatar clicks do nothing.
     */
    private ArrayList<String> avatarUrls;

    private TrainerDetailBean mBean;

    /**
     * Coach id from the intent; it goes into the request bean and is passed on to the review list
     * screen.
     */
    private String coach_id = "";

    /**
     * Null until a response with result code 1 arrives; the address click checks it before use.
     */
    private TrainerDetailData mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the layout is set here; view lookups live in initView.
        setContentView(R.layout.activity_trainer_detail);
    }

    @Override
    protected void initView() {
        mTitle = (TextView) findViewById(R.id.tv_common_title);
        mTitle.setText("教练信息");

        // finish() does not return from this method, so with an empty id the lookups below still
        // run after the toast.
        coach_id = getIntent().getStringExtra("coach_id");
        if (Api.isNullOrEmpty(coach_id)) {
            Api.toastMsg(mActivity, "教练id为空");
            finish();
        }

        urls = new ArrayList<>();

        // The add order fixes the index-to-view mapping used by loadImages and by the position
        // extras in onClick.
        imgs = new ArrayList<>();
        imgs.add((ImageView) findViewById(R.id.iv1));
        imgs.add((ImageView) findViewById(R.id.iv2));
        imgs.add((ImageView) findViewById(R.id.iv3));

        imgs.get(0).setOnClickListener(this);
        imgs.get(1).setOnClickListener(this);
        imgs.get(2).setOnClickListener(this);

        mAvatar = (RoundedImageView) findViewById(R.id.trainer_avatar);
        mAvatar.setOnClickListener(this);

        mTvName = (TextView) findViewById(R.id.tv_name);

        mTvTeachAge = (TextView) findViewById(R.id.tv_teach_age);
        mTvCountStudent = (TextView) findViewById(R.id.tv_count_student);
        mTvAverageNz = (TextView) findViewById(R.id.tv_average_nz);
        mTvCountTeachTime = (TextView) findViewById(R.id.tv_count_teach_time);
        mTvPassRate = (TextView) findViewById(R.id.tv_pass_rate);

        mLl1 = (LinearLayout) findViewById(R.id.ll_1);
        mLl2 = (LinearLayout) findViewById(R.id.ll_2);

        mLlContainer1 = (LinearLayout) findViewById(R.id.ll_container1);
        mLlContainer2 = (LinearLayout) findViewById(R.id.ll_container2);

        mLlMore = (LinearLayout) findViewById(R.id.ll_more);

        mTv1 = (TextView) findViewById(R.id.tv_1);
        mTv2 = (TextView) findViewById(R.id.tv_2);

        under1 = findViewById(R.id.v_under1);
        under2 = findViewById(R.id.v_under2);

        mLl1.setOnClickListener(this);
        mLl2.setOnClickListener(this);

        mLlMore.setOnClickListener(this);

        mTvLabel1 = (TextView) findViewById(R.id.tv_label1);
        mTvLabel2 = (TextView) findViewById(R.id.tv_label2);
        mTvLabel3 = (TextView) findViewById(R.id.tv_label3);
        mTvLabel4 = (TextView) findViewById(R.id.tv_label4);

        mStar = (RatingBar) findViewById(R.id.rb_trainer);

        mTvServerTimes = (TextView) findViewById(R.id.tv_service_times);
        mTvSexy = (TextView) findViewById(R.id.tv_sexy);
        mTvVerify = (TextView) findViewById(R.id.tv_verify);
        mTvAge = (TextView) findViewById(R.id.tv_age);
        mTvServiceCity = (TextView) findViewById(R.id.tv_service_city);
        mTvQiyueshichang = (TextView) findViewById(R.id.tv_qiyueshichang);
        mTvDrivingBeginTime = (TextView) findViewById(R.id.tv_drivng_begin_time);
        mTvCarBrand = (TextView) findViewById(R.id.tv_car_brand);
        mTvCarAge = (TextView) findViewById(R.id.tv_car_age);

        mRlAddr = (RelativeLayout) findViewById(R.id.rl_addr);

        mTvAddr = (TextView) findViewById(R.id.tv_addr);

        mRlAddr.setOnClickListener(this);

    }

    @Override
    protected void bindData() {
        // The avatar and name come from the caller's extras, so they show before the network
        // reply; an empty extra leaves the layout default in place.
        if (!Api.isNullOrEmpty(getIntent().getStringExtra("trainerAvatar"))) {
            avatarUrls = new ArrayList<>();
            avatarUrls.add(getIntent().getStringExtra("trainerAvatar"));
            Ion.with(mAvatar)
                    .placeholder(R.mipmap.icon_user)
                    .error(R.mipmap.icon_user)
                    .centerCrop()
                    .load(getIntent().getStringExtra("trainerAvatar"));
        }

        if (!Api.isNullOrEmpty(getIntent().getStringExtra("trainerName"))) {
            mTvName.setText(getIntent().getStringExtra("trainerName"));
        }

        // Fixed captions for the four rating rows; the server does not supply them.
        mTvLabel1.setText("教学水平:");
        mTvLabel2.setText("服务态度:");
        mTvLabel3.setText("时间进度:");
        mTvLabel4.setText("车内环境:");

        requestData();
    }


    public void requestData() {
        // The dialog is dismissed first thing in onResponse, before the body is checked, so it
        // closes on failure codes as well.
        showProgressDialog();
        // The bean carries the fixed code "1024" and the coach id; Api.getPostParams turns it into
        // the POST parameters.
        mBean = new TrainerDetailBean("1024", coach_id);
        sendRequest(new JsonObjectParamsRequest("https://app.example/api",
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        dismissProgressDialog();
                        // The body is parsed once as HeaderData only to read the result code; any
                        // code other than 1 shows the server's message and leaves mData unchanged.
                        HeaderData headerData = JSON.parseObject(response.toString(), HeaderData.class);
                        if (headerData.getResCode() != 1) {
                            Api.toastMsg(mActivity, headerData.getResMsg());
                        } else {
                            // The same body is parsed again, this time into the full detail type,
                            // and stored for the event handler and the map click.
                            mData = JSON.parseObject(response.toString(), TrainerDetailData.class);
                            // The views are not filled here: the event is sent with status 200,
                            // and onEventMainThread matches that type and status before calling
                            // loadTrainerData.
                            sendEvent("EVT_UPDATETRAINERDETAIL", 200, "");
                        }
                    }
                }, errorListener(), Api.getPostParams(mBean), Request.Method.POST));
    }

    @Override
    public void onEventMainThread(Object evt) {
        if (evt instanceof Evt) {
            // Only an Evt with this exact type and status 200 triggers the fill; other events are
            // ignored.
            if (((Evt) evt).requestType.equals("EVT_UPDATETRAINERDETAIL")
                    && ((Evt) evt).statusCode == 200) {
                loadTrainerData();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // This check is separate from the else-if chain below, but the avatar id matches none of
        // those branches, so exactly one action runs per click.
        if (v.getId() == mAvatar.getId()) {
            if (avatarUrls == null || avatarUrls.isEmpty()) {
                return;
            }
            Intent intent = new Intent(mActivity, ViewPagerActivity.class);
            intent.putStringArrayListExtra("urls", avatarUrls);
            startActivity(intent);
        }
        // Each photo opens the viewer on the full URL list at its own index; for example a tap on
        // iv2 sends position 1.
        if (v.getId() == R.id.iv1) {
            Intent intent = new Intent(mActivity, ViewPagerActivity.class);
            intent.putStringArrayListExtra("urls", urls);
            intent.putExtra("position", 0);
            startActivity(intent);
        } else if (v.getId() == R.id.iv2) {
            Intent intent = new Intent(mActivity, ViewPagerActivity.class);
            intent.putStringArrayListExtra("urls", urls);
            intent.putExtra("position", 1);
            startActivity(intent);
        } else if (v.getId() == R.id.iv3) {
            Intent intent = new Intent(mActivity, ViewPagerActivity.class);
            intent.putStringArrayListExtra("urls", urls);
            intent.putExtra("position", 2);
            startActivity(intent);
        } else if (v.getId() == mRlAddr.getId()) {
            // trainer data has not arrived yet
            if (mData == null || mData.getResData() == null) {
                return;
            }
            // Coordinates and address come from the stored reply and go to the map screen as
            // extras.
            Intent intent = new Intent(mActivity, BaseMapActivity.class);
            intent.putExtra("title", "地图");
            intent.putExtra("lat", mData.getResData().getLat());
            intent.putExtra("lng", mData.getResData().getLng());
            intent.putExtra("address", mData.getResData().getAddress());
            startActivity(intent);
        } else if (v.getId() == mLl1.getId()) {
            // Index 0 selects the first tab panel and index 1 the second.
            changeUi(0);
        } else if (v.getId() == mLl2.getId()) {
            changeUi(1);
        } else if (v.getId() == mLlMore.getId()) {
            // The review list screen receives the same coach id used for this screen's request.
            Intent intent = new Intent(mActivity, TrainerEvaluateListActivity.class);
            intent.putExtra("coach_id", coach_id);
            startActivity(intent);
        }
    }

    /**
     * Switches between the two tab panels; values other than 0 and 1 change nothing.
     */
    public void changeUi(int checked) {
        switch (checked) {
            case 0:
                mTv1.setTextColor(ContextCompat.getColor(mActivity,R.color.app_theme_color));
                mTv2.setTextColor(ContextCompat.getColor(mActivity,R.color.black));
                under1.setVisibility(View.VISIBLE);
                under2.setVisibility(View.INVISIBLE);
                mLlContainer1.setVisibility(View.VISIBLE);
                // Containers are set to GONE so the hidden panel takes no space, while underlines
                // use INVISIBLE so the tab row keeps its height.
                mLlContainer2.setVisibility(View.GONE);
                break;
            case 1:
                mTv1.setTextColor(ContextCompat.getColor(mActivity,R.color.black));
                mTv2.setTextColor(ContextCompat.getColor(mActivity,R.color.app_theme_color));
                under1.setVisibility(View.INVISIBLE);
                under2.setVisibility(View.VISIBLE);
                mLlContainer1.setVisibility(View.GONE);
                mLlContainer2.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Called only from onEventMainThread after a reply with code 1 has set mData; each field is
     * written only when non-empty, so missing values keep the layout's text.
     */
    public void loadTrainerData() {
        if (!Api.isNullOrEmpty(mData.getResData().getStar())) {
            // The star string is parsed as a float, for example "4.5" gives a rating of 4.5; a
            // non-numeric string makes parseFloat throw NumberFormatException.
            mStar.setRating(Float.parseFloat(mData.getResData().getStar()));
        }
        if (!Api.isNullOrEmpty(mData.getResData().getDriving_age())) {
            // The same driving_age value is used twice: here with the suffix 年教龄 and further down
            // with 年 alone.
            mTvTeachAge.setText(mData.getResData().getDriving_age() + "年教龄");
        }
        if (!Api.isNullOrEmpty(mData.getResData().getStudent_num())) {
            mTvCountStudent.setText(mData.getResData().getStudent_num());
        }
        if (!Api.isNullOrEmpty(mData.getResData().getGraduation_day())) {
            mTvAverageNz.setText(mData.getResData().getGraduation_day());
        }
        if (!Api.isNullOrEmpty(mData.getResData().getTeaching_hour())) {
            mTvCountTeachTime.setText(mData.getResData().getTeaching_hour());
        }
        if (!Api.isNullOrEmpty(mData.getResData().getPass_rate())) {
            mTvPassRate.setText(mData.getResData().getPass_rate());
        }
        if (!Api.isNullOrEmpty(mData.getResData().getService_count())) {
            mTvServerTimes.setText(mData.getResData().getService_count());
        }
        if (!Api.isNullOrEmpty(mData.getResData().getSex())) {
            // Sex code "1" maps to 男, "2" to 女, and any other non-empty value to 保密.
            if ("1".equals(mData.getResData().getSex())) {
                mTvSexy.setText("男");
            } else if ("2".equals(mData.getResData().getSex())) {
                mTvSexy.setText("女");
            } else {
                mTvSexy.setText("保密");
            }
        }
        if (!Api.isNullOrEmpty(mData.getResData().getIs_true())) {
            // Only "1" counts as passed verification; any other non-empty value shows 未通过.
            if ("1".equals(mData.getResData().getIs_true())) {
                mTvVerify.setText("已通过");
            } else {
                mTvVerify.setText("未通过");
            }
        }
        if (!Api.isNullOrEmpty(mData.getResData().getBirthday())) {
            // The birthday string is shown unchanged in the age view, with no conversion.
            mTvAge.setText(mData.getResData().getBirthday());
        }
        if (!Api.isNullOrEmpty(mData.getResData().getCity())) {
            mTvServiceCity.setText(mData.getResData().getCity());
        }
        if (!Api.isNullOrEmpty(mData.getResData().getMin_time())) {
            // The value gets the suffix 小时, so for example "2" is shown as 2小时.
            mTvQiyueshichang.setText(mData.getResData().getMin_time() + "小时");
        }
        if (!Api.isNullOrEmpty(mData.getResData().getDriving_age())) {
            mTvDrivingBeginTime.setText(mData.getResData().getDriving_age() + "年");
        }
        if (!Api.isNullOrEmpty(mData.getResData().getCar_brand())) {
            mTvCarBrand.setText(mData.getResData().getCar_brand());
        }
        if (!Api.isNullOrEmpty(mData.getResData().getCar_age())) {
            mTvCarAge.setText(mData.getResData().getCar_age() + "年");
        }

        // Photos are loaded before the address and the review are filled.
        loadImages();

        if (!Api.isNullOrEmpty(mData.getResData().getAddress())) {
            mTvAddr.setText(mData.getResData().getAddress());
        }

        // The evaluation field is itself a JSON string, parsed a second time into one review entry
        // and shown in the fixed ll_xypj1 block through EvaluateViewHolder.
        if (!Api.isNullOrEmpty(mData.getResData().getEvaluation())) {
            TrainerEvaluateEntity entity =
                    JSON.parseObject(mData.getResData().getEvaluation(), TrainerEvaluateEntity.class);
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

            // The four review ratings are parsed the same way as the overall star value, each
            // filling its own rating bar.
            if (!Api.isNullOrEmpty(entity.getCoach_evaluation_one())) {
                holder.star1.setRating(Float.parseFloat(entity.getCoach_evaluation_one()));
            }

            if (!Api.isNullOrEmpty(entity.getCoach_evaluation_two())) {
                holder.star2.setRating(Float.parseFloat(entity.getCoach_evaluation_two()));
            }

            if (!Api.isNullOrEmpty(entity.getCoach_evaluation_three())) {
                holder.star3.setRating(Float.parseFloat(entity.getCoach_evaluation_three()));
            }

            if (!Api.isNullOrEmpty(entity.getCoach_evaluation_four())) {
                holder.star4.setRating(Float.parseFloat(entity.getCoach_evaluation_four()));
            }

        }
    }

    private void loadImages() {
        // Empty image entries are skipped, so indexes in urls can differ from indexes in
        // coach_img; for example with four entries and an empty second one, urls gets three items.
        if (!Api.isNullOrEmpty(mData.getResData().getCoach_img())) {
            for (int i = 0; i < mData.getResData().getCoach_img().size(); i++) {
                if (!Api.isNullOrEmpty(mData.getResData().getCoach_img().get(i).getImg())) {
                    urls.add(mData.getResData().getCoach_img().get(i).getImg());
                }
            }
        }

        // at most three image views are available
        if (!urls.isEmpty()) {
            // The loop stops at the smaller of the list size and 3; for example with five URLs
            // only iv1 to iv3 are loaded and made visible, while the viewer still gets all five.
            for (int i = 0; i < urls.size() && i < 3; i++) {
                Ion.with(imgs.get(i)).load(urls.get(i));
                imgs.get(i).setVisibility(View.VISIBLE);
            }
        }
    }
}
