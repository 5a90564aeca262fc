/*
 * Runs a question-practice screen whose questions come either from a server request or from a
 * cached JSON string. They are paged through a ViewPager whose adapter shares `mData` and
 * `mAnswerDatas` with this activity by reference. `mAnswerDatas` holds per-question state keyed by
 * exam id (answered, right, collected) and starts with only the collected flags from the map
 * cached under `countKey`. On pause the activity saves an in-progress record for a later resume
 * and merges `mAnswerDatas` back into the `countKey` map. `bindData` relies on the views and
 * adapter that `initView` creates.
 */
package com.bridemex.daishuxueche.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bridemex.daishuxueche.R;
import com.bridemex.daishuxueche.adapter.ExamViewPagerAdapter;
import com.bridemex.daishuxueche.adapter.NumListAdapter;
import com.bridemex.daishuxueche.bean.AnswerData;
import com.bridemex.daishuxueche.bean.ExamBean;
import com.bridemex.daishuxueche.bean.ExamQuestionData;
import com.bridemex.daishuxueche.bean.HeaderData;
import com.bridemex.daishuxueche.bean.UploadCountBean;
import com.bridemex.daishuxueche.customInterface.BooleanCallback;
import com.bridemex.daishuxueche.network.JsonObjectParamsRequest;
import com.bridemex.daishuxueche.network.NetworkUtils;
import com.bridemex.daishuxueche.util.Api;
import com.bridemex.daishuxueche.util.ShowDialog;
import com.bridemex.daishuxueche.util.UserUtil;
import com.bridemex.daishuxueche.widget.AdvancedCountdownTimer;
import com.bridemex.daishuxueche.widget.CustomDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ExamActivity extends AbsHasStatusBarActivity implements View.OnClickListener {

    private ViewPager mViewpager;
    private TextView mTvNum;
    public final String TAG = "ExamActivity";
    /**
     * 0 means the questions are requested by chapter from the server; any other value reads them
     * from the cache entry named by the `dataKey` extra, and 2 also shuffles them.
     */
    private int model; //随机  顺序
    private LinearLayout mLlPro;
    private ImageView mIvCollect;
    private LinearLayout mLlNext;
    private LinearLayout mLlNum;
    private LinearLayout mLlCollect;
    private LinearLayout mLlSetting;
    private CustomDialog dialog;
    private ExamViewPagerAdapter mAdapter;
    /**
     * Passed by reference to `ExamViewPagerAdapter` and `NumListAdapter`, so it is filled in place
     * with `clear`/`addAll` rather than replaced, keeping both adapters pointed at the same list.
     */
    private List<ExamQuestionData.ResDataEntity> mData;
    private List<ExamQuestionData.ResDataEntity> mErrData;
    /**
     * Keyed by exam id and handed to both adapters; `collect()`, the resume dialog and the clean
     * button write into it, and `onPause` persists it.
     */
    private HashMap<String, AnswerData> mAnswerDatas;//搜集加做过的题数据
    /**
     * Long-lived per-question map loaded from the cache under `countKey` and written back there in
     * `onPause`; `collect()` also clears collected flags in it directly.
     */
    private HashMap<String, AnswerData> mAnswerDatasCount;//搜集加做过的题数据-用于录卷
    private String subjectId;
    private String modelId;
    private String countKey;
    /**
     * Created anew on every `countDown()` call, so only the most recent timer is reachable from
     * here.
     */
    public AdvancedCountdownTimer mTimer;
    private TextView mTitle;
    private String subjectModelId; //科目模式ID
    private String chapterId;
    /**
     * Built by `requestData()`; its cache key is read again inside the response callback, so it
     * must stay the bean of the latest request.
     */
    private ExamBean mBean;
    /**
     * Stays -1 when the intent lacks the extra, which turns off both restoring
     * (`showLoadExamRecord`) and saving (`onPause`) of the in-progress record.
     */
    private int examSubject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam);
    }

    @Override
    protected void initView() {
        examSubject = getIntent().getIntExtra("examSubject", -1);
        mTitle = (TextView) findViewById(R.id.tv_common_title);
        mTitle.setText(getIntent().getStringExtra("title"));
        findViewById(R.id.ll_right).setVisibility(View.GONE);
        // Defaults to 0 when the extra is missing, which selects the server-request path.
        model = getIntent().getIntExtra("model", 0);
        mData = new ArrayList<>();
        mErrData = new ArrayList<>();
        mAnswerDatas = new HashMap<>();
        subjectId = getIntent().getStringExtra("subjectId");
        modelId = getIntent().getStringExtra("modelId");
        // In model 0 `mData` stays empty here and is filled later by `requestData()`, so the
        // empty-list check below applies only to cached modes.
        if (model == 0) {
            chapterId = getIntent().getStringExtra("chapterId");
            subjectModelId = getIntent().getStringExtra("subjectModelId");
        } else {
            // The extra holds a cache key, not the data itself; the cached value is parsed as
            // `ExamQuestionData` and only its `resData` list is kept.
            if (!Api.isNullOrEmpty(getIntent().getStringExtra("dataKey"))) {
                String dataStr = mAcache.getAsString(getIntent().getStringExtra("dataKey"));
                if (!Api.isNullOrEmpty(dataStr)) {
                    mData.addAll(JSON.parseObject(dataStr, ExamQuestionData.class).getResData());
                    if (model == 2) Collections.shuffle(mData);
                }
            }
            // A missing key, missing cache entry or empty list all lead here, closing the screen
            // before any views are wired.
            if (mData.size() <= 0) {
                Api.toastMsg(mActivity, "题库为空");
                finish();
                return;
            }
        }
        countKey = getIntent().getStringExtra("countKey");
        // Without `countKey` there is nowhere to persist statistics, so the activity finishes and
        // skips creating the pager and buttons.
        if (Api.isNullOrEmpty(countKey)) {
            Api.toastMsg(mActivity, "countKey is null or empty");
            finish();
        } else {
            mAnswerDatasCount = Api.string2HashMap(mAcache.getAsString(countKey));

            //初始化mAnswerDatas  只添加收藏
            if (!Api.isNullOrEmpty(mAnswerDatasCount)) {
                // Copies only the collected flag into fresh `AnswerData` objects, so earlier
                // answers are not shown as answered while collections still show. For example, a
                // stored entry that is answered and collected becomes an entry that is only
                // collected.
                Iterator iter = mAnswerDatasCount.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    AnswerData data = (AnswerData) entry.getValue();
                    String key = entry.getKey().toString();
                    if (data.isCollect()) {
                        AnswerData data1 = new AnswerData();
                        data1.setCollect(true);
                        mAnswerDatas.put(key, data1);
                    }
                }
            }


            mTvNum = (TextView) findViewById(R.id.tv_num);
            mViewpager = (ViewPager) findViewById(R.id.view_pager);
            // The adapter receives the same list and map instances, so later changes to `mData`
            // and `mAnswerDatas` appear after `notifyDataSetChanged()`.
            mAdapter = new ExamViewPagerAdapter(mActivity, mData, mAnswerDatas);
            mViewpager.setAdapter(mAdapter);
            mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Position is shown 1-based, e.g. page index 4 of 20 questions displays
                    // "5/20".
                    mTvNum.setText((mViewpager.getCurrentItem() + 1) + "/" + mData.size());

                    // Cleared first because `collectStatus()` only ever sets the icon to selected,
                    // never unselected; without this reset the icon would stay lit after leaving a
                    // collected question.
                    mIvCollect.setSelected(false);
                    collectStatus();

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            mLlPro = (LinearLayout) findViewById(R.id.ll_pro);
            mLlNext = (LinearLayout) findViewById(R.id.ll_next);
            mLlNum = (LinearLayout) findViewById(R.id.ll_num);

            mLlCollect = (LinearLayout) findViewById(R.id.ll_collect);
            mLlSetting = (LinearLayout) findViewById(R.id.ll_setting);

            mLlPro.setOnClickListener(this);
            mLlNext.setOnClickListener(this);
            mLlNum.setOnClickListener(this);

            mLlCollect.setOnClickListener(this);
            mLlSetting.setOnClickListener(this);
            mIvCollect = (ImageView) findViewById(R.id.image_collect);
            mIvCollect.setSelected(false);
        }
    }

    @Override
    protected void bindData() {
        // Model 0 fills the counter and collect icon in the request path; cached modes already
        // have `mData` and update the counter at once.
        if (model == 0) {
            requestData();
        } else {
            mTvNum.setText((mViewpager.getCurrentItem() + 1) + "/" + mData.size());
            collectStatus();
        }
        showLoadExamRecord();
    }

    /**
     * 读取测试记录
     */
    private void showLoadExamRecord() {
        // Resume is offered only when an `examSubject` extra was supplied, matching the condition
        // under which `onPause` saves the record.
        if (examSubject == -1) {
            return;
        }
        // The key is the concatenation `TAG + subjectId + modelId + examSubject`. With subject
        // "s1", model "m1" and subject 1 it is "ExamActivitys1m11", the same key `onPause` writes.
        final HashMap<String, AnswerData> answerDataHashMap = Api.string2HashMap(mAcache.getAsString(TAG + subjectId + modelId + examSubject));
        if (answerDataHashMap == null || answerDataHashMap.isEmpty()) {
            return;
        }
        ShowDialog.getInstance().confirm(mActivity, "友情提示", "是否继续上次做题", "确定", "取消", new BooleanCallback() {
            @Override
            public void yes() {
                // Each saved entry replaces the current one for that exam id. If the current entry
                // was collected, the collected flag is first carried onto the saved entry so a
                // collection made this session is not lost.
                Iterator iter = answerDataHashMap.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    AnswerData data = (AnswerData) entry.getValue();
                    String key = entry.getKey().toString();
                    Iterator iter1 = mAnswerDatas.entrySet().iterator();
                    while (iter1.hasNext()) {
                        Map.Entry entry1 = (Map.Entry) iter1.next();
                        AnswerData data1 = (AnswerData) entry1.getValue();
                        String key1 = entry1.getKey().toString();
                        if (key.equals(key1)) {
                            if (data1.isCollect()) {
                                data.setCollect(true);
                                break;
                            }
                        }
                    }
                    mAnswerDatas.put(key, data);
                    // The saved page index is stored under the record key plus "lastAnswerIndex"
                    // and parsed as an int; `onPause` writes it from the adapter's last answered
                    // index.
                    String lastAnswerIndexStr = mAcache.getAsString(TAG + subjectId + modelId + examSubject + "lastAnswerIndex");
                    if (!Api.isNullOrEmpty(lastAnswerIndexStr)) {
                        int lastAnswerIndex = Integer.parseInt(lastAnswerIndexStr);
                        mViewpager.setCurrentItem(lastAnswerIndex);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void no() {
                // Declining overwrites the record with an empty string, which `string2HashMap`
                // then yields as null or empty, so the prompt is not shown next time.
                mAcache.put(TAG + subjectId + modelId + examSubject, "");
            }

            @Override
            public void cancel() {

            }
        });

    }

    /**
     * 题库请求
     */
    public void requestData() {
        showProgressDialog();
        mBean = new ExamBean(subjectModelId);
        mBean.setSubject_id(subjectId);
        mBean.setModel_id(modelId);
        mBean.setChapter_id(chapterId);

        // 有缓存
        if (!Api.isNullOrEmpty(mAcache.getAsString(TAG + mBean.getExamAcacheKey()))) {
            dismissProgressDialog();
            mData.clear();
            mData.addAll(JSON.parseObject(mAcache.getAsString(TAG + mBean.getExamAcacheKey()), ExamQuestionData.class).getResData());
            mTvNum.setText("1/" + mData.size());
            mAdapter.notifyDataSetChanged();
            collectStatus();
        } else {
            // POSTs the bean's fields as parameters; failures go to the shared `errorListener()`.
            sendRequest(new JsonObjectParamsRequest("https://app.driving.example/api", new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    dismissProgressDialog();
                    HeaderData headerData = JSON.parseObject(response.toString(), HeaderData.class);
                    // A `resCode` other than 1 counts as a failure, and its message is shown as a
                    // toast.
                    if (headerData.getResCode() != 1) {
                        Api.toastMsg(mActivity, headerData.getResMsg());
                    } else {
                        ExamQuestionData data = JSON.parseObject(response.toString(), ExamQuestionData.class);
                        // An empty result list leaves `mData` untouched and caches nothing, so the
                        // next call tries the network again.
                        if (!Api.isNullOrEmpty(data.getResData())) {
                            mData.addAll(data.getResData());
                            mTvNum.setText("1/" + mData.size());
                            //缓存
                            mAcache.put(TAG + mBean.getExamAcacheKey(), response.toString());
                            mAdapter.notifyDataSetChanged();
                            collectStatus();
                        }
                    }
                }
            }, errorListener(), Api.getPostParams(mBean), Request.Method.POST));
        }
    }

    /**
     * 录卷
     *
     * @param code    代码
     * @param exam_id 当前题目id
     */
    public void requestCountExam(String code, String exam_id) {
        // The user's id, mobile and password come from `UserUtil` and are sent with the code and
        // the current exam id, plus the subject and model ids.
        UploadCountBean bean = new UploadCountBean(
                code,
                UserUtil.with().getID(mActivity),
                UserUtil.with().getMobile(mActivity),
                UserUtil.with().getPwd(mActivity),
                exam_id);
        bean.setModel_id(modelId);
        bean.setSubject_id(subjectId);

        //无网络
        if (!NetworkUtils.isNetworkAvailable(mActivity)) {
            dismissProgressDialog();
            // The same two flags are cleared in the network error callback below, so any failed
            // upload leaves them false.
            UserUtil.with().saveSynchronizeKe1(mActivity, false);
            UserUtil.with().saveSynchronizeKe4(mActivity, false);
        } else {
            sendRequest(new JsonObjectParamsRequest("https://app.driving.example/api", new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    HeaderData headerData = JSON.parseObject(response.toString(), HeaderData.class);
                    // Success needs no UI update; only a non-1 result code produces a toast.
                    if (headerData.getResCode() != 1) {
                        Api.toastMsg(mActivity, headerData.getResMsg());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dismissProgressDialog();
                    onNetworkError(error);
                    UserUtil.with().saveSynchronizeKe1(mActivity, false);
                    UserUtil.with().saveSynchronizeKe4(mActivity, false);
                }
            }, Api.getPostParams(bean), Request.Method.POST));
        }
    }

    @Override
    public void onEventMainThread(Object evt) {

    }

    @Override
    public void onClick(View v) {
        // Views are matched by id against the bottom-bar layouts assigned in `initView`.
        if (v.getId() == mLlPro.getId()) {
            viewPagerProItem();
        } else if (v.getId() == mLlNext.getId()) {
            viewPagerNextItem();
        } else if (v.getId() == mLlSetting.getId()) {
            dialog = new CustomDialog(mActivity);
            LinearLayout layout = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.dialog_setting_menu, null);
            final SettingViewHolder viewHolder = new SettingViewHolder();
            viewHolder.assignViews(layout);
            // The checkboxes start from the adapter's current settings. Each row click flips its
            // box and pushes the new value into the adapter.
            viewHolder.mCbAutoNext.setChecked(mAdapter.isAutoNext());
            viewHolder.mCbLearnModel.setChecked(mAdapter.isLearnModel());
            viewHolder.mRlAutoNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewHolder.mCbAutoNext.setChecked(!viewHolder.mCbAutoNext.isChecked());
                    mAdapter.setAutoNext(viewHolder.mCbAutoNext.isChecked());
                }
            });

            viewHolder.mRlLearnModel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewHolder.mCbLearnModel.setChecked(!viewHolder.mCbLearnModel.isChecked());
                    mAdapter.setLearnModel(viewHolder.mCbLearnModel.isChecked());
                    // Learn mode changes how pages are drawn, so the adapter is refreshed.
                    // Auto-next has no refresh because it only affects later answers.
                    mAdapter.notifyDataSetChanged();
                }
            });
            dialog.setContentView(layout);
            dialog.show();
        } else if (v.getId() == mLlNum.getId()) {
            dialog = new CustomDialog(mActivity);
            final LinearLayout layout = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.dialog_exam_num, null);
            final NumListViewHolder holder = new NumListViewHolder();
            holder.assignViews(layout);
            holder.ivCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
            // Tallies over the entries in `mAnswerDatas`. With 10 questions where A is answered
            // right, B answered wrong and C only collected, the dialog shows right 1, error 1 and
            // unanswered 10 - 2 = 8.
            Iterator iter = mAnswerDatas.entrySet().iterator();
            int rightNum = 0;
            int errorNum = 0;
            int isAnswerNum = 0;
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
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
            // Unanswered is the question count minus the entries marked answered, since questions
            // never touched have no entry.
            holder.tvNoAnswerNum.setText((mData.size() - isAnswerNum) + "");

            holder.btnClean.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Clearing removes collected flags too, because the whole map is emptied; both
                    // the pager and the number list are refreshed since they share the map.
                    holder.tvRightNum.setText("0");
                    holder.tvErrorNum.setText("0");
                    holder.tvNoAnswerNum.setText(mData.size() + "");
                    mAnswerDatas.clear();
                    mAdapter.notifyDataSetChanged();
                    holder.adapter.notifyDataSetChanged();
                }
            });

            dialog.setContentView(layout);
            dialog.show();

        } else if (v.getId() == mLlCollect.getId()) {
            collect();

        }
    }

    /**
     * 题号列表弹窗
     */
    private class NumListViewHolder {
        private ImageView ivCancel;
        private TextView tvRightNum;
        private TextView tvErrorNum;
        private TextView tvNoAnswerNum;
        private Button btnClean;
        private ListView listView;
        private NumListAdapter adapter;

        public void assignViews(View view) {

            ivCancel = (ImageView) view.findViewById(R.id.iv_cancel);
            tvRightNum = (TextView) view.findViewById(R.id.tv_right_num);
            tvErrorNum = (TextView) view.findViewById(R.id.tv_error_num);
            tvNoAnswerNum = (TextView) view.findViewById(R.id.tv_no_answer);
            btnClean = (Button) view.findViewById(R.id.btn_clean);
            listView = (ListView) view.findViewById(R.id.listview);

            // The list adapter shares `mData` and `mAnswerDatas` and is told the current page,
            // presumably to mark it; taps in it can call `viewPagerJump`.
            adapter = new NumListAdapter(mActivity, mData, mAnswerDatas);
            adapter.setCureentPage(mViewpager.getCurrentItem());
            listView.setAdapter(adapter);
        }
    }

    /**
     * Holds the views of the settings dialog so the row click listeners can flip their checkboxes.
     */
    private class SettingViewHolder {
        private RelativeLayout mRlAutoNext;
        private RelativeLayout mRlLearnModel;
        private CheckBox mCbAutoNext;
        private CheckBox mCbLearnModel;

        public void assignViews(View view) {
            mRlAutoNext = (RelativeLayout) view.findViewById(R.id.rl_auto_next);
            mRlLearnModel = (RelativeLayout) view.findViewById(R.id.rl_learn_model);
            mCbAutoNext = (CheckBox) view.findViewById(R.id.cb_auto_next);
            mCbLearnModel = (CheckBox) view.findViewById(R.id.cb_learn_model);
        }
    }

    /**
     * 收藏操作
     */
    private void collect() {
        // Looks up state for the question on the current page by exam id. A missing entry becomes
        // a new collected entry, and an existing one has its flag toggled.
        AnswerData data = mAnswerDatas.get(mData.get(mViewpager.getCurrentItem()).getExam_id());
        if (!Api.isNullOrEmpty(data)) {
            data.setCollect(!data.isCollect());
        } else {
            data = new AnswerData();
            data.setCollect(true);
            mAnswerDatas.put(mData.get(mViewpager.getCurrentItem()).getExam_id(), data);
        }
        // On un-collect, the count map is updated right away rather than waiting for `onPause`. An
        // entry that is neither collected nor answered is dropped from both maps, so no empty
        // entries remain.
        if (!data.isCollect()) {
            //同步取消统计数据中的收藏
            if (!Api.isNullOrEmpty(mAnswerDatasCount.get(mData.get(mViewpager.getCurrentItem()).getExam_id()))) {
                mAnswerDatasCount.get(mData.get(mViewpager.getCurrentItem()).getExam_id()).setCollect(false);
                if (!mAnswerDatasCount.get(mData.get(mViewpager.getCurrentItem()).getExam_id()).isAnswer()) {
                    mAnswerDatasCount.remove(mData.get(mViewpager.getCurrentItem()).getExam_id());
                }
            }
            //不做答不收藏去掉
            if (!data.isAnswer()) {
                mAnswerDatas.remove(mData.get(mViewpager.getCurrentItem()).getExam_id());
            }
        }

        // The icon is toggled independently of `data`; it stays in step because `collectStatus()`
        // and the page-change reset keep it matching the current entry.
        mIvCollect.setSelected(mIvCollect.isSelected() ? false : true);
        if (mIvCollect.isSelected()) {
            Api.toastMsg(mActivity, "已收藏");
            //判断是否登录并录卷
            if (!Api.isNullOrEmpty(UserUtil.with().getID(mActivity))) {
                requestCountExam("1030", mData.get(mViewpager.getCurrentItem()).getExam_id());
            }
        } else {
            Api.toastMsg(mActivity, "取消收藏");
            if (!Api.isNullOrEmpty(UserUtil.with().getID(mActivity))) {
                requestCountExam("1031", mData.get(mViewpager.getCurrentItem()).getExam_id());
            }
        }
    }

    /**
     * Can only turn the icon on. Callers that move to another question reset it first, as the
     * page-change listener does.
     */
    private void collectStatus() {
        AnswerData data = mAnswerDatas.get(mData.get(mViewpager.getCurrentItem()).getExam_id());
        if (!Api.isNullOrEmpty(data)) {
            if (data.isCollect()) {
                mIvCollect.setSelected(true);
            }
        }
    }


    /**
     * 对应位置
     *
     * @param position 位置
     */
    public void viewPagerJump(int position) {
        // Closes any open dialog, such as the number list, before jumping, so the chosen page is
        // visible.
        if (!Api.isNullOrEmpty(dialog)) {
            dialog.cancel();
        }
        mViewpager.setCurrentItem(position);
    }

    /**
     * 上一题
     */
    public void viewPagerProItem() {
        // At index 0 a toast is shown instead of moving.
        if (mViewpager.getCurrentItem() > 0) {
            mViewpager.setCurrentItem(mViewpager.getCurrentItem() - 1);
        } else {
            Api.toastMsg(mActivity, "已经到第一页");
        }

    }

    /**
     * 下一题
     */
    public void viewPagerNextItem() {
        // The last valid index is `size - 1`; for 20 questions, a tap on page 20 shows a toast
        // rather than moving.
        if (mViewpager.getCurrentItem() < mData.size() - 1) {
            mViewpager.setCurrentItem(mViewpager.getCurrentItem() + 1);
        } else {
            Api.toastMsg(mActivity, "已经到最后一页");
        }

    }


    @Override
    protected void onPause() {
        super.onPause();
        // `string2HashMap` may give no map for an empty cache entry, so one is created before
        // merging below.
        if (Api.isNullOrEmpty(mAnswerDatasCount)) {
            mAnswerDatasCount = new HashMap<>();
        }

        //保存做题记录
        if (!mAnswerDatas.isEmpty() && examSubject != -1 && mAdapter.getLastAnswerIndex() != -1) {
            mAcache.put(TAG + subjectId + modelId + examSubject, Api.hashMap2String(mAnswerDatas));
            mAcache.put(TAG + subjectId + modelId + examSubject + "lastAnswerIndex", mAdapter.getLastAnswerIndex() + "");
        }


        // Answered entries overwrite the count map entry wholesale. Unanswered entries, which here
        // mean collected ones, only update the collected flag of an existing entry, so earlier
        // answer data is kept. For example, a stored answered question that is now only collected
        // keeps its answer.
        Iterator iter = mAnswerDatas.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, AnswerData> entry = (Map.Entry<String, AnswerData>) iter.next();
            if (entry.getValue().isAnswer()) {
                mAnswerDatasCount.put(entry.getKey(), entry.getValue());
            } else {
                if (!Api.isNullOrEmpty(mAnswerDatasCount.get(entry.getKey()))) {
                    mAnswerDatasCount.get(entry.getKey()).setCollect(entry.getValue().isCollect());
                } else {
                    mAnswerDatasCount.put(entry.getKey(), entry.getValue());
                }
            }
        }
        // The merged map is written back under `countKey`, where `initView` reads it on the next
        // launch.
        mAcache.put(countKey, Api.hashMap2String(mAnswerDatasCount));
    }

    /**
     * 倒计时结束后自动下一题
     */
    public void countDown() {
        // Total 200 ms with 100 ms ticks; only `onFinish` acts, moving to the next question or
        // showing the last-page toast.
        mTimer = new AdvancedCountdownTimer(200L, 100L) {

            @Override
            public void onFinish() {
                viewPagerNextItem();
            }

            @Override
            public void onTick(long millisUntilFinished, int percent) {
            }
        };
        mTimer.start();
    }
}
