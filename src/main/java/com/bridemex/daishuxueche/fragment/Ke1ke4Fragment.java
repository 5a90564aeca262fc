/*
 * Shows the subject-one or subject-four practice screen: it loads the question bank, sorts it into
 * right, wrong, unanswered and collected lists, and opens practice, exam and web screens. initView
 * must run first, because it creates the lists and the Handler. startLoadData then either reads
 * the bank from mAcache or calls requestData. Network replies are posted to handleMessage, which
 * caches the bank and may call requestCountData; that reply rewrites the cached answer map and
 * mock-exam records through setExamData and setMkData. onResume rebuilds the score and counts from
 * mAcache, whose keys are built from TAG, subjectId and modelId.
 */
package com.bridemex.daishuxueche.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.bridemex.daishuxueche.R;
import com.bridemex.daishuxueche.activity.EnterMockActivity;
import com.bridemex.daishuxueche.activity.ExamActivity;
import com.bridemex.daishuxueche.activity.ExamRecordActivity;
import com.bridemex.daishuxueche.activity.ExamResultActivity;
import com.bridemex.daishuxueche.activity.LxListActivity;
import com.bridemex.daishuxueche.activity.RankExamScoreActivity;
import com.bridemex.daishuxueche.activity.WebViewActivity;
import com.bridemex.daishuxueche.bean.AnswerData;
import com.bridemex.daishuxueche.bean.DownloadCountBean;
import com.bridemex.daishuxueche.bean.DownloadCountData;
import com.bridemex.daishuxueche.bean.DownloadMkData;
import com.bridemex.daishuxueche.bean.ExamBean;
import com.bridemex.daishuxueche.bean.ExamEntity;
import com.bridemex.daishuxueche.bean.ExamIdData;
import com.bridemex.daishuxueche.bean.ExamQuestionData;
import com.bridemex.daishuxueche.bean.HeaderData;
import com.bridemex.daishuxueche.bean.HeaderImgData;
import com.bridemex.daishuxueche.bean.MockExamCountEntity;
import com.bridemex.daishuxueche.network.JsonObjectParamsRequest;
import com.bridemex.daishuxueche.network.NetworkUtils;
import com.bridemex.daishuxueche.service.ExamImageDowloadService;
import com.bridemex.daishuxueche.util.Api;
import com.bridemex.daishuxueche.util.Evt;
import com.bridemex.daishuxueche.util.GlideImageLoader;
import com.bridemex.daishuxueche.util.ShowDialog;
import com.bridemex.daishuxueche.util.UserUtil;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 科一科四
 */

public class Ke1ke4Fragment extends AbsFragment implements View.OnClickListener, Handler.Callback {

    /**
     * Prefix for every cache key this screen reads or writes. The launched activities receive keys
     * built from it, so changing it hides all data already cached.
     */
    public static final String TAG = "Ke1ke4Fragment";

    /**
     * Limited to "1" or "4" by setSubjectId; modelId stays "1" unless changed here. Both values go
     * into every cache key and every request.
     */
    private String subjectId = "1";
    private String modelId = "1";
    private Banner mBanner;
    private LinearLayout mRlSxlx, mRlZjlx, mRlSjlx, mRlZxlx, mRlMnks;
    private LinearLayout mLlScore;
    private TextView mTvSocreTitle, mTvSocre;
    private RelativeLayout mRlGauge, mRlExamRecord, mRlXcgl, mRlRankScore;
    private RelativeLayout mRlRight, mRlError, mRlNoanswer, mRlCollect;

    private TextView mTvGauge, mTvRightNum, mTvErrorNum, mTvNoAnswerNum, mTvCollectNum;
    /**
     * Image URLs in the same order as the header image list, so a banner click position indexes
     * both.
     */
    private List<String> images = new ArrayList<>();
    private ExamBean mBean;
    /**
     * mData is the full question bank. The four subset lists hold the same element objects,
     * regrouped by initCountData.
     */
    private List<ExamQuestionData.ResDataEntity> mData, mErrorData, mRightData, mNoAnswerData, mCollectData;
    /**
     * Exam id mapped to the saved answer state; loaded from the countKey cache entry and rebuilt
     * from the server by setExamData.
     */
    private HashMap<String, AnswerData> mAnswerDatasCount;
    private Handler handler;
    private HeaderImgData headerImgData;

    /**
     * Reused wrapper. Its resData is set to one subset only long enough to serialize it, then set
     * back to null.
     */
    private ExamQuestionData mTmpData;

    /**
     * Returns false and leaves the current value unchanged for anything other than "1" or "4". It
     * must be called before startLoadData, since the cache keys and request beans read subjectId
     * there.
     */
    public boolean setSubjectId(String subjectId) {
        if (!"1".equals(subjectId) && !"4".equals(subjectId)) {
            return false;
        }
        this.subjectId = subjectId;
        return true;
    }

