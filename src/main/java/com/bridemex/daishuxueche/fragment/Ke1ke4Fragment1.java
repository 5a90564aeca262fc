/*
 * Drives the subject one or subject four practice home page: an image banner linking to web pages,
 * buttons that open practice, mock-exam, exam-rules, record and ranking screens, and counters of
 * right, wrong, unanswered and collected questions. On load it downloads the question bank when
 * none is stored locally for the subject and model. For a logged-in user whose subject is not yet
 * synced, it uploads local answer and mock-exam history and merges the server's copy back into the
 * local database. Network callbacks and background database threads post Message codes to one
 * Handler, and its handleMessage updates the views and starts follow-up work. So the counts and
 * best score are written off the handler's thread and read on it. The four database services are
 * created in initView and closed in onDestroy.
 */
package com.bridemex.daishuxueche.fragment;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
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
import com.bridemex.daishuxueche.bean.MockExamQuestionData;
import com.bridemex.daishuxueche.bean.MockExamScoreData;
import com.bridemex.daishuxueche.bean.RecordData;
import com.bridemex.daishuxueche.db.dbService.MockExamsService;
import com.bridemex.daishuxueche.db.dbService.MockScoreService;
import com.bridemex.daishuxueche.db.dbService.QuestionBankService;
import com.bridemex.daishuxueche.db.dbService.RecordService;
import com.bridemex.daishuxueche.network.JsonObjectParamsRequest;
import com.bridemex.daishuxueche.util.Api;
import com.bridemex.daishuxueche.util.Evt;
import com.bridemex.daishuxueche.util.GlideImageLoader;
import com.bridemex.daishuxueche.util.UserUtil;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * KE1 KE4的第一页
 */
public class Ke1ke4Fragment1 extends AbsFragment implements View.OnClickListener, Handler.Callback {
    /**
     * Besides identifying the fragment, TAG is the prefix of the countKey and dataKey extras built
     * in onClick, so changing it changes those keys.
     */
    public static final String TAG = "Ke1ke4Fragment1";
    private Banner mBanner;
    private LinearLayout mRlSxlx;
    private LinearLayout mRlZjlx;
    private LinearLayout mRlSjlx;
    private LinearLayout mRlZxlx;
    private LinearLayout mRlMnks;
    private TextView mTvSocreTitle;
    private TextView mTvSocre;
    private LinearLayout mLlScore;

    private RelativeLayout mRlGauge;
    private RelativeLayout mRlExamRecord;
    private RelativeLayout mRlXcgl;
    private RelativeLayout mRlRankScore;

    private RelativeLayout mRlRight;
    private RelativeLayout mRlError;
    private RelativeLayout mRlNoanswer;
    private RelativeLayout mRlCollect;

    private TextView mTvRightNum;
    private TextView mTvErrorNum;
    private TextView mTvNoAnswerNum;
    private TextView mTvCollectNum;
    private TextView mTvGauge;
    /**
     * Only "1" or "4" can be set through setSubjectId; it is parsed with Integer.parseInt for
     * every database call, so it must stay numeric.
     */
    private String subjectId = "1";
    /**
     * Nothing in this class changes modelId; like subjectId it is parsed to an int for each
     * database query.
     */
    private String modelId = "1";
    /**
     * Stays null until banner data is parsed from the cache; onResume uses that null check so the
     * banner is built once rather than on every resume.
     */
    private HeaderImgData headerImgData;
    private ExamBean mBean;
    /**
     * Mock-exam id of the best stored attempt, as a string; null until initScoreData finds a
     * record, which is how a tap on the score row decides between a toast and the result screen.
     */
    private String highestScoreTimes;
    private String mockExamScore;
    /**
     * Score of the best mock attempt, written by the initScoreData thread and shown when
     * UPDATA_SCORE is handled.
     */
    private int mockScore;
    /**
     * These four counts are filled by initCountData on a worker thread; onClick reads them to
     * refuse opening an empty list, so a count is 0 until the first query finishes.
     */
    private int right;
    private int error;
    private int noanswer;
    private int collect;
    /**
     * Reused image URL list for the banner; loadSliderImages clears it before refilling so reloads
     * do not duplicate entries.
     */
    private List<String> images = new ArrayList<>();
    /**
     * Message.what codes shared by the network callbacks, the worker threads and handleMessage.
     */
    private final int DOWNLOAD_EXAM_DATA = 0;
    private final int DOWNLOAD_COUNT_DATA = 1;
    private final int UPDATA_SCORE = 4;
    private final int COUNT_UI_CHANGE = 5;

