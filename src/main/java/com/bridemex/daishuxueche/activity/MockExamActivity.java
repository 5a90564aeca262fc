/*
 * Runs a timed mock exam: it loads questions from the server, shows them one per page, records
 * answers in a map keyed by question id, and scores and stores the attempt on submission. initView
 * creates the list and map once and hands both to the pager adapter, so later changes to them show
 * up in the pages. bindData advances a per-model, per-subject attempt counter and calls
 * requestData, whose network callback posts a Message that handleMessage turns into questions and
 * a 45-minute countdown. Submission starts from the timer running out, the confirm dialog, or
 * viewPagerNextItem once every question has an entry. submitExam then caches the score and answers
 * under keys ending in the attempt number, and either posts them or opens ExamResultActivity.
 */
package com.bridemex.daishuxueche.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.bridemex.daishuxueche.R;
import com.bridemex.daishuxueche.adapter.MockExamViewPagerAdapter;
import com.bridemex.daishuxueche.adapter.NumListAdapter;
import com.bridemex.daishuxueche.bean.AnswerData;
import com.bridemex.daishuxueche.bean.ExamBean;
import com.bridemex.daishuxueche.bean.ExamEntity;
import com.bridemex.daishuxueche.bean.ExamQuestionData;
import com.bridemex.daishuxueche.bean.HeaderData;
import com.bridemex.daishuxueche.bean.MockExamCountEntity;
import com.bridemex.daishuxueche.bean.ReciveStringData;
import com.bridemex.daishuxueche.bean.SubmitMockBean;
import com.bridemex.daishuxueche.customInterface.BooleanCallback;
import com.bridemex.daishuxueche.network.JsonObjectParamsRequest;
import com.bridemex.daishuxueche.util.Api;
import com.bridemex.daishuxueche.util.Evt;
import com.bridemex.daishuxueche.util.ShowDialog;
import com.bridemex.daishuxueche.util.UserUtil;
import com.bridemex.daishuxueche.widget.AdvancedCountdownTimer;
import com.bridemex.daishuxueche.widget.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/*模拟考试模块*/
public class MockExamActivity extends AbsHasStatusBarActivity implements View.OnClickListener, Handler.Callback {

    public static final String TAG = "MockExamActivity";
    /**
     * Makes sure the pass counter in the cache goes up at most once for this screen, even if
     * submitExam runs more than once.
     */
    private boolean passCounted = false;
    private TextView mTitle;
    private TextView mTvNum;
    private TextView mTvTimer;
    private LinearLayout mLlNum;
    private LinearLayout mLlSubmit;
    private ViewPager mViewpager;
    private MockExamViewPagerAdapter mAdapter;
    private CustomDialog dialog;
    private String subjectId;
    private String modelId;
    private String code;
    private ExamBean mBean;
    private Handler handler;
    private List<ExamQuestionData.ResDataEntity> mData;        //考试数据
    /**
     * Keyed by the question's exam id. Its size is the number of questions with a recorded answer,
     * and both the displayAlertDialog count and the score use that size.
     */
    private HashMap<String, AnswerData> mAnswerDatas;            //答题列表
    /**
     * Elapsed milliseconds, set on each tick. countDown subtracts it from the full 45 minutes, so
     * a new timer carries on from where the old one stopped.
     */
    private long mUsedTime = 0;                                                     //用时

