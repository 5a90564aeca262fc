/*
 * Shows a score ranking for one subject, fetched for the model id and subject id in the starting
 * intent. It also shows the stored user's avatar and nickname. bindData accepts only subject "1"
 * or "4", fills the header, then posts the ranking request. A successful reply is parsed into
 * mData, and a RankExamScoreFragment is put into the container. getFragmentData turns one period
 * of mData (day, week, month or all) into entity lists on demand, and it returns null until a
 * successful reply has set mData. Failed replies only toast the server message.
 */
package com.bridemex.daishuxueche.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.bridemex.daishuxueche.R;
import com.bridemex.daishuxueche.bean.HeaderData;
import com.bridemex.daishuxueche.bean.RankExamScoreBean;
import com.bridemex.daishuxueche.bean.RankExamScoreData;
import com.bridemex.daishuxueche.bean.RankScoreAllData;
import com.bridemex.daishuxueche.bean.RankScoreDayData;
import com.bridemex.daishuxueche.bean.RankScoreEntity;
import com.bridemex.daishuxueche.bean.RankScoreMonthData;
import com.bridemex.daishuxueche.bean.RankScoreWeekData;
import com.bridemex.daishuxueche.fragment.RankExamScoreFragment;
import com.bridemex.daishuxueche.network.JsonObjectParamsRequest;
import com.bridemex.daishuxueche.util.Api;
import com.bridemex.daishuxueche.util.UserUtil;
import com.bridemex.daishuxueche.widget.RoundedImageView;
import com.koushikdutta.ion.Ion;

import java.util.List;

import org.json.JSONObject;

public class RankExamScoreActivity extends AbsHasStatusBarActivity implements View.OnClickListener, Handler.Callback {

    public static final String TAG = "RankExamScoreActivity";
    private TextView mTitle;
    private TextView mTvRight;
    private RoundedImageView mAvatar;
    private TextView mTvUserName;
    private String modelId;
    private String subjectId;
    private FragmentManager mFragmentManager;
    /**
     * Replaced with a new fragment each time a success message is handled.
     */
    private Fragment fragment;

