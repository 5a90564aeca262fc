/*
 * Shows the user's training ground and its coaches, split across two tabs. bindData wires the
 * tabs, highlights the tab named by the launching intent, posts a request with the user's
 * credentials, region and last known location, and may show a make-up exam payment prompt. The
 * network callback hands the result to handleMessage through a Handler. On success the parsed
 * MySchoolData fills the header and the list: tab 0 lists subject_two coaches and tab 1 lists
 * subject_three. Tapping a coach opens YuyueTrainerActivity with that coach's ID, image and name.
 */
package com.bridemex.daishuxueche.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.bridemex.daishuxueche.R;
import com.bridemex.daishuxueche.adapter.TrainerListAdapter;
import com.bridemex.daishuxueche.bean.Citys;
import com.bridemex.daishuxueche.bean.HeaderData;
import com.bridemex.daishuxueche.bean.MySchoolData;
import com.bridemex.daishuxueche.bean.UserInfoBean;
import com.bridemex.daishuxueche.customInterface.BooleanCallback;
import com.bridemex.daishuxueche.network.JsonObjectParamsRequest;
import com.bridemex.daishuxueche.util.Api;
import com.bridemex.daishuxueche.util.BaiduLocationOption;
import com.bridemex.daishuxueche.util.ShowDialog;
import com.bridemex.daishuxueche.util.UserUtil;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 我的训练场
 */