    /**
     * Database helpers built in initView with the host activity and closed in onDestroy; every
     * data method below depends on them.
     */
    private QuestionBankService bankService;
    private RecordService recordService;
    private MockScoreService scoreService;
    private MockExamsService examsService;

    private Handler handler;

    /**
     * 设置科目（科目一、科目四）
     */
    public boolean setSubjectId(String subjectId) {
        // Any value other than "1" or "4" is rejected and leaves the current subject unchanged,
        // e.g. setSubjectId("2") returns false and subjectId stays "1".
        if ("1".equals(subjectId) || "4".equals(subjectId)) {
            this.subjectId = subjectId;
            return true;
        } else {
            return false;
        }
    }

    //创建该实例传入bundle
    public static Ke1ke4Fragment1 newInstance(Bundle bundle) {
        // Bundle is stored as the fragment arguments; the subject is set separately through
        // setSubjectId.
        Ke1ke4Fragment1 fragment = new Ke1ke4Fragment1();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onInflateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_ke1, container, false);

    }


    @Override
    public void onClick(View v) {
        // Views are matched by id; each branch passes subjectId and modelId on so the next screen
        // works on the same question set.
        if (v.getId() == mRlSxlx.getId()) {
            Intent intent = new Intent(mActivity, ExamActivity.class);
            intent.putExtra("title", "顺序练习");
            intent.putExtra("subjectId", subjectId);
            intent.putExtra("modelId", modelId);
            intent.putExtra("model", 1);
            // The key is TAG, model, subject, then "countKey"; with model "1" and subject "4" it
            // is "Ke1ke4Fragment114countKey".
            intent.putExtra("countKey", TAG + modelId + subjectId + "countKey");
            // Here the order is subject then model, so subject "4", model "1" gives
            // "Ke1ke4Fragment141", a different layout from countKey.
            intent.putExtra("dataKey", TAG + subjectId + modelId);
            startActivity(intent);
        } else if (v.getId() == mRlZjlx.getId()) {
            Intent intent = new Intent(mActivity, LxListActivity.class);
            intent.putExtra("title", "章节练习");
            intent.putExtra("subjectId", subjectId);
            intent.putExtra("modelId", modelId);
            intent.putExtra("subjectModelId", "1009");
            intent.putExtra("countKey", TAG + modelId + subjectId + "countKey");
            startActivity(intent);
        } else if (v.getId() == mRlSjlx.getId()) {
            Intent intent = new Intent(mActivity, ExamActivity.class);
            intent.putExtra("title", "随机练习");
            intent.putExtra("subjectId", subjectId);
            intent.putExtra("modelId", modelId);
            intent.putExtra("model", 2);
            intent.putExtra("countKey", TAG + modelId + subjectId + "countKey");
            intent.putExtra("dataKey", TAG + subjectId + modelId);
            startActivity(intent);
        } else if (v.getId() == mRlZxlx.getId()) {
            Intent intent = new Intent(mActivity, LxListActivity.class);
            intent.putExtra("title", "专项练习");
            intent.putExtra("subjectId", subjectId);
            intent.putExtra("modelId", modelId);
            intent.putExtra("subjectModelId", "1011");
            intent.putExtra("countKey", TAG + modelId + subjectId + "countKey");
            startActivity(intent);
        } else if (v.getId() == mRlMnks.getId()) {
            Intent intent = new Intent(mActivity, EnterMockActivity.class);
            intent.putExtra("subjectId", subjectId);
            intent.putExtra("modelId", modelId);
            startActivity(intent);
        } else if (v.getId() == mRlGauge.getId()) {
            //考规页面
            Intent intent = new Intent(mActivity, WebViewActivity.class);
            // Any subject other than "1" falls to the subject-four rules page.
            if ("1".equals(subjectId)) {
                intent.putExtra("title", "科一考规");
                intent.putExtra("KEY_WEB_URL", "https://app.drivingschool.example/subjectOne");
            } else {
                intent.putExtra("title", "科四考规");
                intent.putExtra("KEY_WEB_URL", "https://app.drivingschool.example/subjectFour");
            }
            startActivity(intent);
        } else if (v.getId() == mRlExamRecord.getId()) {
            Intent intent = new Intent(mActivity, ExamRecordActivity.class);
            intent.putExtra("subjectId", subjectId);
            intent.putExtra("modelId", modelId);
            startActivity(intent);
        } else if (v.getId() == mRlRankScore.getId()) {
            //排行榜
            Intent intent = new Intent(mActivity, RankExamScoreActivity.class);
            intent.putExtra("subjectId", subjectId);
            intent.putExtra("modelId", modelId);
            startActivity(intent);
        } else if (v.getId() == mLlScore.getId()) {
            // An empty best-attempt id means initScoreData has not found a scored mock exam yet.
            if (Api.isNullOrEmpty(highestScoreTimes)) {
                Api.toastMsg(mActivity, "没有成绩记录");
            } else {
                //跳转最高分成绩页
                Intent intent = new Intent(mActivity, ExamResultActivity.class);
                intent.putExtra("times", highestScoreTimes + "");
                intent.putExtra("modelId", modelId);
                intent.putExtra("subjectId", subjectId);
                startActivity(intent);
            }
        } else if (v.getId() == mRlXcgl.getId()) {
            //学车攻略
            Intent intent = new Intent(mActivity, WebViewActivity.class);
            intent.putExtra("title", "学车攻略");
            intent.putExtra("KEY_WEB_URL", "https://app.drivingschool.example/article/");
            startActivity(intent);
        } else if (v.getId() == mRlRight.getId()) {
            // A count of zero or less blocks opening the list; the same guard repeats for the
            // wrong, unanswered and collected rows below.
            if (right <= 0) {
                Api.toastMsg(mActivity, "没有题库");
            } else {
                Intent intent = new Intent(mActivity, ExamActivity.class);
                intent.putExtra("title", "答对题");
                intent.putExtra("modelId", modelId);
                intent.putExtra("subjectId", subjectId);
                intent.putExtra("model", 1);
                intent.putExtra("countKey", TAG + modelId + subjectId + "countKey");
                startActivity(intent);
            }
        } else if (v.getId() == mRlError.getId()) {
            if (error <= 0) {
                Api.toastMsg(mActivity, "没有题库");
            } else {
                Intent intent = new Intent(mActivity, ExamActivity.class);
                intent.putExtra("title", "答错题");
                intent.putExtra("modelId", modelId);
                intent.putExtra("subjectId", subjectId);
                intent.putExtra("model", 1);
                intent.putExtra("countKey", TAG + modelId + subjectId + "countKey");
                startActivity(intent);
            }
        } else if (v.getId() == mRlNoanswer.getId()) {
            if (noanswer <= 0) {
                Api.toastMsg(mActivity, "没有题库");
            } else {
                Intent intent = new Intent(mActivity, ExamActivity.class);
                intent.putExtra("title", "未答题");
                intent.putExtra("modelId", modelId);
                intent.putExtra("subjectId", subjectId);
                intent.putExtra("model", 1);
                intent.putExtra("countKey", TAG + modelId + subjectId + "countKey");
                startActivity(intent);
            }
        } else if (v.getId() == mRlCollect.getId()) {
            if (collect <= 0) {
                Api.toastMsg(mActivity, "没有题库");
            } else {
                Intent intent = new Intent(mActivity, ExamActivity.class);
                intent.putExtra("title", "收藏题");
                intent.putExtra("modelId", modelId);
                intent.putExtra("subjectId", subjectId);
                intent.putExtra("model", 1);
                intent.putExtra("countKey", TAG + modelId + subjectId + "countKey");
                startActivity(intent);
            }
        }
    }


    //初始化view
    @Override
    public void initView(View view, Bundle bundle) {
        // Views are looked up from mRootView, so it must already hold the layout inflated by
        // onInflateView.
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

        // Services must exist before startLoadData and onResume run, since both query them
        // straight away.
        bankService = new QuestionBankService(mActivity);
        examsService = new MockExamsService(mActivity);
        scoreService = new MockScoreService(mActivity);
        recordService = new RecordService(mActivity);
        // The handler is created with this class as its callback, so every posted message ends in
        // handleMessage on the thread that created it.
        handler = new Handler(this);
    }

    //初始化完成后，执行 加载数据
    @Override
    public void startLoadData() {
        // Only subject four needs new labels; the layout's default text serves subject one.
        if ("4".equals(subjectId)) {
            mTvGauge.setText("科四考规");
            mTvSocreTitle.setText("你科目四预测成绩");
        }
        // Request body for the full download in requestData. The check below then chooses between
        // a full download, when no bank row matches the subject and model, and a count sync alone.
        // The sync runs only for a logged-in user whose subject has not been synced yet.
        mBean = new ExamBean("1014");
        mBean.setSubject_id(subjectId);
        mBean.setModel_id(modelId);
        //初始化题库
        if (bankService.find("subject_id=" + subjectId + " and model_id=" + modelId).moveToFirst()) {
            //已登录&&对应科目尚未同步
            if (!Api.isNullOrEmpty(UserUtil.with().getID(mActivity))
                    && ("1".equals(subjectId) && !UserUtil.with().getSynchronizeKe1(mActivity)
                    || ("4").equals(subjectId) && !UserUtil.with().getSynchronizeKe4(mActivity)))
                requestCountData();//刷新数据--只刷新做题数据(收藏,错误,正确)
        } else {
            //本地没有题库数据&&请求ExamID数据
            requestData();//缺少数据--全部刷新
        }
    }


    //请求有ExamID的题库
    public void requestData() {
        // The dialog is dismissed in the success listener; the error path is left to
        // errorListener.
        showProgressDialog();
        JsonObjectParamsRequest JsonRequest = new JsonObjectParamsRequest("https://app.drivingschool.example/api",
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        dismissProgressDialog();
                        // The response is parsed once as HeaderData just to read the result code;
                        // the full body travels as a string so handleMessage can parse it as
                        // ExamQuestionData.
                        HeaderData resObject = JSON.parseObject(response.toString(), HeaderData.class);
                        Message msg = new Message();
                        // arg1 carries success as 1 and failure as 0; on failure obj is the server
                        // message shown as a toast.
                        if (resObject.getResCode() == 1) {
                            msg.what = DOWNLOAD_EXAM_DATA;
                            msg.arg1 = 1;
                            msg.obj = response.toString();
                            handler.sendMessage(msg);
                        } else {
                            msg.what = DOWNLOAD_EXAM_DATA;
                            msg.arg1 = 0;
                            msg.obj = resObject.getResMsg();
                            handler.sendMessage(msg);
                        }
                    }
                }, errorListener(), Api.getPostParams(mBean), Request.Method.POST);
        sendRequest(JsonRequest);
    }

    //同步做题记录Count数据
    public void requestCountData() {
        // Uploads this device's progress and receives the server's merged progress; the reply is
        // handled under DOWNLOAD_COUNT_DATA.
        showProgressDialog();
        // Shows the local counts at once, before the server reply arrives.
        initCountData();//本地先刷新一遍
        //请求Count数据(需要去获取本地的对错数)
        DownloadCountBean uploadBean = new DownloadCountBean("1038", UserUtil.with().getID(mActivity),
                UserUtil.with().getMobile(mActivity), UserUtil.with().getPwd(mActivity),
                modelId, subjectId);
        // Exam ids are gathered by flag: 1 for right, 2 for wrong and 4 for collected, matching
        // the flags initCountData uses for its counts.
        uploadBean.setRight(bankService.getCountExamIds(Integer.parseInt(modelId), Integer.parseInt(subjectId), 1));
        uploadBean.setError(bankService.getCountExamIds(Integer.parseInt(modelId), Integer.parseInt(subjectId), 2));
        uploadBean.setCollection(bankService.getCountExamIds(Integer.parseInt(modelId), Integer.parseInt(subjectId), 4));
        // Uncollection is always sent as an empty string, and the mock history comes from the
        // local database through getMk.
        uploadBean.setUncollection("");
        uploadBean.setMk(getMk());
        // Same result-code handling as requestData, but tagged DOWNLOAD_COUNT_DATA.
        JsonObjectParamsRequest JsonRequest = new JsonObjectParamsRequest("https://app.drivingschool.example/api",
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        dismissProgressDialog();
                        HeaderData resObject = JSON.parseObject(response.toString(), HeaderData.class);
                        Message msg = new Message();
                        if (resObject.getResCode() == 1) {
                            msg.what = DOWNLOAD_COUNT_DATA;
                            msg.arg1 = 1;
                            msg.obj = response.toString();
                            handler.sendMessage(msg);
                        } else {
                            msg.what = DOWNLOAD_COUNT_DATA;
                            msg.arg1 = 0;
                            msg.obj = resObject.getResMsg();
                            handler.sendMessage(msg);
                        }
                    }
                }, errorListener(), Api.getPostParams(uploadBean), Request.Method.POST);
        sendRequest(JsonRequest);
    }

    @Override
    public void onEventMainThread(Object event) {
        // Reacts only to a banner-update event with status 200, rebuilding the banner from the
        // cached "LearnFragment" JSON when that entry is not empty.
        if (event instanceof Evt) {
            if (((Evt) event).requestType.equals("UPDATELEARN_SILDERIMG")
                    && ((Evt) event).statusCode == 200) {
                //更新ModelHeaderImg--刷新轮播图数据
                if (!Api.isNullOrEmpty(mAcache.getAsString("LearnFragment"))) {
                    headerImgData = JSON.parseObject(mAcache.getAsString("LearnFragment"), HeaderImgData.class);
                    loadSliderImages();
                }
            }
        }
    }

    /**
     * Autoplay is paired with onStop so the banner only cycles while the fragment is started.
     */
    @Override
    public void onStart() {
        //在Start中开启轮播
        mBanner.startAutoPlay();
        super.onStart();
    }

    @Override
    public void onStop() {
        //在Stop中结束轮播
        mBanner.stopAutoPlay();
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        //防止重复刷新轮播图
        if (Api.isNullOrEmpty(headerImgData) && !Api.isNullOrEmpty(mAcache.getAsString("LearnFragment"))) {
            // Runs only when no banner data is held yet but the cache has some, so returning to
            // the page does not reset the banner.
            headerImgData = JSON.parseObject(mAcache.getAsString("LearnFragment"), HeaderImgData.class);
            loadSliderImages();
        }
        // Both refreshes run on every resume, so counts and best score reflect what was done on
        // the exam screens just closed.
        initScoreData();
        initCountData();
    }

    //初始化成绩页数据
    public void initScoreData() {
        // Reads on a worker thread. The best attempt is looked up through the record's highest id,
        // and the score label is updated only when that attempt has a stored score row.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // No record means no mock exam was ever saved for this subject and model, so
                // nothing is posted and the label keeps its text.
                RecordData record = recordService.find(Integer.parseInt(modelId), Integer.parseInt(subjectId));
                if (record != null) {
                    //找到最高分
                    Cursor cursor = scoreService.findByMkId(Integer.parseInt(modelId), Integer.parseInt(subjectId), record.getHighestId());
                    if (cursor.moveToFirst()) {
                        mockScore = cursor.getInt(cursor.getColumnIndex("score"));
                        // Stored as a string for the "times" extra passed to the result screen.
                        highestScoreTimes = record.getHighestId() + "";
                        handler.sendEmptyMessage(UPDATA_SCORE);
                    }
                }
            }
        }).start();
    }

    //初始化题库Count数据
    public void initCountData() {
        // Four count queries run off the main thread, then one COUNT_UI_CHANGE message pushes all
        // four values to the TextViews together.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Flag values: 1 right, 2 wrong, 4 collected, 3 unanswered.
                right = bankService.getCount(Integer.parseInt(modelId), Integer.parseInt(subjectId), 1);
                error = bankService.getCount(Integer.parseInt(modelId), Integer.parseInt(subjectId), 2);
                collect = bankService.getCount(Integer.parseInt(modelId), Integer.parseInt(subjectId), 4);
                noanswer = bankService.getCount(Integer.parseInt(modelId), Integer.parseInt(subjectId), 3);
                handler.sendEmptyMessage(COUNT_UI_CHANGE);
            }
        }).start();
    }

    /**
     * Builds the banner only when parsed data exists and its header_img list is not empty;
     * otherwise the banner keeps its previous content.
     */
    private void loadSliderImages() {
        if (!Api.isNullOrEmpty(headerImgData) && !headerImgData.getResData().getHeader_img().isEmpty()) {
            // Image URLs are copied in list order, so a banner position maps to the same index in
            // header_img.
            images.clear();
            for (int i = 0; i < headerImgData.getResData().getHeader_img().size(); i++) {
                images.add(headerImgData.getResData().getHeader_img().get(i).getImg());
            }
            mBanner.setBannerStyle(1);
            mBanner.setImageLoader(new GlideImageLoader());
            mBanner.setImages(images);
            //设置动画
            mBanner.setBannerAnimation(Transformer.DepthPage);
            mBanner.isAutoPlay(true);
            //设置指示符
            mBanner.setIndicatorGravity(6);

            // The click looks up header_img by the same position and opens its img_url in the web
            // view, or toasts when that URL is empty.
            mBanner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    //监听被点击事件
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
    }


    @Override
    public boolean handleMessage(Message msg) {
        // Handles the results posted by the network listeners and worker threads; network replies
        // are parsed here into their full types.
        switch (msg.what) {
            case DOWNLOAD_EXAM_DATA:
                if (msg.arg1 == 0) {
                    //下载失败
                    Api.toastMsg(mActivity, (String) msg.obj);
                } else {
                    //下载成功
                    final ExamQuestionData data = JSON.parseObject((String) msg.obj, ExamQuestionData.class);
                    // The bank is saved on a worker thread. Afterwards only the unanswered count
                    // is recomputed, since freshly downloaded questions have no answers yet. The
                    // count sync may start in parallel under the same login and sync-flag test as
                    // startLoadData.
                    if (!Api.isNullOrEmpty(data.getResData())) {
                        //存入数据库
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Writes the downloaded questions for this model and subject, so a
                                // later startLoadData finds them and skips the full download.
                                bankService.saveSubjectData(Integer.parseInt(modelId), Integer.parseInt(subjectId), data.getResData());
                                noanswer = bankService.getCount(Integer.parseInt(modelId), Integer.parseInt(subjectId), 3);
                                handler.sendEmptyMessage(COUNT_UI_CHANGE);
                            }
                        }).start();
                        //已登录&&判断是否需要请求更新Count
                        if (!Api.isNullOrEmpty(UserUtil.with().getID(mActivity))
                                && ("1".equals(subjectId) && !UserUtil.with().getSynchronizeKe1(mActivity)
                                || ("4").equals(subjectId) && !UserUtil.with().getSynchronizeKe4(mActivity)))
                            requestCountData();//更新Count
                    }
                }
                break;
            case DOWNLOAD_COUNT_DATA:
                if (msg.arg1 == 0) {
                    //下载失败
                    Api.toastMsg(mActivity, (String) msg.obj);
                } else {
                    //下载成功
                    final DownloadCountData data = JSON.parseObject((String) msg.obj, DownloadCountData.class);
                    // Database merging runs on a worker thread; setExamData and setMkData each
                    // re-post their own refresh when done.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            //Count数据更新
                            setExamData(data);
                            //模拟考试数据更新
                            setMkData(data);
                        }
                    }).start();
                    // The sync flag is saved as soon as the reply is accepted, before the worker
                    // thread finishes. Later startLoadData calls then skip requestCountData for
                    // this subject.
                    if ("1".equals(subjectId)) {
                        UserUtil.with().saveSynchronizeKe1(mActivity, true);//更新状态--科目1已更新
                    } else if (("4").equals(subjectId)) {
                        UserUtil.with().saveSynchronizeKe4(mActivity, true);//更新状态--科目4已更新
                    }
                }
                break;
            case UPDATA_SCORE:
                // Concatenating with "" turns the int into text; setText with a bare int would be
                // read as a resource id.
                mTvSocre.setText("" + mockScore);//刷新模拟考试成绩
                break;
            case COUNT_UI_CHANGE:
                //刷新UI
                mTvNoAnswerNum.setText("" + noanswer);
                // Same string conversion as the score label, for the same reason.
                mTvRightNum.setText("" + right);
                mTvErrorNum.setText("" + error);
                mTvCollectNum.setText("" + collect);
                break;
        }
        // Returning false lets Handler.handleMessage run after this callback; a plain Handler does
        // nothing there.
        return false;
    }

    //格式如 {"list":[{"exam_id":8}]}，取出title对应的内容
    private String getJsonStrForTitle(String reStr, String title) {
        // Returns the named member as trimmed text, or "" when the input is empty or the key is
        // missing, because the JSONException from get is caught. For the shown format the result
        // is the array text [{"exam_id":8}].
        String resStr = "";
        if (!Api.isNullOrEmpty(reStr)) {
            try {
                JSONObject jsonObject = new JSONObject(reStr);
                resStr = jsonObject.get(title).toString().trim();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return resStr;
    }

    //获取本地数据库模拟考试的数据
    public List<MockExamCountEntity> getMk() {
        // Builds one entry per mock exam id from 1 to the record's last id. Each entry holds the
        // score, time used and submit time when a score row exists, plus the question list for
        // that id. With no record the list is empty.
        List<MockExamCountEntity> mockExamCountEntities = new ArrayList<MockExamCountEntity>();
        RecordData recordData = recordService.find(Integer.parseInt(modelId), Integer.parseInt(subjectId));
        if (recordData != null) {//先查有没有该模拟考试的数据
            for (int i = 1; i <= recordData.getLastId(); i++) {
                MockExamCountEntity mockExamCountEntity = new MockExamCountEntity();
                MockExamScoreData mockExamScoreData = scoreService.find(Integer.parseInt(modelId), Integer.parseInt(subjectId), i);
                // An attempt without a score row still gets an entry, carrying only its exam
                // paper.
                if (mockExamScoreData != null) {
                    mockExamCountEntity.setScore(mockExamScoreData.getScore());
                    mockExamCountEntity.setUsed_time(mockExamScoreData.getUse_time());
                    mockExamCountEntity.setTime(Api.convert2String(mockExamScoreData.getSubmit_time(), "yyyy-MM-dd HH:mm:ss"));
                }
                // Exam papers are fetched by the same 1-based mock id used for the score rows.
                List<ExamEntity> list = examsService.find(Integer.parseInt(modelId), Integer.parseInt(subjectId), i);
                mockExamCountEntity.setExam_paper(list);
                mockExamCountEntities.add(mockExamCountEntity);
            }
        }
        return mockExamCountEntities;
    }


    /**
     * Merges the server's id lists into the question bank. Right ids are marked answered and
     * right, wrong ids answered and not right, and collected ids collected. Counts are refreshed
     * at the end.
     */
    public void setExamData(DownloadCountData data) {
        // These strings only test whether each field has a "list" key; the original field text is
        // what gets parsed below.
        String resdataRight = getJsonStrForTitle(data.getResData().getRight(), "list");//基本判断
        String resdataError = getJsonStrForTitle(data.getResData().getError(), "list");
        String resdataCollection = getJsonStrForTitle(data.getResData().getCollection(), "list");
        if (!Api.isNullOrEmpty(resdataRight)) {
            // One ContentValues instance is reused for every id in the list, since all rows
            // receive the same values.
            ExamIdData rightExam = JSON.parseObject(data.getResData().getRight(), ExamIdData.class);
            ContentValues cv = new ContentValues();
            cv.put("isAnswer", 1);
            cv.put("right", 1);
            for (int i = 0; i < rightExam.getList().size(); i++) {
                bankService.update(cv, rightExam.getList().get(i).getExam_id());
            }
        }
        if (!Api.isNullOrEmpty(resdataError)) {
            ExamIdData errorExam = JSON.parseObject(data.getResData().getError(), ExamIdData.class);
            ContentValues cv = new ContentValues();
            cv.put("isAnswer", 1);
            cv.put("right", 0);
            for (int i = 0; i < errorExam.getList().size(); i++) {
                bankService.update(cv, errorExam.getList().get(i).getExam_id());
            }
        }
        if (!Api.isNullOrEmpty(resdataCollection)) {
            ExamIdData collectExam = JSON.parseObject(data.getResData().getCollection(), ExamIdData.class);
            ContentValues cv = new ContentValues();
            cv.put("collect", 1);
            for (int i = 0; i < collectExam.getList().size(); i++) {
                bankService.update(cv, collectExam.getList().get(i).getExam_id());
            }
        }
        // Posts COUNT_UI_CHANGE through a new counting thread, so the counters show the merged
        // state.
        initCountData();
    }


    public void clearMkData() {
    }

    /**
     * Stores the server's mock history as 1-based attempts and records the best one. An empty or
     * missing mk field leaves the local mock data untouched.
     */
    public void setMkData(DownloadCountData data) {
        String resData = data.getResData().getMk();
        if (!Api.isNullOrEmpty(resData)) {
            //获取对应的模拟考试数据
            clearMkData();
            // 1-based id of the best attempt so far; the first attempt is the starting candidate.
            int heightestTime = 1;
            // The mk field is a bare array, so it is wrapped as {"mk":[...]} to parse into
            // DownloadMkData.
            resData = "{\"mk\":" + resData + "}";//处理数据-变成规范的json
            DownloadMkData downloadMkData = JSON.parseObject(resData, DownloadMkData.class);
            for (int i = 0; i < downloadMkData.getMk().size(); i++) {
                //比较Score获取最大的模拟考试成绩保存
                int time = i + 1;
                // A higher score wins and an equal score with less time wins. For scores 90, 95,
                // 95 with times 600, 700, 500 the best id goes 1, then 2, then 3.
                if (downloadMkData.getMk().get(i).getScore() > downloadMkData.getMk().get(heightestTime - 1).getScore()
                        || (downloadMkData.getMk().get(i).getScore() == downloadMkData.getMk().get(heightestTime - 1).getScore()
                        && downloadMkData.getMk().get(i).getUsed_time() < downloadMkData.getMk().get(heightestTime - 1).getUsed_time())) {
                    heightestTime = i + 1;
                }
                // Seconds become milliseconds, e.g. 600 becomes 600000L; the 1000L literal makes
                // the product a long.
                Long usedTime = downloadMkData.getMk().get(i).getUsed_time() * 1000L;//s转ms
                MockExamScoreData mockExamScoreData = new MockExamScoreData();
                mockExamScoreData.setModelId(Integer.parseInt(modelId));
                mockExamScoreData.setSubjectId(Integer.parseInt(subjectId));
                // The mock id is the position in the server list plus one, matching the 1..lastId
                // range getMk walks.
                mockExamScoreData.setMk_id(time);
                mockExamScoreData.setScore(downloadMkData.getMk().get(i).getScore());
                mockExamScoreData.setUse_time(usedTime);
                mockExamScoreData.setSubmit_time(Api.timeStr2Long(downloadMkData.getMk().get(i).getTime(), "yyyy-MM-dd HH:mm:ss"));
                scoreService.insert(mockExamScoreData);
                List<MockExamQuestionData> mockExamQuestionDataList = new ArrayList<MockExamQuestionData>();
                for (int j = 0; j < downloadMkData.getMk().get(i).getExam_paper().size(); j++) {
                    MockExamQuestionData mockExamQuestionData = new MockExamQuestionData();
                    mockExamQuestionData.setExam_id(downloadMkData.getMk().get(i).getExam_paper().get(j).getExam_id());
                    // An empty or missing answer is stored as "" so each question still has a
                    // choice value.
                    if (!Api.isNullOrEmpty(downloadMkData.getMk().get(i).getExam_paper().get(j).getAnswer())) {
                        mockExamQuestionData.setChoose(downloadMkData.getMk().get(i).getExam_paper().get(j).getAnswer());
                    } else {
                        mockExamQuestionData.setChoose("");
                    }
                    mockExamQuestionDataList.add(mockExamQuestionData);
                }
                // Questions for attempt i are saved before the next attempt's score row.
                examsService.insert(mockExamQuestionDataList);//保存Item
            }
            //保存所有模拟考试
            if (!downloadMkData.getMk().isEmpty()) {
                // A record is written only when at least one attempt arrived. Its last id equals
                // the number of attempts, and its highest id is the best attempt found above.
                RecordData recordData = new RecordData();
                recordData.setModelId(Integer.parseInt(modelId));
                recordData.setSubjectId(Integer.parseInt(subjectId));
                recordData.setLastId(downloadMkData.getMk().size());
                recordData.setHighestId(heightestTime);
                recordService.insert(recordData);
            }
            // Reloads the best score so the label reflects the merged history.
            initScoreData();//重新刷新最高分
        }
    }


    @Override
    public void onDestroy() {
        // Services are closed after the superclass teardown; background threads started earlier
        // may still be using them.
        super.onDestroy();
        bankService.close();
        scoreService.close();
        examsService.close();
        recordService.close();
    }
}
