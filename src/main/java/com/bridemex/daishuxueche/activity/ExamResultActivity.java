/*
 * Shows the score and time used for one cached mock exam attempt, chosen by the attempt number and
 * the two ids in the intent. bindData reads the same score=>usedTime=>createTime record that the
 * record list reads. The button passes those same key parts on to LookExamActivity. When the
 * stored progress value equals 1, destroying the screen deletes several cached entries for this
 * model and subject, so screens that read those keys later find nothing.
 */
package com.bridemex.daishuxueche.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bridemex.daishuxueche.R;
import com.bridemex.daishuxueche.util.Api;
import com.bridemex.daishuxueche.util.ShowDialog;
import com.bridemex.daishuxueche.util.UserUtil;

public class ExamResultActivity extends AbsHasStatusBarActivity implements View.OnClickListener {
    public final String TAG = ExamResultActivity.class.getSimpleName();

    private boolean isExamEnter;
    private String times;
    private String dialogMsg;
    private String modelId;
    private String subjectId;

    private TextView mTitle;
    private TextView mTvScore;
    private TextView mTvUsetime;
    private Button mBtnLook;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_result);
    }

    @Override
    protected void initView() {
        isExamEnter = getIntent().getBooleanExtra("isExamEnter", false);
        times = getIntent().getStringExtra("times");
        // This message is optional; when present it appears in an alert after the score has been
        // bound.
        dialogMsg = getIntent().getStringExtra("dialogMsg");
        modelId = getIntent().getStringExtra("modelId");
        subjectId = getIntent().getStringExtra("subjectId");

        mTitle = (TextView) findViewById(R.id.tv_common_title);
        mTitle.setText("我的成绩");
        findViewById(R.id.ll_right).setVisibility(View.GONE);

        mTvScore = (TextView) findViewById(R.id.tv_score);
        mTvUsetime = (TextView) findViewById(R.id.tv_usetime);

        mBtnLook = (Button) findViewById(R.id.btn_look);
        mBtnLook.setOnClickListener(this);
    }

    @Override
    protected void bindData() {
        // Without an attempt number there is no cache key to read, so the screen closes at once.
        if (Api.isNullOrEmpty(times)) {
            Api.toastMsg(mActivity, "times is null or empty");
            finish();
        } else {
            String scoreString = mAcache.getAsString("MockExamScore" + modelId + subjectId + times);
            if (!Api.isNullOrEmpty(scoreString)) {
                // Only the first two fields are used here. For "85=>605000=>1000", the score view
                // shows 85 and 605000 is passed to Api.convert2String with the minute-second
                // pattern.
                String[] strs = scoreString.split("=>");

                mTvScore.setText(strs[0]);
                mTvUsetime.setText("本次模考用时" + Api.convert2String(Long.parseLong(strs[1]), "mm分ss秒"));

            }

            if (!Api.isNullOrEmpty(dialogMsg)) {
                ShowDialog.getInstance().alert(mActivity, "温馨提示", dialogMsg, "知道了", null);
            }
        }
    }

    @Override
    public void onEventMainThread(Object evt) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == mBtnLook.getId()) {
            Intent intent = new Intent(mActivity, LookExamActivity.class);
            // The count key is built from both ids, so LookExamActivity reads the entry for this
            // model and subject only.
            intent.putExtra("countKey", "Ke1ke4Fragment" + modelId + subjectId + "countKey");
            intent.putExtra("modelId", modelId);
            intent.putExtra("subjectId", subjectId);
            intent.putExtra("times", times);

            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        // These entries are removed only when progress equals 1. That includes the "times" count
        // that ExamRecordActivity needs in order to list any attempts, while the per-attempt
        // "MockExamScore" records stay in the cache.
        if(UserUtil.with().getProgress(mActivity) == 1){
            // 移除 模考通过总次数
            mAcache.remove("passScoreTimes"+modelId+subjectId);
            // 移除 该次模考数据缓存
            mAcache.remove("mockData" + modelId + subjectId + times);
            // 移除总共模考次数
            mAcache.remove("times" + modelId + subjectId);
            // 移除 本次模考最高次数
            mAcache.remove("highestScoreTimes" + modelId + subjectId);
        }

        super.onDestroy();
    }
}
