/*
 * Lists the signed-in user's mock exam attempts for one model and subject, read only from the
 * local cache with no network call. initView reads both ids from the launching intent and binds
 * the list to an adapter over mData. bindData then fills mData and the text views that initView
 * created, so initView must run first. The cache holds an attempt count under the "times" key and
 * one "=>"-separated score record per attempt, numbered from 1 to that count. Tapping a row opens
 * the result screen for that attempt number, and tapping the avatar sends a signed-out user to the
 * login screen.
 */
package com.bridemex.daishuxueche.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bridemex.daishuxueche.R;
import com.bridemex.daishuxueche.adapter.ExamRecordListAdapter;
import com.bridemex.daishuxueche.bean.ExamRecordData;
import com.bridemex.daishuxueche.util.Api;
import com.bridemex.daishuxueche.util.UserUtil;
import com.bridemex.daishuxueche.widget.RoundedImageView;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;
import java.util.List;

public class ExamRecordActivity extends AbsHasStatusBarActivity implements View.OnClickListener {
    public final String TAG = ExamRecordActivity.class.getSimpleName();
    private TextView mTitle;
    private RoundedImageView mAvatar;
    private TextView mTvUserName;
    private TextView mTvPassTimes;
    private TextView mTvExamTimes;
    private ListView listView;

    /**
     * The same list instance is handed to mAdapter in initView, so rows appended in bindData
     * appear after notifyDataSetChanged, and the row click listener reads it by position.
     */
    private List<ExamRecordData> mData;
    private ExamRecordListAdapter mAdapter;
    private String modelId;
    private String subjectId;
    private LinearLayout mLlHead;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_record);
    }

    @Override
    protected void initView() {
        // Neither id is checked here; bindData closes the screen if either one is null or empty.
        subjectId = getIntent().getStringExtra("subjectId");
        modelId = getIntent().getStringExtra("modelId");

        mTitle = (TextView) findViewById(R.id.tv_common_title);
        mTitle.setText("考试记录");
        mData = new ArrayList<ExamRecordData>();

        mLlHead = (LinearLayout) findViewById(R.id.ll_head);

        mAvatar = (RoundedImageView) findViewById(R.id.avatar);
        mAvatar.setOnClickListener(this);

        mTvUserName = (TextView) findViewById(R.id.tv_name);

        mTvPassTimes = (TextView) findViewById(R.id.tv_pass_times);

        mTvExamTimes = (TextView) findViewById(R.id.tv_exam_times);

        listView = (ListView) findViewById(R.id.listview);
        mAdapter = new ExamRecordListAdapter(mActivity, mData);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row with an empty attempt number gets only a toast, because the result screen
                // needs that number to build its cache key.
                if (Api.isNullOrEmpty(mData.get(position).getTimes())) {
                    Api.toastMsg(mActivity, "没有成绩记录");
                } else {
                    Intent intent = new Intent(mActivity, ExamResultActivity.class);
                    // The attempt number and both ids together form the key that
                    // ExamResultActivity uses to reload this attempt's score record.
                    intent.putExtra("times", mData.get(position).getTimes());
                    intent.putExtra("modelId", modelId);
                    intent.putExtra("subjectId", subjectId);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void bindData() {
        // Every cache key read below includes both ids, so without them nothing can be looked up.
        if (Api.isNullOrEmpty(modelId) || Api.isNullOrEmpty(subjectId)) {
            Api.toastMsg(mActivity, "modelId或subjectId为空");
            finish();
        } else {
            // The avatar and nickname are set only when a user ID is stored; otherwise the layout
            // defaults stay in place.
            if (!Api.isNullOrEmpty(UserUtil.with().getID(mActivity))) {
                if (!Api.isNullOrEmpty(UserUtil.with().getHead(mActivity))) {
                    Ion.with(mAvatar)
                            .placeholder(R.mipmap.icon_user)
                            .error(R.mipmap.icon_user)
                            .load(UserUtil.with().getHead(mActivity));
                }
                if (!Api.isNullOrEmpty(UserUtil.with().getNickname(mActivity))) {
                    mTvUserName.setText(UserUtil.with().getNickname(mActivity));
                }
            }

            // The attempt count is stored as a decimal string, for example "3" after three
            // attempts.
            String timesStr = mAcache.getAsString("times" + modelId + subjectId);
            if (!Api.isNullOrEmpty(timesStr)) {
                mTvExamTimes.setText(timesStr);

                int times = Integer.parseInt(timesStr);
                ExamRecordData data;
                String scoreString = "";
                String[] strs;
                int passTimes = 0;

                // Counting down from the total to 1 puts the newest attempt at the top of the
                // list. Numbers that have no cached score are skipped, so the list can be shorter
                // than the count.
                for (int i = times; i > 0; i--) {
                    scoreString = mAcache.getAsString("MockExamScore" + modelId + subjectId + i);
                    if (!Api.isNullOrEmpty(scoreString)) {
                        data = new ExamRecordData();
                        // A record has the form score=>usedTime=>createTime. For example,
                        // "85=>605000=>1000" gives score 85, used time 605000 and create time
                        // 1000, and because 85 is below the pass mark, passTimes stays the same.
                        strs = scoreString.split("=>");

                        data.setScore(strs[0]);
                        // The pass mark is 90, so a score of 90 counts as a pass.
                        if (Integer.parseInt(data.getScore()) >= 90) {
                            passTimes += 1;
                        }
                        data.setUserTime(Long.parseLong(strs[1]));
                        data.setCreateTime(Long.parseLong(strs[2]));
                        // The attempt number is stored as a string so the row click listener can
                        // pass it on unchanged as the "times" extra.
                        data.setTimes("" + i);

                        mData.add(data);
                    }
                }
                // A single notify after the loop redraws the list once instead of once per row.
                mAdapter.notifyDataSetChanged();
                // The pass count is written only when an attempt count was cached; otherwise both
                // count views keep their layout text.
                mTvPassTimes.setText("" + passTimes);
            }
        }


    }

    @Override
    public void onEventMainThread(Object evt) {

    }

    @Override
    public void onClick(View v) {
        // The avatar is the only view registered with this listener. A tap with no stored user ID
        // opens the login screen and closes this one, and a tap from a signed-in user does
        // nothing.
        if (v.getId() == mAvatar.getId()) {
            if (Api.isNullOrEmpty(UserUtil.with().getID(mActivity))) {
                Intent intent = new Intent(mActivity, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }
}
