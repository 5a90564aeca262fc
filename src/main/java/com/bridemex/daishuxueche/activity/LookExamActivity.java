/*
 * Shows a finished mock exam for review. It loads the cached question set for the model, subject
 * and attempt, and fills empty question text from the cached question bank matched by exam id.
 * Only answered questions are kept, and those whose chosen answer differs from the correct one are
 * gathered into mErrData. Collect flags from the list under countKey are merged into mAnswerDatas,
 * which the pager and the number-list dialog share. The setting toggle switches both adapters to
 * the wrong-answer list, collect taps edit both maps, and onPause writes the collect flags back
 * under countKey.
 */
package com.bridemex.daishuxueche.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bridemex.daishuxueche.R;
import com.bridemex.daishuxueche.adapter.LookExamViewPagerAdapter;
import com.bridemex.daishuxueche.adapter.NumListAdapter;
import com.bridemex.daishuxueche.bean.AnswerData;
import com.bridemex.daishuxueche.bean.ExamQuestionData;
import com.bridemex.daishuxueche.util.Api;
import com.bridemex.daishuxueche.widget.AdvancedCountdownTimer;
import com.bridemex.daishuxueche.widget.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LookExamActivity extends AbsHasStatusBarActivity implements View.OnClickListener {

    public static final String TAG = LookExamActivity.class.getSimpleName();

    private TextView mTitle;
    private LinearLayout mLlPro;
    private LinearLayout mLlNext;
    private LinearLayout mLlNum;
    private TextView mTvNum;
    private LinearLayout mLlCollect;
    private LinearLayout mLlSetting;
    private TextView mTvSetting;
    private ImageView mIvCollect;
    private ImageView mIvSetting;

    private ViewPager mViewpager;
    private LookExamViewPagerAdapter mAdapter;

    /**
     * Answer records keyed by exam id, shared by reference with both adapters, so collect changes
     * made here show in them without copying.
     */
    private HashMap<String, AnswerData> mAnswerDatas;
    /**
     * The collect list read from and written back to the cache under countKey; entries hold a
     * collect flag and may also be answered.
     */
    private HashMap<String, AnswerData> mAnswerDatasCount;
    private List<ExamQuestionData.ResDataEntity> mData;
    /**
     * Subset of mData, in the same order, whose chosen answer differs from the correct answer.
     */
    private List<ExamQuestionData.ResDataEntity> mErrData;
    /**
     * The four intent extras are only used to build cache keys.
     */
    private String times;
    private String subjectId;
    private String modelId;
    private String countKey;
    private CustomDialog dialog;
    private LayoutInflater inflater;
    private NumListViewHolder holder;

    public AdvancedCountdownTimer mTimer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam);
    }

    @Override
    protected void initView() {
        // When times is empty no questions are loaded and mData stays empty.
        times = getIntent().getStringExtra("times");
        subjectId = getIntent().getStringExtra("subjectId");
        modelId = getIntent().getStringExtra("modelId");
        countKey = getIntent().getStringExtra("countKey");

        mTitle = (TextView) findViewById(R.id.tv_common_title);
        mTitle.setText("查看试卷");
        findViewById(R.id.ll_right).setVisibility(View.GONE);

        mData = new ArrayList<>();
        mErrData = new ArrayList<>();
        mAnswerDatas = new HashMap<>();

        //获取题目
        if (!Api.isNullOrEmpty(times)) {
            // With no cached question set the screen toasts, finishes and returns before any view
            // is bound.
            String dataStr = mAcache.getAsString("mockData" + modelId + subjectId + times);
            if (Api.isNullOrEmpty(dataStr)) {
                Api.toastMsg(mActivity, "题库为空");
                this.finish();
                return;
            }

            ExamQuestionData data = JSON.parseObject(dataStr, ExamQuestionData.class);
            // Only the first question's text is checked; if it is empty the whole set is treated
            // as lacking text and filled from the question bank.
            if (Api.isNullOrEmpty(data.getResData().get(0).getQuestion())) {
                if (!Api.isNullOrEmpty(mAcache.getAsString("Ke1ke4Fragment" + subjectId + modelId))) {
                    ExamQuestionData dataZh = JSON.parseObject(mAcache.getAsString("Ke1ke4Fragment" + subjectId + modelId), ExamQuestionData.class);

                    for (int i = 0; i < data.getResData().size(); i++) {
                        for (int j = 0; j < dataZh.getResData().size(); j++) {
                            // The first bank entry with the same exam id supplies the options,
                            // answer, explanation, image, name and text; questions with no match
                            // keep their empty fields.
                            if (data.getResData().get(i).getExam_id().equals(dataZh.getResData().get(j).getExam_id())) {
                                data.getResData().get(i).setA(dataZh.getResData().get(j).getA());
                                data.getResData().get(i).setB(dataZh.getResData().get(j).getB());
                                data.getResData().get(i).setC(dataZh.getResData().get(j).getC());
                                data.getResData().get(i).setD(dataZh.getResData().get(j).getD());
                                data.getResData().get(i).setAnswer(dataZh.getResData().get(j).getAnswer());
                                data.getResData().get(i).setExplain(dataZh.getResData().get(j).getExplain());
                                data.getResData().get(i).setImg(dataZh.getResData().get(j).getImg());
                                data.getResData().get(i).setName(dataZh.getResData().get(j).getName());
                                data.getResData().get(i).setQuestion(dataZh.getResData().get(j).getQuestion());
                                break;
                            }
                        }
                    }
                }
            }

            mData.addAll(data.getResData());
        }

        //获取答案，只保留已作答的题目并找出错题
        mAnswerDatas = Api.string2HashMap(mAcache.getAsString("answerDatas" + modelId + subjectId + times));
        if (!Api.isNullOrEmpty(mAnswerDatas)) {
            List<ExamQuestionData.ResDataEntity> data = new ArrayList<>();
            data.addAll(mData);

            // removed counts deletions from the copy, so i - removed maps an index in mData to the
            // shifted index in the copy. With mData [q0,q1,q2,q3] and q1, q2 unanswered: i=1
            // removes copy[1] (q1), i=2 removes copy[1] again (q2), leaving [q0,q3].
            int removed = 0;
            for (int i = 0; i < mData.size(); i++) {
                if (!Api.isNullOrEmpty(mAnswerDatas.get(mData.get(i).getExam_id()))) {
                    // An answered question counts as wrong when its chosen answer string is not
                    // equal to the correct answer.
                    if (!mAnswerDatas.get(mData.get(i).getExam_id()).getChoiceAnswer().equals(mData.get(i).getAnswer())) {
                        mErrData.add(mData.get(i));
                    }
                } else {
                    data.remove(i - removed);
                    removed++;
                }
            }
            // mData is refilled in place, so from here on it holds only answered questions.
            mData.clear();
            mData.addAll(data);
            data.clear();
        }

        //获取收藏列表，按 ExamId 将收藏状态同步到 mAnswerDatas
        mAnswerDatasCount = Api.string2HashMap(mAcache.getAsString(countKey));
        if (!Api.isNullOrEmpty(mAnswerDatasCount)) {
            Iterator iter = mAnswerDatasCount.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                AnswerData data = (AnswerData) entry.getValue();
                String key = entry.getKey().toString();
                if (data.isCollect()) {
                    if (Api.isNullOrEmpty(mAnswerDatas.get(key))) {
                        AnswerData data1 = new AnswerData();
                        data1.setCollect(true);
                        mAnswerDatas.put(key, data1);
                    } else {
                        mAnswerDatas.get(key).setCollect(true);
                    }
                }

            }
        }

        mLlPro = (LinearLayout) findViewById(R.id.ll_pro);
        mLlNext = (LinearLayout) findViewById(R.id.ll_next);
        mLlNum = (LinearLayout) findViewById(R.id.ll_num);
        mTvNum = (TextView) findViewById(R.id.tv_num);
        mLlCollect = (LinearLayout) findViewById(R.id.ll_collect);
        mLlSetting = (LinearLayout) findViewById(R.id.ll_setting);
        mTvSetting = (TextView) findViewById(R.id.tv_setting);
        // The selected state of the setting icon doubles as the wrong-answers-only flag read by
        // shownData and onPageSelected.
        mTvSetting.setText("只看错题");
        mIvSetting = (ImageView) findViewById(R.id.iv_setting);
        mIvSetting.setBackgroundResource(R.drawable.setting_select);
        mIvSetting.setSelected(false);

        mLlPro.setOnClickListener(this);
        mLlNext.setOnClickListener(this);
        mLlNum.setOnClickListener(this);
        mLlCollect.setOnClickListener(this);
        mLlSetting.setOnClickListener(this);
        mIvCollect = (ImageView) findViewById(R.id.image_collect);
        mIvCollect.setSelected(false);

        mViewpager = (ViewPager) findViewById(R.id.view_pager);
        // The pager adapter starts on mData and the shared answer map; the setting toggle later
        // swaps its list.
        mAdapter = new LookExamViewPagerAdapter(mActivity, mData, mAnswerDatas);
        mViewpager.setAdapter(mAdapter);
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The counter's total follows the list being shown, so in wrong-only mode it uses
                // mErrData's size.
                if (mIvSetting.isSelected()) {
                    mTvNum.setText((mViewpager.getCurrentItem() + 1) + "/" + mErrData.size());
                } else {
                    mTvNum.setText((mViewpager.getCurrentItem() + 1) + "/" + mData.size());
                }
                // The icon is cleared first because collectStatus only ever sets it, never clears
                // it.
                mIvCollect.setSelected(false);
                collectStatus();

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void bindData() {
        // Wrong-only mode starts off, so the first counter always uses mData's size.
        mTvNum.setText((mViewpager.getCurrentItem() + 1) + "/" + mData.size());
        collectStatus();
        initDialog();
    }

    /**
     * Builds the number-list dialog once, counting over every record in the shared answer map.
     */
    private void initDialog() {
        inflater = LayoutInflater.from(mActivity);
        holder = new NumListViewHolder();
        dialog = new CustomDialog(mActivity);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_exam_num, null);
        holder.assignViews(layout);
        holder.ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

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
            // rightNum counts every record whose right flag is set, while errorNum also requires
            // it to be answered.
            if (data.getRight()) {
                rightNum++;
            }
            if (data.isAnswer() && !data.getRight()) {
                errorNum++;
            }
        }

        holder.tvRightNum.setText("" + rightNum);
        holder.tvErrorNum.setText("" + errorNum);

        // The unanswered count assumes 100 questions for subject "1" and 50 otherwise. For
        // example, 80 answered in subject "1" shows 20.
        if ("1".equals(subjectId)) {
            holder.tvNoAnswerNum.setText("" + (100 - isAnswerNum));
        } else {
            holder.tvNoAnswerNum.setText("" + (50 - isAnswerNum));
        }

        // The clean button is hidden since answers cannot be cleared while reviewing.
        holder.btnClean.setVisibility(View.GONE);

        dialog.setContentView(layout);
    }

    @Override
    public void onEventMainThread(Object evt) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == mLlPro.getId()) {
            viewPagerProItem();
        } else if (v.getId() == mLlNext.getId()) {
            viewPagerNextItem();
        } else if (v.getId() == mLlSetting.getId()) {
            // Toggling swaps the pager and number-list adapters together so both show the same
            // list. The counter keeps the current position and takes the new list's size.
            mIvSetting.setSelected(!mIvSetting.isSelected());
            mTvSetting.setTextColor(getColorState(mIvSetting.isSelected()));
            if (mIvSetting.isSelected()) {
                mAdapter.setmData(mErrData);
                mAdapter.notifyDataSetChanged();
                holder.adapter.setmData(mErrData);
                holder.adapter.notifyDataSetChanged();
                mTvNum.setText((mViewpager.getCurrentItem() + 1) + "/" + mErrData.size());
            } else {
                mAdapter.setmData(mData);
                mAdapter.notifyDataSetChanged();
                holder.adapter.setmData(mData);
                holder.adapter.notifyDataSetChanged();
                mTvNum.setText((mViewpager.getCurrentItem() + 1) + "/" + mData.size());
            }
        } else if (v.getId() == mLlNum.getId()) {
            // The number-list dialog is told the current page before it opens.
            holder.adapter.setCureentPage(mViewpager.getCurrentItem());
            dialog.show();
        } else if (v.getId() == mLlCollect.getId()) {
            collect();
        }
    }

    /**
     * Returns green when the option is on and the normal tab colour when it is off.
     */
    private int getColorState(boolean state) {
        return state ? ContextCompat.getColor(mActivity, R.color.green) : ContextCompat.getColor(mActivity, R.color.main_tab_normal);
    }

    /**
     * The questions the pager shows: mErrData in "只看错题" mode, else mData.
     */
    private List<ExamQuestionData.ResDataEntity> shownData() {
        return mIvSetting.isSelected() ? mErrData : mData;
    }

    private void collect() {
        // Returns early when nothing is shown, since the current item lookup below needs a
        // question.
        if (shownData().isEmpty()) {
            return;
        }
        // Flips the collect flag on the current question's record, or creates a record with
        // collect set when it has none.
        AnswerData data = mAnswerDatas.get(shownData().get(mViewpager.getCurrentItem()).getExam_id());
        if (!Api.isNullOrEmpty(data)) {
            data.setCollect(!data.isCollect());
        } else {
            data = new AnswerData();
            data.setCollect(true);
            mAnswerDatas.put(shownData().get(mViewpager.getCurrentItem()).getExam_id(), data);
        }

        // On uncollect, the entry in the collect list is cleared and dropped if unanswered, and an
        // unanswered record is dropped from the answer map too, so neither keeps empty entries.
        if (!data.isCollect()) {
            if (!Api.isNullOrEmpty(mAnswerDatasCount.get(shownData().get(mViewpager.getCurrentItem()).getExam_id()))) {
                mAnswerDatasCount.get(shownData().get(mViewpager.getCurrentItem()).getExam_id()).setCollect(false);
                if (!mAnswerDatasCount.get(shownData().get(mViewpager.getCurrentItem()).getExam_id()).isAnswer()) {
                    mAnswerDatasCount.remove(shownData().get(mViewpager.getCurrentItem()).getExam_id());
                }
            }
            if (!data.isAnswer()) {
                mAnswerDatas.remove(shownData().get(mViewpager.getCurrentItem()).getExam_id());
            }
        }
        // The icon is toggled, not read from the record, and the toast follows the icon's new
        // state.
        mIvCollect.setSelected(!mIvCollect.isSelected());
        if (mIvCollect.isSelected()) {
            Api.toastMsg(mActivity, "已收藏");
        } else {
            Api.toastMsg(mActivity, "取消收藏");
        }
    }

    /**
     * Selects the icon when the current question's record is collected and leaves it unchanged
     * otherwise.
     */
    private void collectStatus() {
        AnswerData data = mAnswerDatas.get(shownData().get(mViewpager.getCurrentItem()).getExam_id());
        if (!Api.isNullOrEmpty(data)) {
            if (data.isCollect()) {
                mIvCollect.setSelected(true);
            }
        }
    }

    /**
     * Closes the number dialog when it exists, then moves the pager to the given position.
     */
    public void viewPagerJump(int position) {
        if (!Api.isNullOrEmpty(dialog)) {
            dialog.cancel();
        }
        mViewpager.setCurrentItem(position);
    }

    public void viewPagerProItem() {
        if (mViewpager.getCurrentItem() > 0) {
            mViewpager.setCurrentItem(mViewpager.getCurrentItem() - 1);
        } else {
            Api.toastMsg(mActivity, "已经到第一页");
        }
    }

    public void viewPagerNextItem() {
        // The upper bound comes from the list being shown, so in wrong-only mode the last page is
        // the last wrong question.
        if (mViewpager.getCurrentItem() < shownData().size() - 1) {
            mViewpager.setCurrentItem(mViewpager.getCurrentItem() + 1);
        } else {
            Api.toastMsg(mActivity, "已经到最后一页");
        }
    }


    /**
     * Summary:将收藏状态存入缓存
     */
    @Override
    protected void onPause() {
        super.onPause();
        // A missing collect list is replaced by an empty map so the merge below can write into it.
        if (Api.isNullOrEmpty(mAnswerDatasCount)) {
            mAnswerDatasCount = new HashMap<>();
        }
        Iterator<Map.Entry<String, AnswerData>> iter = mAnswerDatas.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, AnswerData> entry = iter.next();
            // Answer records not in the collect list are added only when collected; existing
            // entries take the record's collect flag, true or false.
            if (Api.isNullOrEmpty(mAnswerDatasCount.get(entry.getKey()))) {
                if (entry.getValue().isCollect()) {
                    AnswerData data = new AnswerData();
                    data.setCollect(true);
                    mAnswerDatasCount.put(entry.getKey(), data);
                }
            } else {
                mAnswerDatasCount.get(entry.getKey()).setCollect(entry.getValue().isCollect());
            }
        }

        // The merged collect list is stored under countKey, the same key it was read from in
        // initView.
        mAcache.put(countKey, Api.hashMap2String(mAnswerDatasCount));
    }

    /**
     * Holds the number-list dialog's views; its adapter starts on mData and the shared answer map,
     * and the setting toggle swaps its list.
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
            adapter = new NumListAdapter(mActivity, mData, mAnswerDatas);
            adapter.setCureentPage(mViewpager.getCurrentItem());
            listView.setAdapter(adapter);
        }
    }
}