    /**
     * The bundle is only attached as arguments; no argument is read anywhere in this class.
     */
    public static Ke1ke4Fragment newInstance(Bundle bundle) {
        Ke1ke4Fragment fragment = new Ke1ke4Fragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onInflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ke1, container, false);
    }

    @Override
    public void onClick(View v) {
        // Every button is blocked without a network, including the subset buttons that only read
        // data already in memory.
        if (!NetworkUtils.isNetworkAvailable(mActivity)) {
            ShowDialog.getInstance().alert(mActivity, "温馨提示",
                    "未检测到网络，请检查您的网络状态。", "我知道了", null);
            return;
        }
        Intent intent;
        // countKey orders modelId before subjectId, while dataKey orders subjectId first. For
        // subject "4" and model "1" they are "Ke1ke4Fragment14countKey" and "Ke1ke4Fragment41".
        // The answer map written under countKey is what initCountData reads back on resume.
        if (v.getId() == mRlSxlx.getId()) {
            intent = new Intent(mActivity, ExamActivity.class);
            intent.putExtra("title", "顺序练习");
            intent.putExtra("subjectId", subjectId);
            intent.putExtra("modelId", modelId);
            // Sequential practice passes model 1 and examSubject 0; the random branch below passes
            // model 2 and no examSubject.
            intent.putExtra("model", 1);
            intent.putExtra("countKey", TAG + modelId + subjectId + "countKey");
            intent.putExtra("dataKey", TAG + subjectId + modelId);
            intent.putExtra("examSubject", 0);
            startActivity(intent);
        } else if (v.getId() == mRlZjlx.getId()) {
            intent = new Intent(mActivity, LxListActivity.class);
            intent.putExtra("title", "章节练习");
            intent.putExtra("subjectId", subjectId);
            intent.putExtra("modelId", modelId);
            intent.putExtra("subjectModelId", "1009");
            intent.putExtra("countKey", TAG + modelId + subjectId + "countKey");
            startActivity(intent);
        } else if (v.getId() == mRlSjlx.getId()) {
            intent = new Intent(mActivity, ExamActivity.class);
            intent.putExtra("title", "随机练习");
            intent.putExtra("subjectId", subjectId);
            intent.putExtra("modelId", modelId);
            intent.putExtra("model", 2);
            intent.putExtra("countKey", TAG + modelId + subjectId + "countKey");
            intent.putExtra("dataKey", TAG + subjectId + modelId);
            startActivity(intent);
        } else if (v.getId() == mRlZxlx.getId()) {
            intent = new Intent(mActivity, LxListActivity.class);
            intent.putExtra("title", "专项练习");
            intent.putExtra("subjectId", subjectId);
            intent.putExtra("modelId", modelId);
            intent.putExtra("subjectModelId", "1011");
            intent.putExtra("countKey", TAG + modelId + subjectId + "countKey");
            startActivity(intent);
        } else if (v.getId() == mRlMnks.getId()) {
            intent = new Intent(mActivity, EnterMockActivity.class);
            intent.putExtra("subjectId", subjectId);
            intent.putExtra("modelId", modelId);
            startActivity(intent);
        } else if (v.getId() == mRlGauge.getId()) {
            intent = new Intent(mActivity, WebViewActivity.class);
            if ("1".equals(subjectId)) {
                intent.putExtra("title", "科一考规");
                intent.putExtra("KEY_WEB_URL", "https://app.learner.example/subjectOne");
            } else {
                intent.putExtra("title", "科四考规");
                intent.putExtra("KEY_WEB_URL", "https://app.learner.example/subjectFour");
            }
            startActivity(intent);
        } else if (v.getId() == mRlExamRecord.getId()) {
            intent = new Intent(mActivity, ExamRecordActivity.class);
            intent.putExtra("subjectId", subjectId);
            intent.putExtra("modelId", modelId);
            startActivity(intent);
        } else if (v.getId() == mRlRankScore.getId()) {
            intent = new Intent(mActivity, RankExamScoreActivity.class);
            intent.putExtra("subjectId", subjectId);
            intent.putExtra("modelId", modelId);
            startActivity(intent);
        } else if (v.getId() == mLlScore.getId()) {
            if (Api.isNullOrEmpty(highestScoreTimes)) {
                ShowDialog.getInstance().alert(mActivity, "温馨提示", "您还没有参加过模拟考试,还没有考试记录。", "我知道了", null);
            } else {
                intent = new Intent(mActivity, ExamResultActivity.class);
                // The attempt number is passed as a string; for example "3" opens the third stored
                // attempt.
                intent.putExtra("times", "" + highestScoreTimes);
                intent.putExtra("modelId", modelId);
                intent.putExtra("subjectId", subjectId);
                startActivity(intent);
            }
        } else if (v.getId() == mRlXcgl.getId()) {
            intent = new Intent(mActivity, WebViewActivity.class);
            intent.putExtra("title", "学车攻略");
            // The article page URL ends with the subject id, for example ".../article/4".
            intent.putExtra("KEY_WEB_URL", "https://app.learner.example/article/" + subjectId);
            startActivity(intent);
        } else if (v.getId() == mRlRight.getId()) {
            if (mRightData.size() <= 0) {
                Api.toastMsg(mActivity, "答对试题为零");
                return;
            } else {
                mTmpData.setResData(mRightData);
                intent = new Intent(mActivity, ExamActivity.class);
                String key = TAG + subjectId + modelId + "right";
                mAcache.put(key, JSON.toJSONString(mTmpData));
                // Clearing resData after serializing keeps the shared wrapper from holding a
                // subset until the next click.
                mTmpData.setResData(null);
                intent.putExtra("title", "答对题");
                intent.putExtra("modelId", modelId);
                intent.putExtra("subjectId", subjectId);
                intent.putExtra("model", 1);
                intent.putExtra("countKey", TAG + modelId + subjectId + "countKey");
                intent.putExtra("dataKey", key);
                startActivity(intent);
            }
        } else if (v.getId() == mRlError.getId()) {
            // Wrong answers are cached under the "error" suffix; the steps match the right-answer
            // branch.
            if (mErrorData.size() <= 0) {
                Api.toastMsg(mActivity, "答错试题为零");
                return;
            } else {
                mTmpData.setResData(mErrorData);
                String key = TAG + subjectId + modelId + "error";
                mAcache.put(key, JSON.toJSONString(mTmpData));
                mTmpData.setResData(null);
                intent = new Intent(mActivity, ExamActivity.class);
                intent.putExtra("title", "答错题");
                intent.putExtra("modelId", modelId);
                intent.putExtra("subjectId", subjectId);
                intent.putExtra("model", 1);
                intent.putExtra("countKey", TAG + modelId + subjectId + "countKey");
                intent.putExtra("dataKey", key);
                startActivity(intent);
            }
        } else if (v.getId() == mRlNoanswer.getId()) {
            // Unanswered questions are cached under the "noanswer" suffix; the steps match the
            // right-answer branch.
            if (mNoAnswerData.size() <= 0) {
                Api.toastMsg(mActivity, "未答试题为零");
                return;
            } else {
                mTmpData.setResData(mNoAnswerData);
                String key = TAG + subjectId + modelId + "noanswer";
                mAcache.put(key, JSON.toJSONString(mTmpData));
                mTmpData.setResData(null);
                intent = new Intent(mActivity, ExamActivity.class);
                intent.putExtra("title", "未答题");
                intent.putExtra("modelId", modelId);
                intent.putExtra("subjectId", subjectId);
                intent.putExtra("model", 1);
                intent.putExtra("countKey", TAG + modelId + subjectId + "countKey");
                intent.putExtra("dataKey", key);
                startActivity(intent);
            }
        } else if (v.getId() == mRlCollect.getId()) {
            // Collected questions are cached under the "collect" suffix; the steps match the
            // right-answer branch.
            if (mCollectData.size() <= 0) {
                Api.toastMsg(mActivity, "收藏试题为零");
                return;
            } else {
                mTmpData.setResData(mCollectData);
                String key = TAG + subjectId + modelId + "collect";
                mAcache.put(key, JSON.toJSONString(mTmpData));
                mTmpData.setResData(null);
                intent = new Intent(mActivity, ExamActivity.class);
                intent.putExtra("title", "收藏题");
                intent.putExtra("modelId", modelId);
                intent.putExtra("subjectId", subjectId);
                intent.putExtra("model", 1);
                intent.putExtra("countKey", TAG + modelId + subjectId + "countKey");
                intent.putExtra("dataKey", key);
                startActivity(intent);
            }
        }
    }


    @Override
    public void initView(View view, Bundle savedInstanceState) {
        mBanner = (Banner) mRootView.findViewById(R.id.banner);
        mRlSxlx = (LinearLayout) mRootView.findViewById(R.id.custom_btn1);
        mRlZjlx = (LinearLayout) mRootView.findViewById(R.id.custom_btn2);
        mRlSjlx = (LinearLayout) mRootView.findViewById(R.id.custom_btn3);
        mRlZxlx = (LinearLayout) mRootView.findViewById(R.id.custom_btn4);
        mRlMnks = (LinearLayout) mRootView.findViewById(R.id.custom_btn5);
        mRlSxlx.setOnClickListener(this);
        mRlZjlx.setOnClickListener(this);
        mRlSjlx.setOnClickListener(this);
        mRlZxlx.setOnClickListener(this);
        mRlMnks.setOnClickListener(this);

        mLlScore = (LinearLayout) mRootView.findViewById(R.id.ll_score);
        mLlScore.setOnClickListener(this);

        mTvSocreTitle = (TextView) mRootView.findViewById(R.id.tv_scroe_title);
        mTvSocre = (TextView) mRootView.findViewById(R.id.tv_score);

        mRlGauge = (RelativeLayout) mRootView.findViewById(R.id.rl_gauge);
        mRlExamRecord = (RelativeLayout) mRootView.findViewById(R.id.rl_exam_record);
        mRlXcgl = (RelativeLayout) mRootView.findViewById(R.id.rl_xcgl);
        mRlRankScore = (RelativeLayout) mRootView.findViewById(R.id.rl_rank_score);
        mTvGauge = (TextView) mRootView.findViewById(R.id.tv_gauge);
        mRlGauge.setOnClickListener(this);
        mRlExamRecord.setOnClickListener(this);
        mRlXcgl.setOnClickListener(this);
        mRlRankScore.setOnClickListener(this);

        mRlRight = (RelativeLayout) mRootView.findViewById(R.id.rl_right);
        mRlError = (RelativeLayout) mRootView.findViewById(R.id.rl_error);
        mRlNoanswer = (RelativeLayout) mRootView.findViewById(R.id.rl_noanswer);
        mRlCollect = (RelativeLayout) mRootView.findViewById(R.id.rl_collect);

        mRlRight.setOnClickListener(this);
        mRlError.setOnClickListener(this);
        mRlNoanswer.setOnClickListener(this);
        mRlCollect.setOnClickListener(this);
        mTvRightNum = (TextView) mRootView.findViewById(R.id.tv_num1);
        mTvErrorNum = (TextView) mRootView.findViewById(R.id.tv_num2);
        mTvNoAnswerNum = (TextView) mRootView.findViewById(R.id.tv_num3);
        mTvCollectNum = (TextView) mRootView.findViewById(R.id.tv_num4);
        mData = new ArrayList<>();
        mAnswerDatasCount = new HashMap<>();
        mErrorData = new ArrayList<>();
        mRightData = new ArrayList<>();
        mNoAnswerData = new ArrayList<>();
        mCollectData = new ArrayList<>();
        mTmpData = new ExamQuestionData();
        // The Handler is bound to the looper of the thread that runs initView, so handleMessage
        // and its view updates run on that thread.
        handler = new Handler(this);
    }

    @Override
    public void startLoadData() {
        // Only subject four relabels the rules and score titles; subject one keeps the layout's
        // own text.
        if ("4".equals(subjectId)) {
            mTvGauge.setText("科四考规");
            mTvSocreTitle.setText("你科目四预测成绩");
        }
        // The request bean carries the subject and model ids; "1014" is passed to ExamBean as
        // given.
        mBean = new ExamBean("1014");
        mBean.setSubject_id(subjectId);
        mBean.setModel_id(modelId);
        // An empty cached bank triggers a network fetch. Otherwise the cached JSON is parsed, and
        // every question starts in the unanswered list until initCountData moves the answered ones
        // out.
        if (Api.isNullOrEmpty(mAcache.getAsString(TAG + subjectId + modelId))) {
            requestData();
        } else {
            mData.addAll(JSON.parseObject(mAcache.getAsString(TAG + subjectId + modelId), ExamQuestionData.class).getResData());
            mNoAnswerData.addAll(mData);
            // The count sync runs only for a logged-in user whose sync flag for the current
            // subject is still false. After a successful sync, handleMessage sets that flag, so
            // the upload runs at most once per subject.
            if (!Api.isNullOrEmpty(UserUtil.with().getID(mActivity)) &&
                    (("1".equals(subjectId) && !UserUtil.with().getSynchronizeKe1(mActivity)) ||
                            ("4".equals(subjectId) && !UserUtil.with().getSynchronizeKe4(mActivity)))) {
                requestCountData();
            }
            // The image download service receives the cache key of the bank, not the bank itself.
            Intent intent1 = new Intent(mActivity, ExamImageDowloadService.class);
            intent1.putExtra("acacheKey", TAG + subjectId + modelId);
            mActivity.startService(intent1);
        }
    }

    public void requestData() {
        // Posts mBean to the API. A resCode other than 1 is sent as arg1 0 with the server
        // message; any other reply is sent as arg1 1 with the raw JSON, so handleMessage can cache
        // it as is. Error replies go to the inherited errorListener.
        showProgressDialog();
        JsonObjectParamsRequest request = new JsonObjectParamsRequest(
                "https://app.learner.example/api",
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        dismissProgressDialog();
                        HeaderData headerData = JSON.parseObject(response.toString(), HeaderData.class);
                        // Parsing happens in the listener; list and view updates are left to
                        // handleMessage through the Handler.
                        Message msg = new Message();
                        if (headerData.getResCode() != 1) {
                            msg.what = DOWNLOAD_EXAM_DATA;
                            msg.arg1 = 0;
                            msg.obj = headerData.getResMsg();
                            handler.sendMessage(msg);
                        } else {
                            msg.what = DOWNLOAD_EXAM_DATA;
                            msg.arg1 = 1;
                            msg.obj = response.toString();
                            handler.sendMessage(msg);
                        }
                    }
                },
                errorListener(),
                Api.getPostParams(mBean), Request.Method.POST);
        sendRequest(request);
    }

    public void requestCountData() {
        // initCountData runs first so mAnswerDatasCount holds the cached answers before getCount
        // reads it. The request then uploads the local right, wrong, collected and untouched id
        // lists and the mock-exam records, and the server reply is handled under
        // DOWNLOAD_COUNT_DATA.
        showProgressDialog();
        initCountData();
        DownloadCountBean bean = new DownloadCountBean("1038",
                UserUtil.with().getID(mActivity),
                UserUtil.with().getMobile(mActivity), UserUtil.with().getPwd(mActivity), modelId, subjectId);
        // Type codes for getCount: 0 right, 1 wrong, 2 collected, 3 neither answered nor
        // collected.
        bean.setRight(getCount(0));
        bean.setError(getCount(1));
        bean.setCollection(getCount(2));
        bean.setUncollection(getCount(3));
        bean.setMk(getMk());
        JsonObjectParamsRequest request = new JsonObjectParamsRequest(
                "https://app.learner.example/api",
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        dismissProgressDialog();
                        HeaderData headerData = JSON.parseObject(response.toString(), HeaderData.class);
                        Message msg = new Message();
                        if (headerData.getResCode() != 1) {
                            msg.what = DOWNLOAD_COUNT_DATA;
                            msg.arg1 = 0;
                            msg.obj = headerData.getResMsg();
                            handler.sendMessage(msg);
                        } else {
                            msg.what = DOWNLOAD_COUNT_DATA;
                            msg.arg1 = 1;
                            msg.obj = response.toString();
                            handler.sendMessage(msg);
                        }
                    }
                },
                errorListener(),
                Api.getPostParams(bean), Request.Method.POST);
        sendRequest(request);
    }

    @Override
    public void onEventMainThread(Object eventObj) {
        // Reacts only to an Evt whose requestType is "UPDATELEARN_SILDERIMG" with statusCode 200.
        // It then reloads the banner from the "LearnFragment" cache entry, which may be written by
        // another screen.
        if (eventObj instanceof Evt) {
            if (((Evt) eventObj).requestType.equals("UPDATELEARN_SILDERIMG") && ((Evt) eventObj).statusCode == 200) {
                if (!Api.isNullOrEmpty(mAcache.getAsString("LearnFragment"))) {
                    headerImgData = JSON.parseObject(mAcache.getAsString("LearnFragment"), HeaderImgData.class);
                    loadSliderImages();
                }
            }
        }
    }

    @Override
    public void onStart() {
        // Auto-play follows the fragment's visible lifetime: it starts in onStart and stops in
        // onStop.
        mBanner.startAutoPlay();
        super.onStart();
    }

    @Override
    public void onStop() {
        mBanner.stopAutoPlay();
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner is filled from cache only while headerImgData is still empty. Score and
        // counts are rebuilt on every resume, so answers saved by a practice screen show up on
        // return.
        if (Api.isNullOrEmpty(headerImgData) && !Api.isNullOrEmpty(mAcache.getAsString("LearnFragment"))) {
            headerImgData = JSON.parseObject(mAcache.getAsString("LearnFragment"), HeaderImgData.class);
            loadSliderImages();
        }
        initScoreData();
        initCountData();
    }

    public void initScoreData() {
        // Skipped when getProgress returns 1. Otherwise it reads the best attempt number, then
        // that attempt's entry, stored as "score=>usedMillis=>time". For example
        // "96=>1200000=>..." sets mockScore to 96 and useTime to 1200000.
        if (UserUtil.with().getProgress(mActivity) != 1) {
            highestScoreTimes = mAcache.getAsString("highestScoreTimes" + modelId + subjectId);
            mockExamScore = mAcache.getAsString("MockExamScore" + modelId + subjectId + highestScoreTimes);
            if (!Api.isNullOrEmpty(mockExamScore)) {
                String[] strs = mockExamScore.split("=>");
                // A malformed entry throws NumberFormatException here, and a value with no "=>"
                // throws ArrayIndexOutOfBoundsException on strs[1].
                mockScore = Integer.parseInt(strs[0]);
                useTime = Long.parseLong(strs[1]);
                mTvSocre.setText("" + mockScore);
            }
        }
    }

    //顺序。答对，答错，收藏，未答
    public void initCountData() {
        // The map is reloaded from the countKey cache entry on each call, so it always reflects
        // the last saved answers rather than adding to earlier state.
        mAnswerDatasCount.clear();
        if (!Api.isNullOrEmpty(Api.string2HashMap(mAcache.getAsString(TAG + modelId + subjectId + "countKey")))) {
            mAnswerDatasCount.putAll(Api.string2HashMap(mAcache.getAsString(TAG + modelId + subjectId + "countKey")));
        }
        // With saved answers, every subset is rebuilt: unanswered starts as the whole bank. Each
        // answered id is removed from it and added to right or wrong, and each collected id also
        // goes to collected, so one question can be both right and collected. Ids not in mData are
        // ignored. For example, bank A, B, C with A answered right and B collected only gives
        // right [A], collected [B] and unanswered [B, C].
        if (!mAnswerDatasCount.isEmpty()) {
            mNoAnswerData.clear();
            mErrorData.clear();
            mRightData.clear();
            mCollectData.clear();
            mNoAnswerData.addAll(mData);
            Iterator iter = mAnswerDatasCount.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                AnswerData data = (AnswerData) entry.getValue();
                String key = entry.getKey().toString();
                for (int i = 0; i < mData.size(); i++) {
                    if (mData.get(i).getExam_id().equals(key)) {
                        if (data.isAnswer()) {
                            // Only the first matching element is removed, so a repeated id in the
                            // bank leaves its other copies counted as unanswered.
                            for (int j = 0; j < mNoAnswerData.size(); j++) {
                                if (mNoAnswerData.get(j).getExam_id().equals(key)) {
                                    mNoAnswerData.remove(j);
                                    break;
                                }
                            }

                            if (data.getRight()) {
                                mRightData.add(mData.get(i));
                            } else {
                                mErrorData.add(mData.get(i));
                            }
                        }
                        if (data.isCollect()) {
                            mCollectData.add(mData.get(i));
                        }
                        // Stops after the first question whose id matches, so each map entry is
                        // placed at most once.
                        break;
                    }
                }
            }
            mTvRightNum.setText("" + mRightData.size());
            mTvErrorNum.setText("" + mErrorData.size());
            mTvCollectNum.setText("" + mCollectData.size());
            mTvNoAnswerNum.setText("" + mNoAnswerData.size());
        } else if (mNoAnswerData.size() > 0) {
            mCollectData.clear();
            mTvCollectNum.setText("" + mCollectData.size());
            mTvNoAnswerNum.setText("" + mNoAnswerData.size());
        }
    }

    private void loadSliderImages() {
        // Returns when no header data is loaded or the image list is empty, leaving any earlier
        // banner in place.
        if (Api.isNullOrEmpty(headerImgData) || headerImgData.getResData().getHeader_img().isEmpty()) {
            return;
        }
        images.clear();
        for (int i = 0; i < headerImgData.getResData().getHeader_img().size(); i++) {
            images.add(headerImgData.getResData().getHeader_img().get(i).getImg());
        }
        //设置banner样式
        mBanner.setBannerStyle(1);
        //设置图片加载器
        mBanner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        mBanner.setImages(images);
        //设置banner动画效果
        mBanner.setBannerAnimation(Transformer.DepthPage);
        //设置自动轮播
        mBanner.isAutoPlay(true);
        //设置指示器位置（当banner模式中有指示器时）
        mBanner.setIndicatorGravity(6);
        // Slides advance every 4000 milliseconds.
        mBanner.setDelayTime(4000);
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The click position indexes the header image list, which is valid because images
                // was filled from that list in the same order.
                String url = headerImgData.getResData().getHeader_img().get(position).getImg_url();
                if (Api.isNullOrEmpty(url)) {
                    Api.toastMsg(mActivity, "活动页面网址为空!");
                } else {
                    Intent intent = new Intent(mActivity, WebViewActivity.class);
                    intent.putExtra("title", "活动页面");
                    intent.putExtra("KEY_WEB_URL", url);
                    mActivity.startActivity(intent);
                }
            }
        });
        //banner设置方法全部调用完毕时最后调用
        mBanner.start();
    }

    /**
     * what codes posted by requestData and requestCountData; arg1 1 means success and arg1 0 means
     * a server error message in obj.
     */
    private final int DOWNLOAD_EXAM_DATA = 0;
    private final int DOWNLOAD_COUNT_DATA = 1;

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case DOWNLOAD_EXAM_DATA:
                if (msg.arg1 == 0) {
                    Api.toastMsg(mActivity, (String) msg.obj);
                } else {
                    ExamQuestionData questionData = JSON.parseObject((String) msg.obj, ExamQuestionData.class);
                    if (!Api.isNullOrEmpty(questionData.getResData())) {
                        // The downloaded questions are appended, not swapped in. This path is only
                        // reached when the bank cache was empty, so mData starts empty here.
                        mData.addAll(questionData.getResData());
                        mNoAnswerData.addAll(mData);
                        mTvNoAnswerNum.setText("" + mNoAnswerData.size());
                        // Caching the raw JSON means the next startLoadData takes the cached path
                        // and skips the download.
                        mAcache.put(TAG + subjectId + modelId, (String) msg.obj);
                        Intent intent1 = new Intent(mActivity, ExamImageDowloadService.class);
                        intent1.putExtra("acacheKey", TAG + subjectId + modelId);
                        mActivity.startService(intent1);
                        if (!Api.isNullOrEmpty(UserUtil.with().getID(mActivity)) &&
                                (("1".equals(subjectId) && !UserUtil.with().getSynchronizeKe1(mActivity)) ||
                                        ("4".equals(subjectId) && !UserUtil.with().getSynchronizeKe4(mActivity)))) {
                            requestCountData();
                        }
                    }
                }
                break;
            case DOWNLOAD_COUNT_DATA:
                if (msg.arg1 == 0) {
                    Api.toastMsg(mActivity, (String) msg.obj);
                } else {
                    // Replaces the local answer map and mock-exam records with the server data,
                    // then marks this subject as synchronized. This stops startLoadData and
                    // handleMessage from uploading again.
                    DownloadCountData data = JSON.parseObject((String) msg.obj, DownloadCountData.class);
                    setExamData(data);
                    setMkData(data);
                    if ("1".equals(subjectId)) {
                        UserUtil.with().saveSynchronizeKe1(mActivity, true);
                    } else if ("4".equals(subjectId)) {
                        UserUtil.with().saveSynchronizeKe4(mActivity, true);
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * mockExamScore holds the raw "score=>ms=>time" string, and highestScoreTimes holds the best
     * attempt number as a string read by onClick. mockScore and useTime are the parsed parts.
     */
    private String mockExamScore;
    private String highestScoreTimes;
    private int mockScore;
    private Long useTime;

    /**
     * Returns the trimmed text of one top-level field, or an empty string when the input is empty,
     * is not valid JSON, or lacks the field, because JSONObject.get throws JSONException for a
     * missing key. Callers use it as a presence check before parsing.
     */
    private String getJsonStrForTitle(String jsonStr, String title) {
        String retStr = "";
        if (!Api.isNullOrEmpty(jsonStr)) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(jsonStr);
                retStr = jsonObject.get(title).toString().trim();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return retStr;
    }

    /**
     * Returns a comma-joined list of exam ids from mAnswerDatasCount that fit the type code. It
     * returns an empty string when the cache entry is empty or nothing matches. For example, two
     * right answers A and B with type 0 give "A,B" or "B,A", because HashMap iteration order is
     * not fixed.
     */
    public String getCount(int type) {
        String str = "";
        String countStr = mAcache.getAsString(TAG + modelId + subjectId + "countKey");
        if (!Api.isNullOrEmpty(countStr)) {
            Api.string2HashMap(countStr);
            Iterator iter = mAnswerDatasCount.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                AnswerData data = (AnswerData) entry.getValue();
                String key = entry.getKey().toString();
                if ((type == 0 && data.isAnswer() && data.getRight()) ||//顺序。答对，答错，收藏，未答
                        (type == 1 && data.isAnswer() && !data.getRight()) ||
                        (type == 2 && data.isCollect()) ||
                        (type == 3 && !data.isAnswer() && !data.isCollect())) {
                    str = str + key + ",";
                }
            }
            if (!Api.isNullOrEmpty(str)) {
                // Cuts the trailing comma added after the last id.
                str = str.substring(0, str.lastIndexOf(","));
            }
        }
        return str;
    }

    public List<MockExamCountEntity> getMk() {
        // Builds one record per stored attempt, from 1 up to the "times" count. Each record gets
        // its score, its used time converted from milliseconds to seconds, and a formatted
        // timestamp. Its paper pairs each exam id with the chosen answer, or "" when it was left
        // unanswered. For example, "90=>1500000=>t" gives score 90 and used_time 1500.
        List<MockExamCountEntity> list = new ArrayList<>();
        String timesStr = mAcache.getAsString("times" + modelId + subjectId);
        if (!Api.isNullOrEmpty(timesStr)) {
            // A non-numeric times value throws NumberFormatException. Attempts without a score
            // entry still get a paper but keep the entity's default score fields.
            for (int i = 1; i <= Integer.parseInt(timesStr); i++) {
                MockExamCountEntity entity = new MockExamCountEntity();
                String scoreString = mAcache.getAsString("MockExamScore" + modelId + subjectId + i);
                if (!Api.isNullOrEmpty(scoreString)) {
                    String[] strs = scoreString.split("=>");
                    entity.setScore(Integer.parseInt(strs[0]));
                    entity.setUsed_time(Long.parseLong(strs[1]) / 1000);
                    entity.setTime(Api.convert2String(Long.parseLong(strs[2]), "yyyy-MM-dd HH:mm:ss"));
                }

                List<ExamEntity> examEntities = new ArrayList<>();
                String examStr = mAcache.getAsString("mockData" + modelId + subjectId + i);
                ExamQuestionData data = JSON.parseObject(examStr, ExamQuestionData.class);
                HashMap<String, AnswerData> mMkAnswerDatas = Api.string2HashMap(
                        mAcache.getAsString("answerDatas" + modelId + subjectId + i + ""));
                for (int j = 0; j < data.getResData().size(); j++) {
                    ExamEntity examEntity = new ExamEntity();
                    examEntity.setExam_id(data.getResData().get(j).getExam_id());
                    String answer = "";
                    if (!Api.isNullOrEmpty(mMkAnswerDatas.get(data.getResData().get(j).getExam_id()))) {
                        answer = mMkAnswerDatas.get(data.getResData().get(j).getExam_id()).getChoiceAnswer();
                    }
                    examEntity.setAnswer(answer);
                    examEntities.add(examEntity);
                }
                entity.setExam_paper(examEntities);
                list.add(entity);
            }
        }
        return list;
    }

    public void setExamData(DownloadCountData data) {
        // The map and its cache entry are emptied before the rebuild; the put at the end replaces
        // the empty entry with the rebuilt map.
        mAnswerDatasCount.clear();
        mAcache.put(TAG + modelId + subjectId + "countKey", "");
        String rightExamIds = getJsonStrForTitle(data.getResData().getRight(), "list");//用户顺序答对试题id
        String errExamIds = getJsonStrForTitle(data.getResData().getError(), "list");//用户顺序答错试题id
        String collectExamIds = getJsonStrForTitle(data.getResData().getCollection(), "list");//用户收藏试题id
        if (!Api.isNullOrEmpty(rightExamIds)) {
            // Ids in the right list become answered-right entries. Ids also in the wrong list are
            // then overwritten as answered-wrong, because put replaces the earlier value.
            ExamIdData examIdData = JSON.parseObject(data.getResData().getRight(), ExamIdData.class);
            for (int i = 0; i < examIdData.getList().size(); i++) {
                mAnswerDatasCount.put(examIdData.getList().get(i).getExam_id(),
                        new AnswerData(true, null, true, false));
            }
        }
        if (!Api.isNullOrEmpty(errExamIds)) {
            ExamIdData examIdData = JSON.parseObject(data.getResData().getError(), ExamIdData.class);
            for (int i = 0; i < examIdData.getList().size(); i++) {
                mAnswerDatasCount.put(examIdData.getList().get(i).getExam_id(),
                        new AnswerData(true, null, false, false));
            }
        }
        // A collected id that already has an entry keeps its answer state and gains the collected
        // flag. Otherwise a new collected, unanswered entry is added.
        if (!Api.isNullOrEmpty(collectExamIds)) {
            ExamIdData examIdData = JSON.parseObject(data.getResData().getCollection(), ExamIdData.class);
            for (int i = 0; i < examIdData.getList().size(); i++) {
                if (!Api.isNullOrEmpty(mAnswerDatasCount.get(examIdData.getList().get(i).getExam_id()))) {
                    mAnswerDatasCount.get(examIdData.getList().get(i).getExam_id()).setCollect(true);
                } else {
                    mAnswerDatasCount.put(examIdData.getList().get(i).getExam_id(),
                            new AnswerData(false, null, false, true));
                }
            }
        }
        // The rebuilt map is saved under countKey and the lists and labels are refreshed from it
        // at once.
        mAcache.put(TAG + modelId + subjectId + "countKey", Api.hashMap2String(mAnswerDatasCount));
        initCountData();
    }

    public void clearMkData() {
        // Clears the best-attempt and attempt-count values so readers see no attempts until
        // setMkData writes new ones. The per-attempt entries stay in the cache but are not read
        // without a count.
        mAcache.put("highestScoreTimes" + modelId + subjectId, "");
        mAcache.put("times" + modelId + subjectId, "");
    }

    public void setMkData(DownloadCountData data) {
        // Does nothing when the server sent no mock data, so existing local records are kept.
        String mk = data.getResData().getMk();
        if (!Api.isNullOrEmpty(mk)) {
            clearMkData();
            // The server sends a bare array; wrapping it as an "mk" field lets fastjson parse it
            // into DownloadMkData.
            mk = "{\"mk\":" + mk + "}";
            DownloadMkData downloadMkData = JSON.parseObject(mk, DownloadMkData.class);
            //计算最高成绩次数，考试通过次数。
            int heightestTimes = 1;
            // heightestTimes is a 1-based attempt number starting at the first attempt. An attempt
            // replaces it with a higher score, or an equal score in less time. For example, scores
            // 88, 95, 95 with times 600, 700, 500 move it from 1 to 2 to 3. A score of 90 or more
            // counts as a pass.
            int passTimes = 0;
            for (int i = 0; i < downloadMkData.getMk().size(); i++) {
                if (downloadMkData.getMk().get(i).getScore() >= 90) {
                    passTimes++;
                }
                int times = i + 1;
                if (downloadMkData.getMk().get(i).getScore() > downloadMkData.getMk().get(heightestTimes - 1).getScore()
                        || (downloadMkData.getMk().get(i).getScore() == downloadMkData.getMk().get(heightestTimes - 1).getScore()
                        && downloadMkData.getMk().get(i).getUsed_time() < downloadMkData.getMk().get(heightestTimes - 1).getUsed_time())) {
                    heightestTimes = i + 1;
                }
                // Used time from the server is in seconds and is stored in milliseconds, matching
                // initScoreData, and getMk's divide by 1000.
                Long useTime = downloadMkData.getMk().get(i).getUsed_time() * 1000L;
                mAcache.put("MockExamScore" + modelId + subjectId + times + "",
                        downloadMkData.getMk().get(i).getScore() + "=>" +
                                useTime + "=>" +
                                Api.timeStr2Long(downloadMkData.getMk().get(i).getTime(),
                                        "yyyy-MM-dd HH:mm:ss"));
                String interval = Api.convert2String(
                        Api.timeStr2Long(downloadMkData.getMk().get(i).getTime(),
                                "yyyy-MM-dd HH:mm:ss")
                        , "yyyy-MM-dd HH:mm:ss");   //获取考试时间
                // Each attempt's paper is cached as a question list holding only exam ids, plus an
                // answer map for the answered items. getMk reads these back under the same
                // "mockData" and "answerDatas" keys.
                ExamQuestionData questionData = new ExamQuestionData();
                List<ExamQuestionData.ResDataEntity> list = new ArrayList<>();
                HashMap<String, AnswerData> mMkAnswerDatas = new HashMap<>();
                for (int j = 0; j < downloadMkData.getMk().get(i).getExam_paper().size(); j++) {
                    ExamQuestionData.ResDataEntity entity = new ExamQuestionData.ResDataEntity();
                    entity.setExam_id(downloadMkData.getMk().get(i).getExam_paper().get(j).getExam_id());
                    list.add(entity);
                    if (!Api.isNullOrEmpty(downloadMkData.getMk().get(i).getExam_paper().get(j).getAnswer())) {
                        AnswerData answerData = new AnswerData();
                        answerData.setChoiceAnswer(downloadMkData.getMk().get(i).getExam_paper().get(j).getAnswer());
                        answerData.setAnswer(true);
                        mMkAnswerDatas.put(downloadMkData.getMk().get(i).getExam_paper().get(j).getExam_id(), answerData);
                    }
                }
                questionData.setResData(list);
                String examStr = JSON.toJSONString(questionData);
                mAcache.put("mockData" + modelId + subjectId + times, examStr);
                mAcache.put("answerDatas" + modelId + subjectId + times + "",
                        Api.hashMap2String(mMkAnswerDatas));
            }
            // The pass count is written only when at least one attempt scored 90 or more, so a
            // zero count leaves the previous value in the cache.
            if (passTimes > 0) {
                mAcache.put("passScoreTimes" + modelId + subjectId, passTimes + "");
            }
            // Best attempt and attempt count are written only for a non-empty list, then
            // initScoreData shows the best score.
            if (!downloadMkData.getMk().isEmpty()) {
                mAcache.put("highestScoreTimes" + modelId + subjectId, heightestTimes + "");
                mAcache.put("times" + modelId + subjectId, "" + downloadMkData.getMk().size());
            }
            initScoreData();
        }
    }
}