public class MySchoolActivity extends AbsHasStatusBarActivity implements View.OnClickListener, Handler.Callback {
    public static final String TAG = "MySchoolActivity";
    private TextView mTitle;
    /**
     * Static, so the selected tab is shared by every instance; initView resets it from the "index"
     * extra, defaulting to 0. Any value other than 1 shows the subject_two list.
     */
    private static int currentIndex = 0;
    private ImageView mSchoolAvatar;
    private TextView mSchoolName;
    private TextView mTvTrainerNum;
    private List<TextView> mTabs;
    private TextView mTab1, mTab2;
    private List<View> mTabUnderLines;
    private View mTabUnder1, mTabUnder2;
    private Handler handler;
    /**
     * Holds the last successful response and stays null until the request returns, so loadListData
     * skips its work until then.
     */
    private MySchoolData mData;
    private TrainerListAdapter mAdapter;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myschool);
    }

    @Override
    protected void initView() {
        currentIndex = getIntent().getIntExtra("index", 0);
        mTitle = (TextView) findViewById(R.id.tv_common_title);
        mTitle.setText("我的训练场");
        findViewById(R.id.ll_right).setVisibility(View.INVISIBLE);
        mSchoolAvatar = (ImageView) findViewById(R.id.school_avatar);
        mSchoolAvatar.setOnClickListener(this);
        mSchoolName = (TextView) findViewById(R.id.tv_school_name);
        mTvTrainerNum = (TextView) findViewById(R.id.tv_trainer_num);
        mTabs = new ArrayList<>();
        mTab1 = (TextView) findViewById(R.id.ke1);
        mTab2 = (TextView) findViewById(R.id.ke2);
        mTabs.add(mTab1);
        mTabs.add(mTab2);
        mTabUnderLines = new ArrayList<>();
        mTabUnder1 = findViewById(R.id.v_under1);
        mTabUnder2 = findViewById(R.id.v_under2);
        mTabUnderLines.add(mTabUnder1);
        mTabUnderLines.add(mTabUnder2);

        listView = (ListView) findViewById(R.id.listview);
        // Starts with no data; loadListData fills the adapter once mData arrives.
        mAdapter = new TrainerListAdapter(mActivity, null);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mActivity, YuyueTrainerActivity.class);
                intent.putExtra("index", currentIndex);
                // Reads from the same list the adapter currently shows, so the position matches
                // the tapped row: tab 1 uses subject_three, any other value subject_two.
                switch (currentIndex) {
                    case 1:
                        intent.putExtra("coach_id", mData.getResData().getSubject_three().get(position).getCoach_id());
                        intent.putExtra("trainerAvatar", mData.getResData().getSubject_three().get(position).getCoach_img());
                        intent.putExtra("trainerName", mData.getResData().getSubject_three().get(position).getCoach_name());
                        break;
                    default:
                        intent.putExtra("coach_id", mData.getResData().getSubject_two().get(position).getCoach_id());
                        intent.putExtra("trainerAvatar", mData.getResData().getSubject_two().get(position).getCoach_img());
                        intent.putExtra("trainerName", mData.getResData().getSubject_two().get(position).getCoach_name());
                        break;
                }
                startActivity(intent);
            }
        });
        // Default result 0; handleMessage changes it to 1 when the server answers with code 2.
        setResult(0);
        // The handler is created on this thread with the activity as its callback. The request
        // callback in responseUpdateInfo posts to it, so it must exist before a response arrives.
        handler = new Handler(this);
    }

    @Override
    protected void bindData() {
        mTab1.setOnClickListener(this);
        mTab2.setOnClickListener(this);
        // Highlights the tab from the intent before any data is loaded.
        changeTabTitle(currentIndex);
        responseUpdateInfo();
        ke23Progress();
    }

    private void ke23Progress() {
        // Progress 9 or 13 shows a prompt whose confirm button opens RechargeActivity; declining
        // or cancelling does nothing, and any other progress shows no prompt.
        switch (UserUtil.with().getProgress(mActivity)) {
            case 9:
            case 13:
                // 弹出补考提示
                ShowDialog.getInstance().confirm(mActivity, "温馨提示", "泪奔，小鼠不开心~，主人要补（bu）考（kao）了（fei）！", "去缴费", "取消", new BooleanCallback() {
                    @Override
                    public void yes() {
                        Intent intent = new Intent(mActivity, RechargeActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void no() {

                    }

                    @Override
                    public void cancel() {

                    }
                });
                break;
        }
    }

    public void responseUpdateInfo() {
        // The request carries the stored ID, mobile and password, the chosen city's ID, and the
        // coordinates held in BaiduLocationOption's static fields, turned into strings.
        UserInfoBean bean = new UserInfoBean("1054", UserUtil.with().getID(mActivity), UserUtil.with().getMobile(mActivity), UserUtil.with().getPwd(mActivity));
        bean.setRegion_id(Citys.getIntance().getPosition().getCity_id());
        bean.setLat(BaiduLocationOption.lat + "");
        bean.setLng(BaiduLocationOption.lng + "");

        sendRequest(new JsonObjectParamsRequest("https://app.drivingschool.example/api", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                dismissProgressDialog();
                HeaderData headerData = JSON.parseObject(response.toString(), HeaderData.class);
                Message msg = new Message();
                // Any code other than 1 goes out as message 0x02, with the code in arg1 and the
                // server text in obj. Code 1 sends the raw response string as 0x01, to be parsed
                // in handleMessage.
                if (headerData.getResCode() != 1) {
                    msg.what = 0x02;
                    msg.arg1 = headerData.getResCode();
                    msg.obj = headerData.getResMsg();
                    handler.sendMessage(msg);
                } else {
                    msg.what = 0x01;
                    msg.obj = response.toString();
                    handler.sendMessage(msg);
                }
            }
        }, errorListener(), Api.getPostParams(bean), Request.Method.POST));
    }

    public void changeTabTitle(int pos) {
        // Walks both tabs so only the one at pos gets red text and a red underline while the other
        // is reset; a pos outside 0 and 1 leaves both unselected.
        for (int i = 0; i < mTabs.size(); i++) {
            if (i == pos) {
                mTabs.get(i).setTextColor(ContextCompat.getColor(mActivity, R.color.app_red_normal));
                mTabUnderLines.get(i).setBackgroundColor(ContextCompat.getColor(mActivity, R.color.app_red_normal));
            } else {
                mTabs.get(i).setTextColor(ContextCompat.getColor(mActivity, R.color.nomal_font_color));
                mTabUnderLines.get(i).setBackgroundColor(ContextCompat.getColor(mActivity, R.color.lineColor_light));
            }
        }
    }

    @Override
    public void onEventMainThread(Object evt) {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == mTab1.getId()) {
            // Clicking the tab already shown does nothing. Otherwise the highlight, the shared
            // index and the list change together, with the index set before loadListData because
            // that method reads currentIndex.
            if (currentIndex != 0) {
                changeTabTitle(0);
                currentIndex = 0;
                loadListData();
            }
        } else if (v.getId() == mTab2.getId()) {
            if (currentIndex != 1) {
                changeTabTitle(1);
                currentIndex = 1;
                loadListData();

            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0x01:
                // If the parse yields null or empty, the header and list are left as they were.
                mData = JSON.parseObject((String) msg.obj, MySchoolData.class);
                if (!Api.isNullOrEmpty(mData)) {
                    loadMySchoolInfo();
                    loadListData();
                }
                break;
            case 0x02:
                Api.toastMsg(mActivity, (String) msg.obj);
                // Code 2 sets result 1 before closing so the launching screen can react; other
                // failure codes only show the message.
                if (msg.arg1 == 2) {
                    setResult(1);
                    finish();
                }
                break;

        }
        // Returning false reports the message as not handled by this callback.
        return false;
    }

    /**
     * 加载训练场信息
     */
    public void loadMySchoolInfo() {
        // Each field is set only when the server sent a value, so empty ones keep what the layout
        // shows; Ion fetches the image straight into the avatar view.
        if (!Api.isNullOrEmpty(mData.getResData().getPlace_img())) {
            Ion.with(mSchoolAvatar).load(mData.getResData().getPlace_img());
        }
        if (!Api.isNullOrEmpty(mData.getResData().getPlace_title()))
            mSchoolName.setText(mData.getResData().getPlace_title());
        if (!Api.isNullOrEmpty(mData.getResData().getNumber())) mTvTrainerNum.setText("(该训练场有" + mData.getResData().getNumber() + "名教练)");
    }

    /**
     * 加载列表数据
     */
    public void loadListData() {
        // Does nothing before data arrives; otherwise it swaps the adapter's list to match
        // currentIndex and asks the list to redraw.
        if (!Api.isNullOrEmpty(mData)) {
            switch (currentIndex) {
                case 1:
                    mAdapter.setmData(mData.getResData().getSubject_three());
                    mAdapter.notifyDataSetChanged();
                    break;
                default:
                    mAdapter.setmData(mData.getResData().getSubject_two());
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

}