    /**
     * Values for Message.what, so that handleMessage can tell a question download from a
     * submission reply.
     */
    private final int DOWNLOAD_EXAM_DATA = 0;
    private final int SUBMIT_MOCK_DATA = 1;
    /**
     * mTimer is the exam clock; mTimer1 is a short 200 ms delay built only by countDown1.
     */
    public AdvancedCountdownTimer mTimer, mTimer1;                  //复合暂停计时器
    /**
     * Attempt number for this modelId and subjectId; it is the suffix of every per-attempt cache
     * key.
     */
    private int times;
    /**
     * Built only when a user id exists; submitExam's upload branch checks the same condition
     * before it fills this bean.
     */
    private SubmitMockBean submitMockBean;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_mock);
    }

    @Override
    protected void initView() {
        mTitle = (TextView) findViewById(R.id.tv_common_title);
        mTitle.setText("模拟考试");
        findViewById(R.id.ll_right).setVisibility(View.GONE);                   //隐藏掉右侧按钮

        // code selects the request sent in requestData; for "1035" the user's credentials are
        // added to it.
        subjectId = getIntent().getStringExtra("subjectId");
        modelId = getIntent().getStringExtra("modelId");
        code = getIntent().getStringExtra("code");                                   //考试代码

        mData = new ArrayList<>();
        mAnswerDatas = new HashMap<>();
        mTvNum = (TextView) findViewById(R.id.tv_num);

        mViewpager = (ViewPager) findViewById(R.id.view_pager);
        // The adapter gets these same list and map objects, so filling mData later and calling
        // notifyDataSetChanged is enough to show the questions.
        mAdapter = new MockExamViewPagerAdapter(mActivity, mData, mAnswerDatas);         //初始化viewpager
        mViewpager.setAdapter(mAdapter);
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Shows a one-based position, so page index 0 of 100 questions reads "1/100".
                mTvNum.setText((mViewpager.getCurrentItem() + 1) + "/" + mData.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mLlNum = (LinearLayout) findViewById(R.id.ll_num);
        mLlSubmit = (LinearLayout) findViewById(R.id.ll_submit);
        mLlNum.setOnClickListener(this);
        mLlSubmit.setOnClickListener(this);
        mTvTimer = (TextView) findViewById(R.id.tv_timer);

        // Only a logged-in user gets a submission bean built from the stored id, password and
        // mobile.
        if (!Api.isNullOrEmpty(UserUtil.with().getID(mActivity))) {
            submitMockBean = new SubmitMockBean("1034", UserUtil.with().getID(mActivity), UserUtil.with().getPwd(mActivity),
                    UserUtil.with().getMobile(mActivity), modelId, subjectId);
        }
        // Handler(this) sends every posted Message to handleMessage below.
        handler = new Handler(this);
    }

    @Override
    protected void bindData() {
        // Reads the previous attempt count and adds one. A stored "3" gives times 4, and a missing
        // value gives 1.
        String timesStr = mAcache.getAsString("times" + modelId + subjectId);
        if (!Api.isNullOrEmpty(timesStr)) {
            times = Integer.parseInt(timesStr) + 1;
        } else {
            times = 1;
        }
        // Subject "4" gets a different pass number on the adapter, and submitExam doubles its
        // score.
        if ("4".equals(subjectId)) {
            mAdapter.setPassNum(6);
        }
        // The counter is saved before any question arrives. submitExam rolls it back if the user
        // leaves without answering.
        mAcache.put("times" + modelId + subjectId, times + "");
        requestData();                                  //请求网络数据
    }

    @Override
    public void back(View v) {
        // The title-bar back button does not leave the screen; it opens the submit confirmation.
        displayAlertDialog();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens the same confirmation instead of closing the screen. Returning true
        // consumes the key event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            displayAlertDialog();                      //模拟考试不能使用返回键返回
        }
        return true;
    }

    /*开始倒计时,共45分钟*/
    private void countDown() {
        // 2,700,000 ms is 45 minutes. With 600,000 ms already used, the new timer runs for the
        // remaining 2,100,000 ms.
        mTimer = new AdvancedCountdownTimer(2700000L - mUsedTime, 1000L) {
            @Override
            public void onTick(long millisUntilFinished, int percent) {
                // Remaining 2,100,000 ms gives 2,700,000 − 2,100,000 = 600,000 ms used.
                mUsedTime = 2700000L - millisUntilFinished;
                mTvTimer.setText(Api.convert2String(millisUntilFinished, "mm:ss"));
                // During the last 15 seconds the timer text is animated on every tick.
                if (millisUntilFinished <= 15000L) {
                    mTvTimer.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.listenter));
                }
            }

            @Override
            public void onFinish() {
                Api.toastMsg(mActivity, "考试时间结束");
                // When time runs out the exam is submitted with no confirmation.
                submitExam();                                     //提交考试
            }
        };
        mTimer.start();
    }

    /*请求数据*/
    public void requestData() {
        // Maps the server's resCode onto arg1: 1 passes the whole response on for parsing, 2
        // carries a message shown in a blocking alert, and any other value carries a message shown
        // as a toast.
        showProgressDialog();
        mBean = new ExamBean(code);
        mBean.setSubject_id(subjectId);
        mBean.setModel_id(modelId);
        // Only exam code "1035" sends the user's id, mobile and password with the request.
        if ("1035".equals(code)) {
            mBean.setUser_id(UserUtil.with().getID(mActivity));
            mBean.setMobile(UserUtil.with().getMobile(mActivity));
            mBean.setPassword(UserUtil.with().getPwd(mActivity));
        }
        sendRequest(new JsonObjectParamsRequest("https://app.driving-school.example/api", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                dismissProgressDialog();
                // Parsed here only for its header; the raw string goes on so handleMessage can
                // parse it again as ExamQuestionData.
                HeaderData headerData = JSON.parseObject(response.toString(), HeaderData.class);
                Message msg = new Message();
                switch (headerData.getResCode()) {
                    case 1:                        //正确
                        msg.what = DOWNLOAD_EXAM_DATA;
                        msg.arg1 = 1;
                        msg.obj = response.toString();
                        break;
                    case 2:
                        msg.what = DOWNLOAD_EXAM_DATA;
                        msg.arg1 = 2;
                        msg.obj = headerData.getResMsg();
                        break;
                    default:
                        msg.what = DOWNLOAD_EXAM_DATA;
                        msg.arg1 = 0;
                        msg.obj = headerData.getResMsg();
                        break;
                }
                // UI changes for the reply happen in handleMessage, not in this listener.
                handler.sendMessage(msg);
            }
        }, errorListener(), Api.getPostParams(mBean), Request.Method.POST));
    }

    /*上传提交数据*/
    public void submitMockData() {
        // Sends submitMockBean, which submitExam has just filled through setMk. resCode 1 passes
        // resData on for the result screen; any other code passes resMsg on to be shown as a
        // toast.
        showProgressDialog();
        sendRequest(new JsonObjectParamsRequest("https://app.driving-school.example/api", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                dismissProgressDialog();
                ReciveStringData headerData = JSON.parseObject(response.toString(), ReciveStringData.class);
                Message msg = new Message();
                if (headerData.getResCode() != 1) {
                    msg.what = SUBMIT_MOCK_DATA;
                    msg.arg1 = 0;
                    msg.obj = headerData.getResMsg();
                    handler.sendMessage(msg);
                } else {
                    msg.what = SUBMIT_MOCK_DATA;
                    msg.arg1 = 1;
                    msg.obj = headerData.getResData();
                    handler.sendMessage(msg);
                }
            }
        }, errorListener(), Api.getPostParams(submitMockBean), Request.Method.POST));
    }


    @Override
    public void onEventMainThread(Object evt) {

        if (!(evt instanceof Evt)) {
            return;
        }
    }

    @Override
    public void onClick(View v) {

        // The number button opens a dialog with answer counts and a question list over the same
        // data and answer map.
        if (v.getId() == mLlNum.getId()) {
            dialog = new CustomDialog(mActivity);
            LinearLayout mLl = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.dialog_exam_num, null);
            NumListViewHolder holder = new NumListViewHolder();
            holder.assignViews(mLl);

            holder.ivCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });

            // rightNum counts every entry with getRight, errorNum counts only answered wrong
            // entries, and isAnswerNum counts answered entries. For example, entries (answered,
            // right), (answered, wrong) and (unanswered, not right) give 1, 1 and 2.
            Iterator<Map.Entry<String, AnswerData>> iter = mAnswerDatas.entrySet().iterator();        //HashMap遍历输出
            int rightNum = 0, errorNum = 0, isAnswerNum = 0;
            while (iter.hasNext()) {
                Map.Entry entry = iter.next();
                AnswerData data = (AnswerData) entry.getValue();
                if (data.isAnswer()) {
                    isAnswerNum++;
                }
                if (data.getRight()) {
                    rightNum++;
                }
                if (data.isAnswer() && !data.getRight()) {
                    errorNum++;
                }
            }

            holder.tvRightNum.setText(rightNum + "");
            holder.tvErrorNum.setText(errorNum + "");
            // Unanswered equals question count minus answered entries, so 100 questions with 2
            // answered shows 98.
            holder.tvNoAnswerNum.setText((mData.size() - isAnswerNum) + "");                        //未答题目数量
            // The clear button in this shared dialog layout is hidden during a mock exam.
            holder.btnClean.setVisibility(View.GONE);
            dialog.setContentView(mLl);
            dialog.show();
        } else if (v.getId() == mLlSubmit.getId()) {
            // Stops the clock while the submit confirmation is open; the callback's cancel branch
            // restarts it.
            if (!Api.isNullOrEmpty(mTimer)) {
                mTimer.pause();
            }
            displayAlertDialog();
        }
    }

    /**
     * Binds the number dialog's views and gives its list adapter the shared questions, the answers
     * and the pager's current position.
     */
    private class NumListViewHolder {
        private ImageView ivCancel;
        private TextView tvRightNum;
        private TextView tvErrorNum;
        private TextView tvNoAnswerNum;
        private Button btnClean;
        private ListView listView;
        private NumListAdapter adapter;

        public void assignViews(View v) {
            ivCancel = (ImageView) v.findViewById(R.id.iv_cancel);
            tvRightNum = (TextView) v.findViewById(R.id.tv_right_num);
            tvErrorNum = (TextView) v.findViewById(R.id.tv_error_num);
            tvNoAnswerNum = (TextView) v.findViewById(R.id.tv_no_answer);
            btnClean = (Button) v.findViewById(R.id.btn_clean);
            listView = (ListView) v.findViewById(R.id.listview);
            adapter = new NumListAdapter(mActivity, mData, mAnswerDatas);
            adapter.setCureentPage(mViewpager.getCurrentItem());
            listView.setAdapter(adapter);
        }
    }
    /**
     * Answers the submit confirmation: yes submits the exam, cancel resumes the paused clock, and
     * no changes nothing.
     */
    private BooleanCallback callback = new BooleanCallback() {
        @Override
        public void yes() {
            submitExam();
        }

        @Override
        public void no() {

        }

        @Override
        public void cancel() {
            if (!Api.isNullOrEmpty(mTimer)) {
                mTimer.resume();
            }
        }
    };
    /*交卷的时候弹出一个对话框*/
    public void displayAlertDialog() {
        // Every path into the confirmation pauses the clock first, so the clock stops while the
        // user decides.
        if (!Api.isNullOrEmpty(mTimer)) {
            mTimer.pause();
        }
        // An empty answer map gets a "not started yet" prompt instead of an unanswered count.
        if (Api.isNullOrEmpty(mAnswerDatas) || mAnswerDatas.size() == 0) {
            ShowDialog.getInstance().confirm(mActivity, "温馨提示", "您还未开始做题,你确定要交卷吗?", "交卷", "继续答题", callback);
        } else {
            // Unanswered equals question count minus map size, so 100 questions with 37 entries
            // gives 63.
            int noAnswer = mData.size() - mAnswerDatas.size();
            ShowDialog.getInstance().confirm(mActivity, "温馨提示", "您还有" + noAnswer + "道题未答,开始交卷?", "交卷", "继续答题", callback);
        }
    }

    /*ViewPager的跳转实现*/
    public void viewPagerJump(int position) {
        // Closes the number dialog if one has been created, then shows the requested page.
        if (!Api.isNullOrEmpty(dialog)) {
            dialog.cancel();
        }
        mViewpager.setCurrentItem(position);
    }

    /*ViewPager的切换到下一个item*/
    public void viewPagerNextItem() {
        // Once every question has an entry the exam is submitted at once. Otherwise the pager
        // moves forward, and on the last page the user sees a toast instead.
        if (mAnswerDatas.size() == mData.size()) {
            //交卷提交
            submitExam();
        } else if (mViewpager.getCurrentItem() < mData.size() - 1) {
            mViewpager.setCurrentItem(mViewpager.getCurrentItem() + 1);
        } else {
            Api.toastMsg(mActivity, "当前题目已经是最后一道题目了!");
        }
    }

    /*交卷了*/
    public void submitExam() {
        // Elapsed time is copied before the clock is cancelled, so the saved time matches the
        // moment of submission.
        final Long userTime = mUsedTime;
        if (!Api.isNullOrEmpty(mTimer)) {
            mTimer.cancel();
        }
        // Score equals entries minus the adapter's error count. 100 entries with 8 errors gives
        // 92; for subject "4", 50 entries with 3 errors gives 47 × 2 = 94.
        int score = mAnswerDatas.size() - mAdapter.getErrNum();
        if ("4".equals(subjectId)) {
            score = score * 2;
        }
        if (!Api.isNullOrEmpty(mAnswerDatas) && mAnswerDatas.size() != 0) {
            // The best attempt is stored as an attempt number. Its record
            // "score=>usedMs=>timestamp" is split to compare score first, then time used.
            String highestScoreTimes = mAcache.getAsString("highestScoreTimes" + modelId + subjectId);  //最高成绩的次数
            if (!Api.isNullOrEmpty(highestScoreTimes)) {
                String scoreString = mAcache.getAsString("MockExamScore" + modelId + subjectId + highestScoreTimes);
                if (!Api.isNullOrEmpty(scoreString)) {
                    String[] strs = scoreString.split("=>");
                    int oldScore = Integer.parseInt(strs[0]);
                    Long oldUsetime = Long.parseLong(strs[1]);
                    // Old 90 points in 1,200,000 ms against a new 90 in 1,000,000 ms moves the
                    // best attempt to this one.
                    if (oldScore < score || (oldScore == score && oldUsetime > userTime)) {                 //如果有更高的分数或者分数相同但用时更少
                        mAcache.put("highestScoreTimes" + modelId + subjectId, "" + times);                 //更新次数
                    }
                }
            } else {
                mAcache.put("highestScoreTimes" + modelId + subjectId, "" + times);                         //初始为最高分
            }
        } else {
            // With no answers nothing is saved, and the counter goes back to its value before this
            // attempt: times 4 restores "3", and a first attempt stores an empty string.
            if (times == 1) {
                mAcache.put("times" + modelId + subjectId, "");
            } else {
                mAcache.put("times" + modelId + subjectId, (times - 1) + "");
            }
            this.finish();
            return;
        }
        // 90 is the pass mark. The pass count is cached per model and subject.
        if (score >= 90 && !passCounted) {//及格标准为90分，同一次考试只计一次
            passCounted = true;
            String passScoreTimes = mAcache.getAsString("passScoreTimes" + modelId + subjectId);
            int passTimes = 0;
            if (!Api.isNullOrEmpty(passScoreTimes)) {
                passTimes = Integer.parseInt(passScoreTimes);
            }
            passTimes++;
            mAcache.put("passScoreTimes" + modelId + subjectId, passTimes + "");                 //更新次数
        }
        Long currentTime = System.currentTimeMillis();
        // Each attempt keeps its own score, time used and finish time, plus its answers, under
        // keys ending in times.
        mAcache.put("MockExamScore" + modelId + subjectId + times, score + "=>" + userTime + "=>" + currentTime);                        //每次分数和用时、时间需要保存
        mAcache.put("answerDatas" + modelId + subjectId + times, Api.hashMap2String(mAnswerDatas));                        //保存答案列表
        // Results are uploaded only for a logged-in user whose progress value is from 2 to 19.
        // Everyone else goes straight to the result screen.
        if (!Api.isNullOrEmpty(UserUtil.with().getID(mActivity)) && UserUtil.with().getProgress(mActivity) > 1 && UserUtil.with().getProgress(mActivity) <= 19) {
            /*网络提交*/
            List<MockExamCountEntity> mockExamCounts = new ArrayList<>();
            MockExamCountEntity mockExamCountEntity = new MockExamCountEntity();
            mockExamCountEntity.setScore(score);
            // Time used is sent in whole seconds, so 1,234,567 ms becomes 1234.
            mockExamCountEntity.setUsed_time(userTime / 1000);
            mockExamCountEntity.setTime(Api.convert2String(currentTime, "yyyy-MM-dd HH:mm:ss"));
            List<ExamEntity> examEntities = new ArrayList<>();
            // Every question is sent, including unanswered ones, which get an empty answer string.
            for (int i = 0; i < mData.size(); i++) {
                ExamEntity examEntity = new ExamEntity();
                examEntity.setExam_id(mData.get(i).getExam_id());
                String answer = "";
                if (!Api.isNullOrEmpty(mAnswerDatas.get(mData.get(i).getExam_id()))) {
                    answer = mAnswerDatas.get(mData.get(i).getExam_id()).getChoiceAnswer();
                }
                examEntity.setAnswer(answer);
                examEntities.add(examEntity);
            }
            mockExamCountEntity.setExam_paper(examEntities);
            mockExamCounts.add(mockExamCountEntity);
            submitMockBean.setMk(mockExamCounts);
            submitMockData();
        } else {
            // The result screen finds this attempt's cached data through times, modelId and
            // subjectId.
            Intent intent = new Intent(mActivity, ExamResultActivity.class);
            intent.putExtra("isExamEnter", true);
            intent.putExtra("times", "" + times);
            intent.putExtra("modelId", modelId);
            intent.putExtra("subjectId", subjectId);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the clock paused in onPause, so time in the background is not counted against
        // the user.
        if (!Api.isNullOrEmpty(mTimer)) {
            mTimer.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!Api.isNullOrEmpty(mTimer)) mTimer.pause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so that it no longer ticks or submits once the screen is gone.
        if (!Api.isNullOrEmpty(mTimer)) {
            mTimer.cancel();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Handles both network replies on the handler's thread and switches on what, then on arg1.
        switch (msg.what) {
            case DOWNLOAD_EXAM_DATA:
                if (msg.arg1 == 0) {
                    Api.toastMsg(mActivity, (String) msg.obj);
                } else if (msg.arg1 == 2) {
                    // For resCode 2 the user can only acknowledge, and cancel closes the screen.
                    ShowDialog.getInstance().alert(mActivity, "温馨提示", (String) msg.obj, "我知道了", new BooleanCallback() {
                        @Override
                        public void yes() {

                        }

                        @Override
                        public void no() {

                        }

                        @Override
                        public void cancel() {
                            MockExamActivity.this.finish();
                        }
                    });
                } else {
                    ExamQuestionData data = JSON.parseObject((String) msg.obj, ExamQuestionData.class);
                    // The raw response is cached under this attempt's number. An empty resData
                    // leaves the list empty and the clock unstarted.
                    if (!Api.isNullOrEmpty(data.getResData())) {
                        mAcache.put("mockData" + modelId + subjectId + times, (String) msg.obj);
                        mData.addAll(data.getResData());
                        mAdapter.notifyDataSetChanged();
                        mTvNum.setText((mViewpager.getCurrentItem() + 1) + "/" + mData.size());
                        // The clock starts only after questions arrive, so network time is not
                        // counted.
                        countDown();
                    }
                }
                break;
            case SUBMIT_MOCK_DATA:
                if (msg.arg1 == 0) {
                    Api.toastMsg(mActivity, (String) msg.obj);
                } else {
                    // On a successful upload the server's resData travels to the result screen as
                    // dialogMsg.
                    Intent intent = new Intent(mActivity, ExamResultActivity.class);
                    intent.putExtra("dialogMsg", (String) msg.obj);
                    intent.putExtra("isExamEnter", true);
                    intent.putExtra("times", "" + times);
                    intent.putExtra("modelId", modelId);
                    intent.putExtra("subjectId", subjectId);
                    startActivity(intent);
                    finish();
                }
                break;
            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well; a plain Handler does
        // nothing there.
        return false;
    }

    public void countDown1() {
        // Waits 200 ms, then moves to the next question or submits through viewPagerNextItem. Each
        // call replaces mTimer1.
        mTimer1 = new AdvancedCountdownTimer(200L, 100L) {
            @Override
            public void onTick(long millisUntilFinished, int percent) {

            }

            @Override
            public void onFinish() {
                viewPagerNextItem();
            }
        };
        mTimer1.start();
    }
}
