/*
 * Shows the mock-exam entry screen for the subject passed in the intent, with the stored user's
 * avatar and nickname when a user ID exists. bindData labels the screen for subject "1" or "4" and
 * then opens a notice dialog; any other subject shows a toast and closes the screen first. Each
 * tap first checks the network, and offline taps only raise an alert. The two exam entries start
 * MockExamActivity with the same subjectId and modelId but different "code" extras, while guests
 * tapping the second entry or the avatar are sent to LoginActivity instead.
 */
package com.bridemex.daishuxueche.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridemex.daishuxueche.R;
import com.bridemex.daishuxueche.network.NetworkUtils;
import com.bridemex.daishuxueche.util.Api;
import com.bridemex.daishuxueche.util.ShowDialog;
import com.bridemex.daishuxueche.util.UserUtil;
import com.bridemex.daishuxueche.widget.RoundedImageView;
import com.koushikdutta.ion.Ion;

/**
 * 进入考试界面
 */
public class EnterMockActivity extends AbsHasStatusBarActivity implements View.OnClickListener {
    public final String TAG = "EnterMockActivity";
    private TextView mTitle;
    private TextView mTvRight;
    /**
     * Read from the intent in initView; bindData accepts only "1" or "4", so a missing extra
     * (null) ends the screen.
     */
    private String subjectId;
    /**
     * Never checked here; it is forwarded unchanged to MockExamActivity from both exam entries.
     */
    private String modelId;
    private TextView mTvUserName;
    private TextView mTvExamStandard;
    private LinearLayout mLlMock;
    private LinearLayout mLlNoAnswerMock;
    private RoundedImageView mAvatar;
    private TextView mExamSubject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_mock);
    }

    @Override
    protected void initView() {
        subjectId = getIntent().getStringExtra("subjectId");
        modelId = getIntent().getStringExtra("modelId");
        mTitle = (TextView) findViewById(R.id.tv_common_title);
        mTitle.setText("模拟考试");
        findViewById(R.id.ll_right).setVisibility(View.INVISIBLE);
        mTvRight = (TextView) findViewById(R.id.tv_right_text);
        mTvRight.setTextColor(ContextCompat.getColor(mActivity,R.color.white));
        // Made visible here; its text is the subject label that bindData sets.
        mTvRight.setVisibility(View.VISIBLE);
        mTvUserName = (TextView) findViewById(R.id.tv_user_name);
        mTvExamStandard = (TextView) findViewById(R.id.tv_exam_standard);
        mAvatar = (RoundedImageView) findViewById(R.id.imgHead);
        mAvatar.setOnClickListener(this);
        mLlMock = (LinearLayout) findViewById(R.id.ll_mock);
        mLlNoAnswerMock = (LinearLayout) findViewById(R.id.ll_no_answer_mock);
        mLlMock.setOnClickListener(this);
        mLlNoAnswerMock.setOnClickListener(this);
        mExamSubject = (TextView) findViewById(R.id.tv_content_subject);
    }

    @Override
    protected void bindData() {
        // The profile row is filled only when a user ID is stored, so guests keep the layout's
        // default avatar and name.
        if (!Api.isNullOrEmpty(UserUtil.with().getID(mActivity))) {
            // Ion loads the stored head image into the avatar and shows icon_user if the load
            // fails.
            if (!Api.isNullOrEmpty(UserUtil.with().getHead(mActivity)))
                Ion.with(mAvatar).error(R.mipmap.icon_user).load(UserUtil.with().getHead(mActivity));
            if (!Api.isNullOrEmpty(UserUtil.with().getNickname(mActivity))) {
                mTvUserName.setText(UserUtil.with().getNickname(mActivity));
            }
        }
        // Subject "1" changes only the right-hand label and keeps the layout's default exam texts,
        // while "4" also replaces the subject line and scoring standard.
        if ("1".equals(subjectId)) {
            mTvRight.setText("科目一");
        } else if ("4".equals(subjectId)) {
            mTvRight.setText("科目四");
            mExamSubject.setText("科目四理论考试(50题)");
            mTvExamStandard.setText("50题,45分钟,每题2分");
        } else {
            Api.toastMsg(mActivity, "subjectId错误");
            finish();
            // Returning here keeps the notice dialog from opening on a screen that is already
            // finishing.
            return;
        }
        displayAlertDialog();
    }

    public void displayAlertDialog() {
        // The dialog has no title and a transparent window background, and a tap outside it does
        // not close it, so the sure button dismisses it.
        final Dialog dialog = new Dialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_enter_mock);
        TextView content = (TextView) dialog.findViewById(R.id.tv_content);
        // Only subject 4 replaces the notice text; subject 1 shows the layout's default content.
        if ("4".equals(subjectId)) {
            content.setText("按照驾管部门通知,科目四考试系统全面更新.模拟考试不能修改答案,每做一题,系统会自动计算错题数,及格标准为90分.");
        }
        Button sure = (Button) dialog.findViewById(R.id.btn_sure);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    @Override
    public void onEventMainThread(Object event) {

    }

    @Override
    public void onClick(View view) {
        // The network check runs before the view is identified, so when offline every tap, the
        // avatar included, shows only the alert.
        if (!NetworkUtils.isNetworkAvailable(mActivity)) {
            ShowDialog.getInstance().alert(mActivity, "温馨提示", "未检测到网络，请检查您的网络状态。", "我知道了", null);
        } else if (view.getId() == mLlMock.getId()) {
            Intent intent = new Intent(mActivity, MockExamActivity.class);
            intent.putExtra("title","模拟考试");
            intent.putExtra("subjectId", subjectId);
            intent.putExtra("modelId", modelId);
            // The full-mock entry sends code "1015"; finishing afterwards keeps Back from
            // returning to this screen.
            intent.putExtra("code", "1015");
            startActivity(intent);
            finish();
        } else if (view.getId() == mLlNoAnswerMock.getId()) {
            // With no stored ID, the user goes to login without this screen finishing, so they
            // come back here after logging in.
            if (Api.isNullOrEmpty(UserUtil.with().getID(mActivity))) {//访客模式登录
                Intent intent = new Intent(mActivity, LoginActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(mActivity, MockExamActivity.class);
                intent.putExtra("title", "模拟考试");
                // The second entry sends code "1035" and is open only to users with a stored ID.
                intent.putExtra("code", "1035");
                intent.putExtra("subjectId", subjectId);
                intent.putExtra("modelId", modelId);
                startActivity(intent);
                finish();
            }
        } else if (view.getId() == mAvatar.getId()) {
            // Avatar taps act only for guests; a logged-in user's tap does nothing.
            if (Api.isNullOrEmpty(UserUtil.with().getID(mActivity))) {
                Intent intent = new Intent(mActivity, LoginActivity.class);
                startActivity(intent);
            }
        }
    }
}