    private Handler handler;
    /**
     * mBean holds the parameters of the latest request. mData holds the parsed reply and stays
     * null until the first success.
     */
    private RankExamScoreBean mBean;
    private RankExamScoreData mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank_exam_score);
    }

    @Override
    protected void initView() {

        modelId = getIntent().getStringExtra("modelId");
        subjectId = getIntent().getStringExtra("subjectId");

        mTitle = (TextView) findViewById(R.id.tv_common_title);
        mTitle.setText("成绩排行");

        mTvRight = (TextView)findViewById(R.id.tv_right_text);

        // The right-hand text is only a subject label; its clicks are turned off.
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setClickable(false);

        mAvatar = (RoundedImageView) findViewById(R.id.avatar);
        mAvatar.setOnClickListener(this);

        mTvUserName = (TextView) findViewById(R.id.tv_name);

        mFragmentManager = getSupportFragmentManager();

        handler = new Handler(this);
    }

    @Override
    protected void bindData() {

        // subjectId picks the label. Any other value, null included, toasts and finishes before
        // requestData runs, so no request goes out for an unsupported subject.
        if ("1".equals(subjectId)) {
            mTvRight.setText("科目一");
        } else if ("4".equals(subjectId)) {
            mTvRight.setText("科目四");
        } else {
            Api.toastMsg(mActivity, "subjectId错误");
            RankExamScoreActivity.this.finish();
            return;
        }

        // The header is filled only when a user id is stored, and each part only when its stored
        // value is not empty; otherwise the layout defaults stay. Ion shows icon_user while the
        // image loads and on error.
        if (!Api.isNullOrEmpty(UserUtil.with().getID(mActivity))) {

            if (!Api.isNullOrEmpty(UserUtil.with().getHead(mActivity))) {
                Ion.with(mAvatar).placeholder(R.mipmap.icon_user)
                        .error(R.mipmap.icon_user).load(UserUtil.with().getHead(mActivity));
            }
            if (!Api.isNullOrEmpty(UserUtil.with().getNickname(mActivity))) {
                mTvUserName.setText(UserUtil.with().getNickname(mActivity));
            }
        }

        requestData();
    }

    @Override
    public void onEventMainThread(Object object) {

    }

    @Override
    public void onClick(View v) {
        // A click acts only for a signed-out user. It opens LoginActivity and finishes this
        // screen, so going back from login does not return here.
        if (v.getId() == mAvatar.getId()) {
            if (Api.isNullOrEmpty(UserUtil.with().getID(mActivity))) {
                Intent intent = new Intent(mActivity, LoginActivity.class);
                startActivity(intent);
                RankExamScoreActivity.this.finish();
            }
        }
    }

    public void requestData() {
        showProgressDialog();
        // The body holds only a fixed request code, the subject and the model id, with no user
        // fields.
        mBean = new RankExamScoreBean("1037", subjectId, modelId);
        JsonObjectParamsRequest jsonObjectRequest = new JsonObjectParamsRequest("https://app.example/api", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                dismissProgressDialog();
                HeaderData headerData = JSON.parseObject(response.toString(), HeaderData.class);
                Message message = new Message();
                // Same split as the question request: resCode 1 sends the raw reply text as
                // what=1, and any other code sends the server message as what=0.
                if (headerData.getResCode() != 1) {
                    message.what = 0;
                    message.obj = headerData.getResMsg();
                    handler.sendMessage(message);
                } else {
                    message.what = 1;
                    message.obj = response.toString();
                    handler.sendMessage(message);
                }
            }
        }, errorListener(), Api.getPostParams(mBean), Request.Method.POST);
        sendRequest(jsonObjectRequest);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                Api.toastMsg(mActivity, (String) msg.obj);
                break;
            case 1:
                // The reply text is parsed again, this time into RankExamScoreData. It is stored
                // before the fragment is created, so getFragmentData already has data when it is
                // called.
                mData = JSON.parseObject((String) msg.obj, RankExamScoreData.class);
                // 填充内容
                fragment = RankExamScoreFragment.newInstance(null);
                mFragmentManager.beginTransaction().replace(R.id.fl_container, fragment).commit();
                break;

        }
        return false;
    }

    public List<RankScoreEntity> getFragmentData(int type) {

        // mData is still null before a successful reply has been handled.
        if (Api.isNullOrEmpty(mData)) {
            return null;
        }
        List<RankScoreEntity> list = null;
        // type 0, 1, 2 and 3 select day, week, month and all; any other value returns null. Each
        // period value is joined into a JSON object under its matching key so fastjson can bind it
        // to the holder class. For example, for type 1 with a week value of [{...}], the string
        // {"week":[{...}]} is parsed as RankScoreWeekData and its getWeek() list is returned.
        switch (type) {
            case 0:
                if (!Api.isNullOrEmpty(mData.getResData().getDay())) {
                    list = JSON.parseObject("{\"day\":" + mData.getResData().getDay() + '}', RankScoreDayData.class).getDay();
                }
                break;
            case 1:
                if (!Api.isNullOrEmpty(mData.getResData().getWeek())) {
                    list = JSON.parseObject("{\"week\":" + mData.getResData().getWeek() + '}', RankScoreWeekData.class).getWeek();
                }
                break;
            case 2:
                if (!Api.isNullOrEmpty(mData.getResData().getMonth())) {
                    list = JSON.parseObject("{\"month\":" + mData.getResData().getMonth() + '}', RankScoreMonthData.class).getMonth();
                }
                break;
            case 3:
                if (!Api.isNullOrEmpty(mData.getResData().getAll())) {
                    list = JSON.parseObject("{\"all\":" + mData.getResData().getAll() + '}', RankScoreAllData.class).getAll();
                }
                break;
        }
        // Null when mData is empty, when the chosen period is empty, or when type is outside 0 to
        // 3.
        return list;
    }
}
