/*
 * Drives the booking tab of the home screen. On load it posts a code 1051 request with the current
 * coordinates and city, then fills a header image carousel and two ranked lists, venues and
 * coaches, which the user switches between with two title tabs. Taps on the four subject tiles are
 * answered from the learner's stored progress and partFee values. The first such tap fetches those
 * values with a code 1019 login request, and later taps read what UserUtil already holds, gated by
 * isUpdateProgress. Network listeners never touch views directly: they post a Message to handler,
 * and handleMessage parses the body and dispatches on what and arg1. Every progress check ends in
 * a notice, a payment prompt that opens RechargeActivity, a support-call dialog, the selectEnter
 * choice dialog, or a booking screen; a MySchoolActivity result of 1 switches the host
 * HomeActivity to fragment 1.
 */
package com.bridemex.daishuxueche.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.bridemex.daishuxueche.App;
import com.bridemex.daishuxueche.R;
import com.bridemex.daishuxueche.activity.HomeActivity;
import com.bridemex.daishuxueche.activity.LoginActivity;
import com.bridemex.daishuxueche.activity.MySchoolActivity;
import com.bridemex.daishuxueche.activity.PageListActivity;
import com.bridemex.daishuxueche.activity.RechargeActivity;
import com.bridemex.daishuxueche.activity.SchoolDetailActivity;
import com.bridemex.daishuxueche.activity.SchoolListActivity;
import com.bridemex.daishuxueche.activity.TrainerDetailActivity;
import com.bridemex.daishuxueche.activity.WebViewActivity;
import com.bridemex.daishuxueche.activity.YuyueExamActivity;
import com.bridemex.daishuxueche.bean.Citys;
import com.bridemex.daishuxueche.bean.HeaderData;
import com.bridemex.daishuxueche.bean.LoginBean;
import com.bridemex.daishuxueche.bean.UserData;
import com.bridemex.daishuxueche.bean.YuyueBean;
import com.bridemex.daishuxueche.bean.YuyueData;
import com.bridemex.daishuxueche.customInterface.BooleanCallback;
import com.bridemex.daishuxueche.network.JsonObjectParamsRequest;
import com.bridemex.daishuxueche.network.NetworkUtils;
import com.bridemex.daishuxueche.util.Api;
import com.bridemex.daishuxueche.util.BaiduLocationOption;
import com.bridemex.daishuxueche.util.Evt;
import com.bridemex.daishuxueche.util.GlideImageLoader;
import com.bridemex.daishuxueche.util.ShowDialog;
import com.bridemex.daishuxueche.util.UserUtil;
import com.bridemex.daishuxueche.viewholder.SchoolViewHolder;
import com.bridemex.daishuxueche.viewholder.TrmainerViewHolder;
import com.bridemex.daishuxueche.widget.CustomDialog;
import com.koushikdutta.ion.Ion;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements OnClickListener so that one onClick serves every static tile, tab header and the more
 * row. It implements Handler.Callback so that handler delivers both network replies to
 * handleMessage on the thread that created it.
 */
public class YuyueFragment extends AbsHasStatusBarFragment implements OnClickListener, Handler.Callback {
    public static final String TAG = YuyueFragment.class.getSimpleName();
    private TextView mTitle;
    /**
     * Parsed body of the last successful code 1051 reply. It is null until that reply arrives. The
     * banner and list-item click listeners read it again at tap time instead of keeping copies, so
     * they always follow the current object.
     */
    private YuyueData mData;
    /**
     * Header carousel. It is configured and started in loadSliderImages, and its auto-play is
     * paused and resumed with the fragment's start and stop callbacks.
     */
    private Banner mBanner;
    private LinearLayout mLlYuyueKe1;
    private LinearLayout mLlYuyueKe2;
    private LinearLayout mLlYuyueKe3;
    private LinearLayout mLlYuyueKe4;
    private LinearLayout mLlKqzn;
    private LinearLayout mLlBkzd;
    private LinearLayout mLlHgbz;
    private LinearLayout mLlJpdt;
    /**
     * The two tab headers. Tapping either one routes through onClick to changeUi with that
     * header's layout id.
     */
    private LinearLayout mLlSchoolTitle;
    private LinearLayout mLlTrmainerTitle;
    private TextView mTvSchool;
    private TextView mTvTrainer;
    /**
     * Row containers for the two lists. Only one is VISIBLE at a time, and its child count decides
     * whether the more row is enabled.
     */
    private LinearLayout mLlSchoolContainer;
    private LinearLayout mLlTrmainerContainer;
    /**
     * Underline bars under the two tab titles. changeUi shows one and makes the other INVISIBLE
     * rather than GONE, so the hidden bar still takes up its space in the layout.
     */
    private View underLine1;
    private View underLine2;
    /**
     * The more row below the lists, with its label and arrow. Its clickable flag, text and arrow
     * visibility are always changed together, by changeUi and by loadSchoolData.
     */
    private LinearLayout mLlMore;
    private TextView mTvMore;
    private ImageView mIvMore;
    /**
     * Created in initView with this fragment as its callback, bound to the looper of the thread
     * running initView. Both request listeners post to it, so it must exist before any reply from
     * requestData or requestLogin arrives.
     */
    private Handler handler;
    /**
     * Reused list of carousel image addresses. loadSliderImages clears it and refills it from
     * header_img in server order, so banner position n matches header_img entry n.
     */
    private List<String> images = new ArrayList<>();
    /**
     * True while the venue tab is selected and false for the coach tab. Only changeUi sets it, and
     * the more row reads it to choose between the venue list screen and the coach ranking screen.
     */
    private boolean mFlag = true;
    /**
     * Starts false, meaning progress data may not be stored yet. While it is false, every subject
     * tap first runs requestLogin, and handleMessage sets it true before resuming the check. The
     * first selectEnter option and the payment prompts' yes callbacks also set it true, so the
     * next tap reads the stored values without a request.
     */
    private boolean isUpdateProgress = false;
    // 0-3: subject one to four
    private int clickedSubject = 0;
    /**
     * Chooses, in several progress branches, between opening the exam booking screen directly
     * (true) and opening MySchoolActivity for result 31 (false). It starts false.
     */
    private boolean isYuyueExam = false;

    public YuyueFragment() {
        // Required empty public constructor
    }

    /**
     * Factory that attaches args through setArguments before returning the fragment, so the
     * framework can recreate it with the same arguments later.
     */
    public static YuyueFragment newInstance(Bundle args) {
        YuyueFragment yuyueFragment = new YuyueFragment();
        yuyueFragment.setArguments(args);
        return yuyueFragment;
    }

    @Override
    public View onInflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the inflated view is returned without being added to
        // container. container only supplies layout parameters for the root element.
        return inflater.inflate(R.layout.fragment_yuyue, container, false);
    }

    /**
     * Single dispatcher for every view registered in initView. Views are matched by comparing ids,
     * because this object is the listener for all of them. Ids that match nothing fall through
     * without effect.
     */
    @Override
    public void onClick(View view) {
        // Availability is checked before any branch. Offline, even the tabs, info pages and more
        // row do nothing except show the no-network alert.
        if (!NetworkUtils.isNetworkAvailable(mActivity)) {
            ShowDialog.getInstance().alert(mActivity, "温馨提示", "未检测到网络，请检查您的网络状态。",
                    "我知道了", null);
        } else {
            // Each subject tile records clickedSubject first, because the login reply reads it
            // later in handleMessage to decide which check to run. Example: a first tap on tile
            // one with isUpdateProgress false sets clickedSubject 0 and sends requestLogin; the
            // reply then stores progress and ends in judgementProgress.
            if (view.getId() == mLlYuyueKe1.getId()) {
                clickedSubject = 0;
                if (!isUpdateProgress) {
                    requestLogin();
                } else {
                    judgementProgress();
                }
            } else if (view.getId() == mLlYuyueKe4.getId()) {
                clickedSubject = 3;
                if (!isUpdateProgress) {
                    requestLogin();
                } else {
                    judgementProgress();
                }
            } else if (view.getId() == mLlYuyueKe2.getId()) {
                clickedSubject = 1;
                if (!isUpdateProgress) {
                    requestLogin();
                } else {
                    if (UserUtil.with().getSwitchYuyue(mActivity) == 1) {
                        ke2Progress();
                    } else {
                        ShowDialog.getInstance().alert(mActivity, "温馨提示",
                                "您所报班型不支持预约科目二科目三",
                                "知道了", null);
                    }
                }
            } else if (view.getId() == mLlYuyueKe3.getId()) {
                clickedSubject = 2;
                if (!isUpdateProgress) {
                    requestLogin();
                } else {
                    if (UserUtil.with().getSwitchYuyue(mActivity) == 1) {
                        ke3Progress();
                    } else {
                        ShowDialog.getInstance().alert(mActivity, "温馨提示",
                                "您所报班型不支持预约科目二科目三",
                                "知道了", null);
                    }
                }
            } else if (view.getId() == mLlKqzn.getId()) {
                Intent intent = new Intent(mActivity, WebViewActivity.class);
                intent.putExtra("title", "考前指南");
                intent.putExtra("KEY_WEB_URL", "https://app.drivingschool.example/guide");
                startActivity(intent);
            } else if (view.getId() == mLlBkzd.getId()) {
                Intent intent = new Intent(mActivity, WebViewActivity.class);
                intent.putExtra("title", "报考指导");
                intent.putExtra("KEY_WEB_URL", "https://app.drivingschool.example/examGuide");
                startActivity(intent);
            } else if (view.getId() == mLlHgbz.getId()) {
                Intent intent = new Intent(mActivity, WebViewActivity.class);
                intent.putExtra("title", "合格标准");
                intent.putExtra("KEY_WEB_URL", "https://app.drivingschool.example/qualified");
                startActivity(intent);
            } else if (view.getId() == mLlJpdt.getId()) {
                Intent intent = new Intent(mActivity, WebViewActivity.class);
                intent.putExtra("title", "驾培动态");
                intent.putExtra("KEY_WEB_URL", "https://app.drivingschool.example/news");
                startActivity(intent);
            } else if (view.getId() == mLlSchoolTitle.getId()) {
                changeUi(R.id.ll_school_title);
            } else if (view.getId() == mLlTrmainerTitle.getId()) {
                changeUi(R.id.ll_trainer_title);
            } else if (view.getId() == mLlMore.getId()) {
                if (mFlag) {
                    App.areaType = 0;
                    Intent intent = new Intent(mActivity, SchoolListActivity.class);
                    intent.putExtra("code", "1052");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mActivity, PageListActivity.class);
                    intent.putExtra("title", "教练排行列表");
                    intent.putExtra("code", "1053");
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Switches between the venue and coach tabs. It sets mFlag, swaps the title colours and
     * underlines, shows one container and hides the other with GONE, and recomputes the more row
     * from the shown container's child count. An id other than the two tab ids changes nothing.
     * Example: with three coach rows loaded, choosing the coach tab leaves the row clickable with
     * the more text and arrow. With none loaded, the row is disabled, shows a no-signed-coach
     * notice and hides the arrow.
     */
    public void changeUi(int checkedId) {
        switch (checkedId) {
            case R.id.ll_school_title:
                mFlag = true;
                mTvSchool.setTextColor(ContextCompat.getColor(mActivity, R.color.app_theme_color));
                mTvTrainer.setTextColor(ContextCompat.getColor(mActivity, R.color.black));
                underLine1.setVisibility(View.VISIBLE);
                underLine2.setVisibility(View.INVISIBLE);
                mLlSchoolContainer.setVisibility(View.VISIBLE);
                mLlTrmainerContainer.setVisibility(View.GONE);
                // Child count is the test for whether the list produced rows. The state set here
                // replaces whatever loadSchoolData last set, so switching tabs always brings the
                // more row in line with the visible list.
                if (mLlSchoolContainer.getChildCount() > 0) {
                    mLlMore.setClickable(true);
                    mTvMore.setText("更多");
                    mIvMore.setVisibility(View.VISIBLE);
                } else {
                    mLlMore.setClickable(false);
                    mTvMore.setText("当前城市暂未签约训练场");
                    mIvMore.setVisibility(View.GONE);
                }
                break;
            case R.id.ll_trainer_title:
                mFlag = false;
                mTvSchool.setTextColor(ContextCompat.getColor(mActivity, R.color.black));
                mTvTrainer.setTextColor(ContextCompat.getColor(mActivity, R.color.app_theme_color));
                underLine1.setVisibility(View.INVISIBLE);
                underLine2.setVisibility(View.VISIBLE);
                mLlSchoolContainer.setVisibility(View.GONE);
                mLlTrmainerContainer.setVisibility(View.VISIBLE);
                if (mLlTrmainerContainer.getChildCount() > 0) {
                    mLlMore.setClickable(true);
                    mTvMore.setText("更多");
                    mIvMore.setVisibility(View.VISIBLE);
                } else {
                    mLlMore.setClickable(false);
                    mTvMore.setText("当前城市暂未签约教练");
                    mIvMore.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // Looks up every view from mRootView rather than the view argument and registers this
        // fragment as click listener. Later methods use these fields without null checks, so this
        // must run before startLoadData, onStart and any tap.
        mTitle = (TextView) mRootView.findViewById(R.id.tv_common_title);
        mTitle.setText("预约");
        // The back arrow and right-hand action are hidden with INVISIBLE, so they keep their space
        // in the shared title bar while showing nothing.
        mRootView.findViewById(R.id.image_back).setVisibility(View.INVISIBLE);
        mRootView.findViewById(R.id.ll_right).setVisibility(View.INVISIBLE);
        mBanner = (Banner) mRootView.findViewById(R.id.banner);
        mLlYuyueKe1 = (LinearLayout) mRootView.findViewById(R.id.ll_yuyue_ke1);
        mLlYuyueKe2 = (LinearLayout) mRootView.findViewById(R.id.ll_yuyue_ke2);
        mLlYuyueKe3 = (LinearLayout) mRootView.findViewById(R.id.ll_yuyue_ke3);
        mLlYuyueKe4 = (LinearLayout) mRootView.findViewById(R.id.ll_yuyue_ke4);
        mLlYuyueKe1.setOnClickListener(this);
        mLlYuyueKe2.setOnClickListener(this);
        mLlYuyueKe3.setOnClickListener(this);
        mLlYuyueKe4.setOnClickListener(this);
        mLlKqzn = (LinearLayout) mRootView.findViewById(R.id.ll_kqzn);
        mLlBkzd = (LinearLayout) mRootView.findViewById(R.id.ll_bkzd);
        mLlHgbz = (LinearLayout) mRootView.findViewById(R.id.ll_hgbz);
        mLlJpdt = (LinearLayout) mRootView.findViewById(R.id.ll_jpdt);
        mLlKqzn.setOnClickListener(this);
        mLlBkzd.setOnClickListener(this);
        mLlHgbz.setOnClickListener(this);
        mLlJpdt.setOnClickListener(this);
        mLlSchoolTitle = (LinearLayout) mRootView.findViewById(R.id.ll_school_title);
        mLlTrmainerTitle = (LinearLayout) mRootView.findViewById(R.id.ll_trainer_title);
        mLlSchoolContainer = (LinearLayout) mRootView.findViewById(R.id.ll_school_container);
        mLlTrmainerContainer = (LinearLayout) mRootView.findViewById(R.id.ll_trmainer_container);
        mLlSchoolTitle.setOnClickListener(this);
        mLlTrmainerTitle.setOnClickListener(this);
        mLlMore = (LinearLayout) mRootView.findViewById(R.id.ll_more);
        mLlMore.setOnClickListener(this);
        mTvMore = (TextView) mRootView.findViewById(R.id.tv_more);
        mIvMore = (ImageView) mRootView.findViewById(R.id.iv_more);
        mTvSchool = (TextView) mRootView.findViewById(R.id.tv_school_title);
        mTvTrainer = (TextView) mRootView.findViewById(R.id.tv_trainer_title);
        underLine1 = mRootView.findViewById(R.id.v_under1);
        underLine2 = mRootView.findViewById(R.id.v_under2);
        // Binding the handler here puts it on the thread that runs initView. Messages posted by
        // the Volley listeners are handled on that thread's looper, so handleMessage can update
        // views.
        handler = new Handler(this);
    }

    @Override
    public void startLoadData() {
        // Hook from the base class. Loading here is a single requestData call, so each invocation
        // sends another code 1051 request.
        requestData();
    }

    /**
     * Offers two ways to continue for subjects two and three. The first option opens
     * MySchoolActivity for result 31, with index 0 for subject two and 1 otherwise. The second
     * option checks stored progress again and then congratulates, asks for a make-up payment, or
     * opens exam booking. ke2Progress and ke3Progress call it only after their partFee checks
     * pass. Both options, and the cancel button, cancel the dialog.
     */
    public void selectEnter() {
        final CustomDialog dialog = new CustomDialog(mActivity);
        // The no-title window feature has to be requested before setContentView. Android rejects
        // feature requests once content has been set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_yuyue_type);
        TextView tvType1 = (TextView) dialog.findViewById(R.id.tv_package1);
        TextView tvType2 = (TextView) dialog.findViewById(R.id.tv_package2);
        tvType1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks progress as known, so the next tile tap reads UserUtil directly instead of
                // sending the login request.
                isUpdateProgress = true;
                Intent intent = new Intent(mActivity, MySchoolActivity.class);
                // Callers are ke2Progress with clickedSubject 1 and ke3Progress with
                // clickedSubject 2. So subject two gets index 0, and subject three falls to the
                // else branch with index 1.
                if (clickedSubject == 1) {
                    intent.putExtra("index", 0);
                } else {
                    intent.putExtra("index", 1);
                }
                // 31 is the request code onActivityResult watches. If the school screen finishes
                // with result 1, the host switches to fragment 1.
                startActivityForResult(intent, 31);
                // Dismisses the choice dialog right after the screen is started, so it is not left
                // showing when the user returns.
                dialog.cancel();
            }
        });
        tvType2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rechecks progress instead of trusting the values that led here. For subject two:
                // 8 shows the already-registered notice, 9 shows the make-up payment prompt, and
                // any other value opens exam booking. Example: ke2Progress reaching here with
                // progress 7 and partFee 2 falls to default and opens YuyueExamActivity.
                if (clickedSubject == 1) {
                    switch (UserUtil.with().getProgress(mActivity)) {
                        case 8:
                            ShowDialog.getInstance().alert(mActivity, "恭喜您", "您已经成功报名科目二，可以准备参加科目二考试了！",
                                    "我知道了", null);
                            break;
                        case 9:
                            ShowDialog.getInstance().confirm(mActivity, "温馨提示", "泪奔，小鼠不开心~，主人要补（bu）考（kao）了（fei）！",
                                    "去缴费", "取消", new BooleanCallback() {
                                        @Override
                                        public void yes() {
                                            // Choosing to pay marks progress as known and opens
                                            // RechargeActivity. The no and cancel callbacks leave
                                            // everything unchanged.
                                            isUpdateProgress = true;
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
                        default:
                            Intent intent = new Intent(mActivity, YuyueExamActivity.class);
                            intent.putExtra("title", "预约考试");
                            startActivity(intent);
                            break;
                    }
                } else {
                    // Same pattern for subject three, with 12 and 13 in place of 8 and 9. Example:
                    // ke3Progress reaching here with progress 11 and partFee 3 falls to default
                    // and opens exam booking.
                    switch (UserUtil.with().getProgress(mActivity)) {
                        case 12:
                            ShowDialog.getInstance().alert(mActivity, "恭喜您", "您已经成功报名科目三，可以准备参加科目三考试了！",
                                    "我知道了", null);
                            break;
                        case 13:
                            ShowDialog.getInstance().confirm(mActivity, "温馨提示", "泪奔，小鼠不开心~，主人要补（bu）考（kao）了（fei）！",
                                    "去缴费", "取消", new BooleanCallback() {
                                        @Override
                                        public void yes() {
                                            isUpdateProgress = true;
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
                        default:
                            Intent intent = new Intent(mActivity, YuyueExamActivity.class);
                            intent.putExtra("title", "预约考试");
                            startActivity(intent);
                            break;
                    }
                }
                // Runs after either subject branch has shown its dialog or started its screen, so
                // the choice dialog is closed in every case of the second option.
                dialog.cancel();
            }
        });
        Button cancel = (Button) dialog.findViewById(R.id.cancel);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        // Cancelable lets the back key close the dialog as well as the explicit cancel button.
        // Neither one changes any field.
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Posts code 1051 with the last known coordinates from BaiduLocationOption and the selected
     * city's id, showing a progress dialog until the reply. The listener only classifies the
     * reply. resCode 1 posts the raw JSON as what 1; anything else posts resMsg as what 0. Both
     * carry arg1 1, so handleMessage knows it is home data. Transport failures go to
     * errorListener() and never reach handler.
     */
    public void requestData() {
        showProgressDialog();
        YuyueBean data = new YuyueBean("1051");
        // Coordinates are turned into text by string concatenation, so whatever numeric values
        // BaiduLocationOption holds at call time are sent as they are.
        data.setLat(BaiduLocationOption.lat + "");
        data.setLng(BaiduLocationOption.lng + "");
        // The region comes from the Citys singleton's current position, so the result follows
        // whichever city is selected at the moment of the request.
        data.setRegion_id(Citys.getIntance().getPosition().getCity_id());
        sendRequest(new JsonObjectParamsRequest("https://app.drivingschool.example/api", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The progress dialog is dismissed before the reply is classified, so it closes
                // for both success and server-error replies.
                dismissProgressDialog();
                // The body is parsed twice. Here it is parsed into HeaderData only for resCode and
                // resMsg. handleMessage parses the same string again into YuyueData.
                HeaderData baseData = JSON.parseObject(response.toString(), HeaderData.class);
                Message message = new Message();
                message.arg1 = 1;
                if (baseData.getResCode() != 1) {
                    message.what = 0;
                    message.obj = baseData.getResMsg();
                    handler.sendMessage(message);
                } else {
                    message.what = 1;
                    message.obj = response.toString();
                    handler.sendMessage(message);
                }
            }
        }, errorListener(), Api.getPostParams(data), Request.Method.POST));
    }

    /**
     * Refreshes the learner record through a code 1019 request that sends the stored mobile and
     * password. With no stored ID it only opens LoginActivity: no request is sent and
     * isUpdateProgress stays false, so the next tile tap tries this again.
     */
    private void requestLogin() {
        if (Api.isNullOrEmpty(UserUtil.with().getID(mActivity))) {
            Intent intent = new Intent(mActivity, LoginActivity.class);
            startActivity(intent);
        } else {
            showProgressDialog();
            LoginBean data = new LoginBean("1019", UserUtil.with().getMobile(mActivity), UserUtil.with().getPwd(mActivity));
            sendRequest(new JsonObjectParamsRequest("https://app.drivingschool.example/api", new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    dismissProgressDialog();
                    HeaderData headerData = JSON.parseObject(response.toString(), HeaderData.class);
                    Message message = new Message();
                    // arg1 2 tells handleMessage the body is a UserData reply, which is stored and
                    // then fed to the subject checks.
                    message.arg1 = 2;
                    if (headerData.getResCode() != 1) {
                        message.what = 0;
                        message.obj = headerData.getResMsg();
                    } else {
                        message.what = 1;
                        message.obj = response.toString();
                    }
                    // Posted after both branches so the message always reaches the handler. what 0
                    // carries the server's message; what 1 carries the raw JSON.
                    handler.sendMessage(message);
                }
            }, errorListener(), Api.getPostParams(data), Request.Method.POST));
        }
    }

    @Override
    public void onEventMainThread(Object event) {
        if (event instanceof Evt) {
            if (((Evt) event).requestType.equals("EVT_UPDATEUSERINFO")) {

            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                Api.toastMsg(mActivity, (String) msg.obj);
                break;
            case 1:
                switch (msg.arg1) {
                    case 1:
                        // mData is replaced before the three loaders run, because each of them
                        // reads mData, and their click listeners read it again when tapped.
                        mData = JSON.parseObject((String) msg.obj, YuyueData.class);
                        loadSliderImages();
                        loadSchoolData();
                        loadTrmainerData();
                        break;
                    case 2:
                        UserData userData = JSON.parseObject((String) msg.obj, UserData.class);
                        UserUtil.with().setSwitchYuyue(mActivity, userData.getResData().getIs_reservation());//是否支持预约
                        UserUtil.with().setProgress(mActivity, userData.getResData().getProgress());//学车进行状态
                        UserUtil.with().setPartFee(mActivity, userData.getResData().getIs_end());//是否已交尾款
                        // Set only after the three values are stored, so the checks below and
                        // every later tap read the fresh values from UserUtil.
                        isUpdateProgress = true;
                        // Resumes the check for the tile that triggered the request. Example: a
                        // first tap on tile three set clickedSubject 2, so the reply lands in
                        // ke3Progress. Tiles one and four share judgementProgress.
                        switch (clickedSubject) {
                            case 0:
                            case 3:
                                judgementProgress();
                                break;
                            case 1:
                                ke2Progress();
                                break;
                            case 2:
                                ke3Progress();
                                break;
                        }
                        break;
                }
                break;
        }
        return false;
    }

    /**
     * Inflates one item_near_school row per place and inserts each at index i, so rows appear in
     * server order; the first three get rank badges. A missing or empty place list clears the
     * container and disables the more row. Each optional field is filled only when present,
     * otherwise the row keeps its layout default.
     */
    public void loadSchoolData() {
        if (!Api.isNullOrEmpty(mData.getResData().getPlace())) {
            SchoolViewHolder holder;
            LinearLayout item;
            LayoutInflater inflater = LayoutInflater.from(mActivity);
            for (int i = 0; i < mData.getResData().getPlace().size(); i++) {
                item = (LinearLayout) inflater.inflate(R.layout.item_near_school, null);
                holder = new SchoolViewHolder();
                holder.assignViews(item);
                //排行
                if (i == 0) {
                    holder.sort.setVisibility(View.VISIBLE);
                } else if (i == 1) {
                    holder.sort.setImageResource(R.mipmap.list_sort_no2);
                    holder.sort.setVisibility(View.VISIBLE);
                } else if (i == 2) {
                    holder.sort.setImageResource(R.mipmap.list_sort_no3);
                    holder.sort.setVisibility(View.VISIBLE);
                }
                //是否推荐
                if (!Api.isNullOrEmpty(mData.getResData().getPlace().get(i).getIs_recommend())) {
                    if ("1".equals(mData.getResData().getPlace().get(i).getIs_recommend().trim())) {
                        holder.hot.setVisibility(View.VISIBLE);
                    } else {
                        holder.hot.setVisibility(View.GONE);
                    }
                }

                if (!Api.isNullOrEmpty(mData.getResData().getPlace().get(i).getImage())) {
                    // Ion fetches the image asynchronously into the avatar view. Rows appear
                    // immediately and the picture fills in later.
                    Ion.with(holder.schoolAvatar).load(mData.getResData().getPlace().get(i).getImage());
                }
                if (!Api.isNullOrEmpty(mData.getResData().getPlace().get(i).getPlace_title())) {
                    holder.schoolName.setText(mData.getResData().getPlace().get(i).getPlace_title().trim());
                }
                if (!Api.isNullOrEmpty(mData.getResData().getPlace().get(i).getAddress())) {
                    holder.schoolAddr.setText(mData.getResData().getPlace().get(i).getAddress().trim());
                }
                if (!Api.isNullOrEmpty(mData.getResData().getPlace().get(i).getNumber())) {
                    // The coach count is shown exactly as the server sent it, inside a fixed
                    // sentence.
                    holder.trmainerNum.setText("该场地有" + mData.getResData().getPlace().get(i).getNumber() + "名教练");
                }
                if (!Api.isNullOrEmpty(mData.getResData().getPlace().get(i).getDistance())) {
                    // The server distance is parsed as metres and shown in kilometres with two
                    // decimals, using DecimalFormat's default half-even rounding. Example: "1534"
                    // gives 1.534, which formats as "1.53km"; "850" gives "0.85km". parseFloat
                    // needs numeric text, and anything else raises NumberFormatException.
                    float distanceKm = Float.parseFloat(mData.getResData().getPlace().get(i).getDistance()) / 1000;
                    DecimalFormat df = new DecimalFormat("0.00");
                    String distance = df.format(distanceKm);
                    holder.distance.setText(distance + "km");
                }
                // Copied into a final local because the anonymous listener can only capture
                // effectively final variables. The listener looks the place up by this index in
                // mData when tapped and passes its id, title and raw distance to
                // SchoolDetailActivity.
                final int finalI = i;
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mActivity, SchoolDetailActivity.class);
                        intent.putExtra("place_id", mData.getResData().getPlace().get(finalI).getPlace_id());
                        intent.putExtra("schoolName", mData.getResData().getPlace().get(finalI).getPlace_title());
                        intent.putExtra("distance", mData.getResData().getPlace().get(finalI).getDistance());
                        startActivity(intent);
                    }
                });
                // Inserting at index i keeps rows in list order. Rows are added on top of whatever
                // the container already holds.
                mLlSchoolContainer.addView(item, i);
            }
            // A non-empty list enables the more row. This state stands until the next changeUi or
            // loadSchoolData call, whichever tab is showing.
            mLlMore.setClickable(true);
            mTvMore.setText("更多");
            mIvMore.setVisibility(View.VISIBLE);
        } else {
            // An empty reply removes every row, so the empty-state text applies to a container
            // with no stale rows.
            mLlSchoolContainer.removeAllViews();
            mLlMore.setClickable(false);
            mTvMore.setText("当前城市暂未签约训练场");
            mIvMore.setVisibility(View.GONE);
        }
    }

    /**
     * Same construction for coaches, using item_recommend_trainer rows and the same badge, avatar
     * and distance rules. Unlike loadSchoolData it never touches the more row, so after a load
     * that row reflects the venue list until changeUi next recomputes it.
     */
    public void loadTrmainerData() {
        if (!Api.isNullOrEmpty(mData.getResData().getCoach())) {
            LinearLayout item;
            TrmainerViewHolder holder;
            LayoutInflater inflater = LayoutInflater.from(mActivity);
            for (int i = 0; i < mData.getResData().getCoach().size(); i++) {
                item = (LinearLayout) inflater.inflate(R.layout.item_recommend_trainer, null);
                holder = new TrmainerViewHolder();
                holder.assignViews(item);
                //排行
                if (i == 0) {
                    holder.sort.setVisibility(View.VISIBLE);
                } else if (i == 1) {
                    holder.sort.setImageResource(R.mipmap.list_sort_no2);
                    holder.sort.setVisibility(View.VISIBLE);
                } else if (i == 2) {
                    holder.sort.setImageResource(R.mipmap.list_sort_no3);
                    holder.sort.setVisibility(View.VISIBLE);
                }
                if (!Api.isNullOrEmpty(mData.getResData().getCoach().get(i).getImg())) {
                    // While the image loads, and if it fails, the avatar shows the default user
                    // icon instead of staying blank.
                    Ion.with(holder.trmainerAvatar).placeholder(R.mipmap.icon_user).error(R.mipmap.icon_user)
                            .load(mData.getResData().getCoach().get(i).getImg());
                }
                if (!Api.isNullOrEmpty(mData.getResData().getCoach().get(i).getName())) {
                    holder.trmainerName.setText(mData.getResData().getCoach().get(i).getName().trim());
                }
                // The verified icon and label show only for "1" after trimming. is_true is trimmed
                // without an empty check, so each coach entry needs it present.
                if ("1".equals(mData.getResData().getCoach().get(i).getIs_true().trim())) {
                    holder.ivVerify.setVisibility(View.VISIBLE);
                    holder.tvVerify.setVisibility(View.VISIBLE);
                } else {
                    holder.ivVerify.setVisibility(View.GONE);
                    holder.tvVerify.setVisibility(View.GONE);
                }
                if (!Api.isNullOrEmpty(mData.getResData().getCoach().get(i).getDriving_age())) {
                    holder.teachAge.setText(mData.getResData().getCoach().get(i).getDriving_age().trim() + "年教龄");
                }
                if (!Api.isNullOrEmpty(mData.getResData().getCoach().get(i).getStar())) {
                    // star is parsed as a float and passed straight to the rating bar; for example
                    // "4.5" shows four and a half stars. Non-numeric text raises
                    // NumberFormatException.
                    holder.ratingBar.setRating(Float.parseFloat(mData.getResData().getCoach().get(i).getStar()));
                }
                if (!Api.isNullOrEmpty(mData.getResData().getCoach().get(i).getDistance())) {
                    // Same metres-to-kilometres formatting as the venue rows; for example "2000"
                    // becomes "2.00km".
                    float distanceKm = Float.parseFloat(mData.getResData().getCoach().get(i).getDistance()) / 1000;
                    DecimalFormat df = new DecimalFormat("0.00");
                    String distance = df.format(distanceKm);
                    holder.tvDistance.setText(distance + "km");
                }
                // The listener reads id, image and name from mData at tap time, by this captured
                // index, and passes them to TrainerDetailActivity.
                final int finalI = i;
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mActivity, TrainerDetailActivity.class);
                        intent.putExtra("coach_id", mData.getResData().getCoach().get(finalI).getCoach_id());
                        intent.putExtra("trainerAvatar", mData.getResData().getCoach().get(finalI).getImg());
                        intent.putExtra("trainerName", mData.getResData().getCoach().get(finalI).getName());
                        startActivity(intent);
                    }
                });
                mLlTrmainerContainer.addView(item, i);
            }
        } else {
            // An empty coach list removes every row. changeUi will then show the no-signed-coach
            // notice when the coach tab is chosen.
            mLlTrmainerContainer.removeAllViews();
        }
    }

    /**
     * Rebuilds the carousel from header_img when mData is present and the list has entries;
     * otherwise the banner keeps what it had. Style, loader, images, animation, auto-play,
     * indicator position, delay and click listener are all set before start() is called.
     */
    private void loadSliderImages() {
        if (!Api.isNullOrEmpty(mData)) {
            if (!mData.getResData().getHeader_img().isEmpty()) {
                images.clear();
                for (int i = 0; i < mData.getResData().getHeader_img().size(); i++) {
                    // Only image addresses go into images. The link for each slide stays in mData
                    // and is looked up by position on click.
                    images.add(mData.getResData().getHeader_img().get(i).getImg());
                }

                mBanner.setBannerStyle(1);
                mBanner.setImageLoader(new GlideImageLoader());
                mBanner.setImages(images);
                mBanner.setBannerAnimation(Transformer.DepthPage);
                mBanner.isAutoPlay(true);
                mBanner.setIndicatorGravity(6);
                // 4000 is the delay passed to the banner between automatic page turns.
                mBanner.setDelayTime(4000);
                mBanner.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        // position indexes header_img directly, which holds because images was
                        // filled from header_img in the same order.
                        String url = mData.getResData().getHeader_img().get(position).getImg_url();
                        if (Api.isNullOrEmpty(url)) {
                            // Slides without a link only show a toast; slides with a link open
                            // WebViewActivity titled as an activity page.
                            Api.toastMsg(mActivity, "活动页面网址为空!");
                        } else {
                            Intent intent = new Intent(mActivity, WebViewActivity.class);
                            intent.putExtra("title", "活动页面");
                            intent.putExtra("KEY_WEB_URL", url);
                            mActivity.startActivity(intent);
                        }
                    }
                });
                mBanner.start();
            }
        }
    }

    @Override
    public void onStart() {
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
    }

    /**
     * Acts only on request 31, which MySchoolActivity is always started with here, combined with
     * result code 1. The host is cast to HomeActivity and switched to fragment 1; every other
     * combination is ignored. Because of the cast, this fragment must be hosted by HomeActivity
     * when such a result arrives.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 31 && resultCode == 1) {
            ((HomeActivity) mActivity).selectFragment(1);
        }
    }

    /**
     * Decides what a subject-two tap does from stored progress and partFee. Progress 1 with
     * partFee 0 gets a not-registered notice. 2 to 6 get a pass-subject-one-first notice. 7 asks
     * for payment below partFee 2 and otherwise opens selectEnter. 8 to 10 open selectEnter for
     * partFee 2 or 3. 11 with partFee 2 or more, and 12 to 19 with partFee exactly 3, show a
     * passed notice. Every other combination shows the support dialog.
     */
    private void ke2Progress() {
        switch (UserUtil.with().getProgress(mActivity)) {
            case 1:
                if (UserUtil.with().getPartFee(mActivity) != 0) {
                    // The support dialog embeds progress and partFee as an error code; for
                    // example, progress 1 with partFee 2 shows "1-2". Its call button builds a
                    // tel: URI from the displayed support number with dashes removed and fires the
                    // intent action that Api.callAction returns. The same dialog recurs in every
                    // fallback branch of the three progress methods.
                    ShowDialog.getInstance().confirm(mActivity, "温馨提示", "您的学车进程信息存在错误，请及时联系客服人员进行核对。错误码:"
                                    + UserUtil.with().getProgress(mActivity) + "-" + UserUtil.with().getPartFee(mActivity)
                                    + "\n造成不便，敬请谅解！\n4000-000-000",
                            "拨打", "取消", new BooleanCallback() {
                                @Override
                                public void yes() {
                                    Intent phoneIntent = new Intent(Api.callAction(mActivity),
                                            Uri.parse("tel:" + "4000-000-000".replace("-", "")));
                                    startActivity(phoneIntent);
                                }

                                @Override
                                public void no() {

                                }

                                @Override
                                public void cancel() {

                                }
                            });
                } else {
                    ShowDialog.getInstance().alert(mActivity, "温馨提示", "兄台，你还尚未报名哦，报名成功后再来哦！", "我知道了", null);
                }
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                //判断是否已交首款、尾款
                if (UserUtil.with().getPartFee(mActivity) >= 0 && UserUtil.with().getPartFee(mActivity) <= 3) {
                    ShowDialog.getInstance().alert(mActivity, "温馨提示", "请您科目一考试过之后再来预约",
                            "我知道了", null);
                } else {
                    ShowDialog.getInstance().confirm(mActivity, "温馨提示", "您的学车进程信息存在错误，请及时联系客服人员进行核对。错误码:"
                                    + UserUtil.with().getProgress(mActivity) + "-" + UserUtil.with().getPartFee(mActivity)
                                    + "\n造成不便，敬请谅解！\n4000-000-000",
                            "拨打", "取消", new BooleanCallback() {
                                @Override
                                public void yes() {
                                    Intent phoneIntent = new Intent(Api.callAction(mActivity),
                                            Uri.parse("tel:" + "4000-000-000".replace("-", "")));
                                    startActivity(phoneIntent);
                                }

                                @Override
                                public void no() {

                                }

                                @Override
                                public void cancel() {

                                }
                            });
                }
                break;
            case 7:
                //判断是否已交首款、尾款
                if (UserUtil.with().getPartFee(mActivity) >= 1 && UserUtil.with().getPartFee(mActivity) <= 3) {
                    if (UserUtil.with().getPartFee(mActivity) < 2) {
                        ShowDialog.getInstance().confirm(mActivity, "温馨提示",
                                "DUANG~主人，你该给小鼠（er）交（qi）粮（fen）饷（qi）了", "去缴费", "取消", new BooleanCallback() {
                                    @Override
                                    public void yes() {
                                        // Paying marks progress as known before RechargeActivity
                                        // opens, so the next tap reads stored values without a
                                        // login request.
                                        isUpdateProgress = true;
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
                    } else {
                        selectEnter();
                    }
                } else {
                    ShowDialog.getInstance().confirm(mActivity, "温馨提示", "您的学车进程信息存在错误，请及时联系客服人员进行核对。错误码:"
                                    + UserUtil.with().getProgress(mActivity) + "-" + UserUtil.with().getPartFee(mActivity)
                                    + "\n造成不便，敬请谅解！\n4000-000-000",
                            "拨打", "取消", new BooleanCallback() {
                                @Override
                                public void yes() {
                                    Intent phoneIntent = new Intent(Api.callAction(mActivity),
                                            Uri.parse("tel:" + "4000-000-000".replace("-", "")));
                                    startActivity(phoneIntent);
                                }

                                @Override
                                public void no() {

                                }

                                @Override
                                public void cancel() {

                                }
                            });
                }
                break;
            case 8:
            case 9:
            case 10:
                //判断是否可以开始科目二考试
                if (UserUtil.with().getPartFee(mActivity) >= 2 && UserUtil.with().getPartFee(mActivity) <= 3) {
                    selectEnter();
                } else {
                    ShowDialog.getInstance().confirm(mActivity, "温馨提示", "您的学车进程信息存在错误，请及时联系客服人员进行核对。错误码:"
                                    + UserUtil.with().getProgress(mActivity) + "-" + UserUtil.with().getPartFee(mActivity)
                                    + "\n造成不便，敬请谅解！\n4000-000-000",
                            "拨打", "取消", new BooleanCallback() {
                                @Override
                                public void yes() {
                                    Intent phoneIntent = new Intent(Api.callAction(mActivity),
                                            Uri.parse("tel:" + "4000-000-000".replace("-", "")));
                                    startActivity(phoneIntent);
                                }

                                @Override
                                public void no() {

                                }

                                @Override
                                public void cancel() {

                                }
                            });
                }
                break;
            case 11:
                // Below 2 shows the support dialog. Any value of 2 or more, including values above
                // 3, shows the subject-two-passed notice.
                if (UserUtil.with().getPartFee(mActivity) < 2) {
                    ShowDialog.getInstance().confirm(mActivity, "温馨提示", "您的学车进程信息存在错误，请及时联系客服人员进行核对。错误码:"
                                    + UserUtil.with().getProgress(mActivity) + "-" + UserUtil.with().getPartFee(mActivity)
                                    + "\n造成不便，敬请谅解！\n4000-000-000",
                            "拨打", "取消", new BooleanCallback() {
                                @Override
                                public void yes() {
                                    Intent phoneIntent = new Intent(Api.callAction(mActivity),
                                            Uri.parse("tel:" + "4000-000-000".replace("-", "")));
                                    startActivity(phoneIntent);
                                }

                                @Override
                                public void no() {

                                }

                                @Override
                                public void cancel() {

                                }
                            });
                } else {
                    ShowDialog.getInstance().alert(mActivity, "恭喜您", "科目二考试已通过",
                            "我知道了", null);
                }
                break;
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
                //判断是否已交尾款
                if (UserUtil.with().getPartFee(mActivity) != 3) {
                    ShowDialog.getInstance().confirm(mActivity, "温馨提示", "您的学车进程信息存在错误，请及时联系客服人员进行核对。错误码:"
                                    + UserUtil.with().getProgress(mActivity) + "-" + UserUtil.with().getPartFee(mActivity)
                                    + "\n造成不便，敬请谅解！\n4000-000-000",
                            "拨打", "取消", new BooleanCallback() {
                                @Override
                                public void yes() {
                                    Intent phoneIntent = new Intent(Api.callAction(mActivity),
                                            Uri.parse("tel:" + "4000-000-000".replace("-", "")));
                                    startActivity(phoneIntent);
                                }

                                @Override
                                public void no() {

                                }

                                @Override
                                public void cancel() {

                                }
                            });
                } else {
                    ShowDialog.getInstance().alert(mActivity, "恭喜您", "科目二考试已通过",
                            "我知道了", null);
                }
                break;
            // Reached for progress values outside 1 to 19, including 0 and negatives.
            default:
                ShowDialog.getInstance().confirm(mActivity, "温馨提示", "您的学车进程信息存在错误，请及时联系客服人员进行核对。错误码:"
                                + UserUtil.with().getProgress(mActivity) + "-" + UserUtil.with().getPartFee(mActivity)
                                + "\n造成不便，敬请谅解！\n4000-000-000",
                        "拨打", "取消", new BooleanCallback() {
                            @Override
                            public void yes() {
                                Intent phoneIntent = new Intent(Api.callAction(mActivity),
                                        Uri.parse("tel:" + "4000-000-000".replace("-", "")));
                                startActivity(phoneIntent);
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

    /**
     * Decides what a subject-three tap does. Progress 1 with partFee 0 gets a not-registered
     * notice. 2 to 10 get a pass-subject-two-first notice. 11 opens selectEnter only for partFee 3
     * and asks for payment for 0 to 2. 12 to 14 open selectEnter for partFee 3. 15 to 19 show a
     * passed notice for partFee 3. Any other combination shows the support dialog.
     */
    private void ke3Progress() {
        switch (UserUtil.with().getProgress(mActivity)) {
            case 1:
                if (UserUtil.with().getPartFee(mActivity) != 0) {
                    ShowDialog.getInstance().confirm(mActivity, "温馨提示", "您的学车进程信息存在错误，请及时联系客服人员进行核对。错误码:"
                                    + UserUtil.with().getProgress(mActivity) + "-" + UserUtil.with().getPartFee(mActivity)
                                    + "\n造成不便，敬请谅解！\n4000-000-000",
                            "拨打", "取消", new BooleanCallback() {
                                @Override
                                public void yes() {
                                    Intent phoneIntent = new Intent(Api.callAction(mActivity),
                                            Uri.parse("tel:" + "4000-000-000".replace("-", "")));
                                    startActivity(phoneIntent);
                                }

                                @Override
                                public void no() {

                                }

                                @Override
                                public void cancel() {

                                }
                            });
                } else {
                    ShowDialog.getInstance().alert(mActivity, "温馨提示", "兄台，你还尚未报名哦，报名成功后再来哦！", "我知道了", null);
                }
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                //判断是否已交首款、尾款
                if (UserUtil.with().getPartFee(mActivity) >= 0 && UserUtil.with().getPartFee(mActivity) <= 3) {
                    ShowDialog.getInstance().alert(mActivity, "温馨提示", "请您科目二考试过之后再来预约",
                            "我知道了", null);
                } else {
                    ShowDialog.getInstance().confirm(mActivity, "温馨提示", "您的学车进程信息存在错误，请及时联系客服人员进行核对。错误码:"
                                    + UserUtil.with().getProgress(mActivity) + "-" + UserUtil.with().getPartFee(mActivity)
                                    + "\n造成不便，敬请谅解！\n4000-000-000",
                            "拨打", "取消", new BooleanCallback() {
                                @Override
                                public void yes() {
                                    Intent phoneIntent = new Intent(Api.callAction(mActivity),
                                            Uri.parse("tel:" + "4000-000-000".replace("-", "")));
                                    startActivity(phoneIntent);
                                }

                                @Override
                                public void no() {

                                }

                                @Override
                                public void cancel() {

                                }
                            });
                }
                break;
            case 11:
                //判断是否可以开始科目三考试
                if (UserUtil.with().getPartFee(mActivity) >= 0 && UserUtil.with().getPartFee(mActivity) <= 3) {
                    if (UserUtil.with().getPartFee(mActivity) == 3) {
                        selectEnter();
                    } else {
                        ShowDialog.getInstance().confirm(mActivity, "温馨提示", "DUANG~主人，你该给小鼠（san）交（qi）粮（fen）饷（qi）了", "去缴费", "取消", new BooleanCallback() {
                            @Override
                            public void yes() {
                                // Paying marks progress as known before RechargeActivity opens, as
                                // in the other payment prompts.
                                isUpdateProgress = true;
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
                    }
                } else {
                    ShowDialog.getInstance().confirm(mActivity, "温馨提示", "您的学车进程信息存在错误，请及时联系客服人员进行核对。错误码:"
                                    + UserUtil.with().getProgress(mActivity) + "-" + UserUtil.with().getPartFee(mActivity)
                                    + "\n造成不便，敬请谅解！\n4000-000-000",
                            "拨打", "取消", new BooleanCallback() {
                                @Override
                                public void yes() {
                                    Intent phoneIntent = new Intent(Api.callAction(mActivity),
                                            Uri.parse("tel:" + "4000-000-000".replace("-", "")));
                                    startActivity(phoneIntent);
                                }

                                @Override
                                public void no() {

                                }

                                @Override
                                public void cancel() {

                                }
                            });
                }
                break;
            case 12:
            case 13:
            case 14:
                //判断是否已交尾款
                if (UserUtil.with().getPartFee(mActivity) != 3) {
                    ShowDialog.getInstance().confirm(mActivity, "温馨提示", "您的学车进程信息存在错误，请及时联系客服人员进行核对。错误码:"
                                    + UserUtil.with().getProgress(mActivity) + "-" + UserUtil.with().getPartFee(mActivity)
                                    + "\n造成不便，敬请谅解！\n4000-000-000",
                            "拨打", "取消", new BooleanCallback() {
                                @Override
                                public void yes() {
                                    Intent phoneIntent = new Intent(Api.callAction(mActivity),
                                            Uri.parse("tel:" + "4000-000-000".replace("-", "")));
                                    startActivity(phoneIntent);
                                }

                                @Override
                                public void no() {

                                }

                                @Override
                                public void cancel() {

                                }
                            });
                } else {
                    selectEnter();
                }
                break;
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
                //判断是否已交尾款
                if (UserUtil.with().getPartFee(mActivity) != 3) {
                    ShowDialog.getInstance().confirm(mActivity, "温馨提示", "您的学车进程信息存在错误，请及时联系客服人员进行核对。错误码:"
                                    + UserUtil.with().getProgress(mActivity) + "-" + UserUtil.with().getPartFee(mActivity)
                                    + "\n造成不便，敬请谅解！\n4000-000-000",
                            "拨打", "取消", new BooleanCallback() {
                                @Override
                                public void yes() {
                                    Intent phoneIntent = new Intent(Api.callAction(mActivity),
                                            Uri.parse("tel:" + "4000-000-000".replace("-", "")));
                                    startActivity(phoneIntent);
                                }

                                @Override
                                public void no() {

                                }

                                @Override
                                public void cancel() {

                                }
                            });
                } else {
                    ShowDialog.getInstance().alert(mActivity, "恭喜您", "科目三考试已通过",
                            "我知道了", null);
                }
                break;
            // Reached for progress values outside 1 to 19.
            default:
                ShowDialog.getInstance().confirm(mActivity, "温馨提示", "您的学车进程信息存在错误，请及时联系客服人员进行核对。错误码:"
                                + UserUtil.with().getProgress(mActivity) + "-" + UserUtil.with().getPartFee(mActivity)
                                + "\n造成不便，敬请谅解！\n4000-000-000",
                        "拨打", "取消", new BooleanCallback() {
                            @Override
                            public void yes() {
                                Intent phoneIntent = new Intent(Api.callAction(mActivity),
                                        Uri.parse("tel:" + "4000-000-000".replace("-", "")));
                                startActivity(phoneIntent);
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

    /**
     * Called for tiles one and four. It answers from a table keyed first by stored progress 1 to
     * 19 and then by clickedSubject 0 to 3. Each progress case validates partFee first: case 1
     * requires 0, cases 2 to 8 accept 0 to 3, cases 9 to 11 need 2 or 3, and 12 to 19 need exactly
     * 3. Failing values, and progress outside 1 to 19, show the support dialog. Example: progress
     * 15 with partFee 3 opens exam booking for tile four and shows a passed notice for tile one.
     */
    private void judgementProgress() {
        switch (UserUtil.with().getProgress(mActivity)) {
            case 1:
                if (UserUtil.with().getPartFee(mActivity) != 0) {
                    ShowDialog.getInstance().confirm(mActivity, "温馨提示", "您的学车进程信息存在错误，请及时联系客服人员进行核对。错误码:"
                                    + UserUtil.with().getProgress(mActivity) + "-" + UserUtil.with().getPartFee(mActivity)
                                    + "\n造成不便，敬请谅解！\n4000-000-000",
                            "拨打", "取消", new BooleanCallback() {
                                @Override
                                public void yes() {
                                    Intent phoneIntent = new Intent(Api.callAction(mActivity),
                                            Uri.parse("tel:" + "4000-000-000".replace("-", "")));
                                    startActivity(phoneIntent);
                                }

                                @Override
                                public void no() {

                                }

                                @Override
                                public void cancel() {

                                }
                            });
                } else {
                    // With partFee 0, every subject gets the same not-registered notice.
                    switch (clickedSubject) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                            ShowDialog.getInstance().alert(mActivity, "温馨提示", "兄台，你还尚未报名哦，报名成功后再来哦！", "我知道了", null);
                            break;
                    }
                }
                break;
            case 2:
                //判断是否已交首款、尾款
                if (UserUtil.with().getPartFee(mActivity) >= 0 && UserUtil.with().getPartFee(mActivity) <= 3) {
                    // For subject one, progress 2 shows a notice that registration has not yet
                    // reached the platform. Other subjects are told to pass the preceding subject
                    // first.
                    switch (clickedSubject) {
                        case 0:
                            ShowDialog.getInstance().alert(mActivity, "温馨提示", "您的驾校报名信息暂未同步到平台,请稍后再试。",
                                    "我知道了", null);
                            break;
                        case 1:
                            ShowDialog.getInstance().alert(mActivity, "温馨提示", "请您科目一考试过之后再来预约",
                                    "我知道了", null);
                            break;
                        case 2:
                            ShowDialog.getInstance().alert(mActivity, "温馨提示", "请您科目二考试过之后再来预约",
                                    "我知道了", null);
                            break;
                        case 3:
                            ShowDialog.getInstance().alert(mActivity, "温馨提示", "请您科目三考试过之后再来预约",
                                    "我知道了", null);
                            break;
                    }
                } else {
                    ShowDialog.getInstance().confirm(mActivity, "温馨提示", "您的学车进程信息存在错误，请及时联系客服人员进行核对。错误码:"
                                    + UserUtil.with().getProgress(mActivity) + "-" + UserUtil.with().getPartFee(mActivity)
                                    + "\n造成不便，敬请谅解！\n4000-000-000",
                            "拨打", "取消", new BooleanCallback() {
                                @Override
                                public void yes() {
                                    Intent phoneIntent = new Intent(Api.callAction(mActivity),
                                            Uri.parse("tel:" + "4000-000-000".replace("-", "")));
                                    startActivity(phoneIntent);
                                }

                                @Override
                                public void no() {

                                }

                                @Override
                                public void cancel() {

                                }
                            });
                }
                break;
            case 3:
                //判断是否已交首款、尾款
                if (UserUtil.with().getPartFee(mActivity) >= 0 && UserUtil.with().getPartFee(mActivity) <= 3) {
                    // Progress 3 is where tile one opens YuyueExamActivity.
                    switch (clickedSubject) {
                        case 0:
                            Intent intent = new Intent(mActivity, YuyueExamActivity.class);
                            intent.putExtra("title", "预约考试");
                            startActivity(intent);
                            break;
                        case 1:
                            ShowDialog.getInstance().alert(mActivity, "温馨提示", "请您科目一考试过之后再来预约",
                                    "我知道了", null);
                            break;
                        case 2:
                            ShowDialog.getInstance().alert(mActivity, "温馨提示", "请您科目二考试过之后再来预约",
                                    "我知道了", null);
                            break;
                        case 3:
                            ShowDialog.getInstance().alert(mActivity, "温馨提示", "请您科目三考试过之后再来预约",
                                    "我知道了", null);
                            break;
                    }
                } else {
                    ShowDialog.getInstance().confirm(mActivity, "温馨提示", "您的学车进程信息存在错误，请及时联系客服人员进行核对。错误码:"
                                    + UserUtil.with().getProgress(mActivity) + "-" + UserUtil.with().getPartFee(mActivity)
                                    + "\n造成不便，敬请谅解！\n4000-000-000",
                            "拨打", "取消", new BooleanCallback() {
                                @Override
                                public void yes() {
                                    Intent phoneIntent = new Intent(Api.callAction(mActivity),
                                            Uri.parse("tel:" + "4000-000-000".replace("-", "")));
                                    startActivity(phoneIntent);
                                }

                                @Override
                                public void no() {

                                }

                                @Override
                                public void cancel() {

                                }
                            });
                }
                break;
            case 4:
                //判断是否已交首款、尾款
                if (UserUtil.with().getPartFee(mActivity) >= 0 && UserUtil.with().getPartFee(mActivity) <= 3) {
                    // Progress 4 shows tile one a booked-successfully notice. It opens no screen.
                    switch (clickedSubject) {
                        case 0:
                            ShowDialog.getInstance().alert(mActivity, "恭喜您", "报~主人，恭喜你科目一已预约成功可以参加考试啦，顺利通过哟。",
                                    "我知道了", null);
                            break;
                        case 1:
                            ShowDialog.getInstance().alert(mActivity, "温馨提示", "请您科目一考试过之后再来预约",
                                    "我知道了", null);
                            break;
                        case 2:
                            ShowDialog.getInstance().alert(mActivity, "温馨提示", "请您科目二考试过之后再来预约",
                                    "我知道了", null);
                            break;
                        case 3:
                            ShowDialog.getInstance().alert(mActivity, "温馨提示", "请您科目三考试过之后再来预约",
                                    "我知道了", null);
                            break;
                    }
                } else {
                    ShowDialog.getInstance().confirm(mActivity, "温馨提示", "您的学车进程信息存在错误，请及时联系客服人员进行核对。错误码:"
                                    + UserUtil.with().getProgress(mActivity) + "-" + UserUtil.with().getPartFee(mActivity)
                                    + "\n造成不便，敬请谅解！\n4000-000-000",
                            "拨打", "取消", new BooleanCallback() {
                                @Override
                                public void yes() {
                                    Intent phoneIntent = new Intent(Api.callAction(mActivity),
                                            Uri.parse("tel:" + "4000-000-000".replace("-", "")));
                                    startActivity(phoneIntent);
                                }

                                @Override
                                public void no() {

                                }

                                @Override
                                public void cancel() {

                                }
                            });
                }
                break;
            case 5:
                //判断是否已交首款、尾款
                if (UserUtil.with().getPartFee(mActivity) >= 0 && UserUtil.with().getPartFee(mActivity) <= 3) {
                    // Tile one at progress 5 branches on getNoPassNum. 5 or more shows a
                    // disqualified notice with no payment path. Exactly 4 shows the payment prompt
                    // with a one-remaining-chance line. 0 to 3 show the plain make-up payment
                    // prompt.
                    switch (clickedSubject) {
                        case 0:
                            if (UserUtil.with().getNoPassNum(mActivity) >= 5) {
                                ShowDialog.getInstance().alert(mActivity, "很遗憾", "您5次未通过考试，没有继续学车的资格。", "我知道了", null);
                            } else if (UserUtil.with().getNoPassNum(mActivity) == 4) {
                                ShowDialog.getInstance().confirm(mActivity, "温馨提示",
                                        "泪奔，小鼠不开心~，主人要补（bu）考（kao）了（fei）！\n" +
                                                "您4次未通过考试，剩余1次补考机会。", "去缴费",
                                        "取消", new BooleanCallback() {
                                            @Override
                                            public void yes() {
                                                // Paying marks progress as known before
                                                // RechargeActivity opens.
                                                isUpdateProgress = true;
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
                            } else {
                                ShowDialog.getInstance().confirm(mActivity, "温馨提示", "泪奔，小鼠不开心~，主人要补（bu）考（kao）了（fei）！",
                                        "去缴费", "取消", new BooleanCallback() {
                                            @Override
                                            public void yes() {
                                                isUpdateProgress = true;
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
                            }
                            break;
                        case 1:
                            ShowDialog.getInstance().alert(mActivity, "温馨提示", "请您科目一考试过之后再来预约",
                                    "我知道了", null);
                            break;
                        case 2:
                            ShowDialog.getInstance().alert(mActivity, "温馨提示", "请您科目二考试过之后再来预约",
                                    "我知道了", null);
                            break;
                        case 3:
                            ShowDialog.getInstance().alert(mActivity, "温馨提示", "请您科目三考试过之后再来预约",
                                    "我知道了", null);
                            break;
                    }
                } else {
                    ShowDialog.getInstance().confirm(mActivity, "温馨提示", "您的学车进程信息存在错误，请及时联系客服人员进行核对。错误码:"
                                    + UserUtil.with().getProgress(mActivity) + "-" + UserUtil.with().getPartFee(mActivity)
                                    + "\n造成不便，敬请谅解！\n4000-000-000",
                            "拨打", "取消", new BooleanCallback() {
                                @Override
                                public void yes() {
                                    Intent phoneIntent = new Intent(Api.callAction(mActivity),
                                            Uri.parse("tel:" + "4000-000-000".replace("-", "")));
                                    startActivity(phoneIntent);
                                }

                                @Override
                                public void no() {

                                }

                                @Override
                                public void cancel() {

                                }
                            });
                }
                break;
            case 6:
                //判断是否已交首款、尾款
                if (UserUtil.with().getPartFee(mActivity) >= 0 && UserUtil.with().getPartFee(mActivity) <= 3) {
                    switch (clickedSubject) {
                        // Progress 6 sends tile one to exam booking again, like progress 3.
                        case 0:
                            Intent intent = new Intent(mActivity, YuyueExamActivity.class);
                            intent.putExtra("title", "预约考试");
                            startActivity(intent);
                            break;
                        case 1:
                            ShowDialog.getInstance().alert(mActivity, "温馨提示", "请您科目一考试过之后再来预约",
                                    "我知道了", null);
                            break;
                        case 2:
                            ShowDialog.getInstance().alert(mActivity, "温馨提示", "请您科目二考试过之后再来预约",
                                    "我知道了", null);
                            break;
                        case 3:
                            ShowDialog.getInstance().alert(mActivity, "温馨提示", "请您科目三考试过之后再来预约",
                                    "我知道了", null);
                            break;
                    }
                } else {
                    ShowDialog.getInstance().confirm(mActivity, "温馨提示", "您的学车进程信息存在错误，请及时联系客服人员进行核对。错误码:"
                                    + UserUtil.with().getProgress(mActivity) + "-" + UserUtil.with().getPartFee(mActivity)
                                    + "\n造成不便，敬请谅解！\n4000-000-000",
                            "拨打", "取消", new BooleanCallback() {
                                @Override
                                public void yes() {
                                    Intent phoneIntent = new Intent(Api.callAction(mActivity),
                                            Uri.parse("tel:" + "4000-000-000".replace("-", "")));
                                    startActivity(phoneIntent);
                                }

                                @Override
                                public void no() {

                                }

                                @Override
                                public void cancel() {

                                }
                            });
                }
                break;
            case 7:
                //判断是否已交首款、尾款
                if (UserUtil.with().getPartFee(mActivity) >= 0 && UserUtil.with().getPartFee(mActivity) <= 3) {
                    // At progress 7, tile one shows a passed notice. Tile two needs partFee 2 or
                    // more: 0 or 1 gets the payment prompt, and 2 or 3 goes on to booking.
                    switch (clickedSubject) {
                        case 0:
                            ShowDialog.getInstance().alert(mActivity, "恭喜您", "科目一考试通过，可以进行科目二预约了",
                                    "我知道了", null);
                            break;
                        case 1:
                            if (UserUtil.with().getPartFee(mActivity) < 2) {
                                ShowDialog.getInstance().confirm(mActivity, "温馨提示",
                                        "DUANG~主人，你该给小鼠（er）交（qi）粮（fen）饷（qi）了", "去缴费", "取消", new BooleanCallback() {
                                            @Override
                                            public void yes() {
                                                isUpdateProgress = true;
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
                            } else {
                                // isYuyueExam picks the next screen: exam booking directly, or
                                // MySchoolActivity at index 0 for result 31.
                                if (isYuyueExam) {
                                    Intent intent = new Intent(mActivity, YuyueExamActivity.class);
                                    intent.putExtra("title", "预约考试");
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(mActivity, MySchoolActivity.class);
                                    intent.putExtra("index", 0);
                                    startActivityForResult(intent, 31);
                                }
                            }
                            break;
                        case 2:
                            ShowDialog.getInstance().alert(mActivity, "温馨提示", "请您科目二考试过之后再来预约",
                                    "我知道了", null);
                            break;
                        case 3:
                            ShowDialog.getInstance().alert(mActivity, "温馨提示", "请您科目三考试过之后再来预约",
                                    "我知道了", null);
                            break;
                    }
                } else {
                    ShowDialog.getInstance().confirm(mActivity, "温馨提示", "您的学车进程信息存在错误，请及时联系客服人员进行核对。错误码:"
                                    + UserUtil.with().getProgress(mActivity) + "-" + UserUtil.with().getPartFee(mActivity)
                                    + "\n造成不便，敬请谅解！\n4000-000-000",
                            "拨打", "取消", new BooleanCallback() {
                                @Override
                                public void yes() {
                                    Intent phoneIntent = new Intent(Api.callAction(mActivity),
                                            Uri.parse("tel:" + "4000-000-000".replace("-", "")));
                                    startActivity(phoneIntent);
                                }

                                @Override
                                public void no() {

                                }

                                @Override
                                public void cancel() {

                                }
                            });
                }
                break;
            case 8:
                //判断是否已交首款、尾款
                if (UserUtil.with().getPartFee(mActivity) >= 0 && UserUtil.with().getPartFee(mActivity) <= 3) {
                    // At progress 8, tile two shows an already-registered notice. Its cancel
                    // callback opens MySchoolActivity at index 0 unless isYuyueExam is set. The
                    // notice's other callbacks do nothing.
                    switch (clickedSubject) {
                        case 0:
                            ShowDialog.getInstance().alert(mActivity, "恭喜您", "科目一考试通过了", "我知道了", null);
                            break;
                        case 1:
                            ShowDialog.getInstance().alert(mActivity, "恭喜您", "您已经成功报名科目二，可以准备参加科目二考试了！",
                                    "我知道了", new BooleanCallback() {
                                        @Override
                                        public void yes() {

                                        }

                                        @Override
                                        public void no() {

                                        }

                                        @Override
                                        public void cancel() {
                                            // Runs when the alert reports cancel. When isYuyueExam
                                            // is set, nothing further happens.
                                            if (!isYuyueExam) {
                                                Intent intent = new Intent(mActivity, MySchoolActivity.class);
                                                intent.putExtra("index", 0);
                                                startActivityForResult(intent, 31);
                                            }
                                        }
                                    });
                            break;
                        case 2:
                            ShowDialog.getInstance().alert(mActivity, "温馨提示", "请您科目二考试过之后再来预约",
                                    "我知道了", null);
                            break;
                        case 3:
                            ShowDialog.getInstance().alert(mActivity, "温馨提示", "请您科目三考试过之后再来预约",
                                    "我知道了", null);
                            break;
                    }
                } else {
                    ShowDialog.getInstance().confirm(mActivity, "温馨提示", "您的学车进程信息存在错误，请及时联系客服人员进行核对。错误码:"
                                    + UserUtil.with().getProgress(mActivity) + "-" + UserUtil.with().getPartFee(mActivity)
                                    + "\n造成不便，敬请谅解！\n4000-000-000",
                            "拨打", "取消", new BooleanCallback() {
                                @Override
                                public void yes() {
                                    Intent phoneIntent = new Intent(Api.callAction(mActivity),
                                            Uri.parse("tel:" + "4000-000-000".replace("-", "")));
                                    startActivity(phoneIntent);
                                }

                                @Override
                                public void no() {

                                }

                                @Override
                                public void cancel() {

                                }
                            });
                }
                break;
            case 9:
                //判断是否已交首款、尾款
                if (UserUtil.with().getPartFee(mActivity) >= 2 && UserUtil.with().getPartFee(mActivity) <= 3) {
                    switch (clickedSubject) {
                        case 0:
                            ShowDialog.getInstance().alert(mActivity, "恭喜您", "科目一考试通过了", "我知道了", null);
                            break;
                        case 1:
                            // Same retry limits as progress 5, applied to subject two: 5 or more
                            // failures disqualifies, exactly 4 adds the one-remaining-chance line,
                            // and fewer shows the plain prompt.
                            if (UserUtil.with().getNoPassNum(mActivity) >= 5) {
                                ShowDialog.getInstance().alert(mActivity, "很遗憾", "您5次未通过考试，没有继续学车的资格。", "我知道了", null);
                            } else if (UserUtil.with().getNoPassNum(mActivity) == 4) {
                                ShowDialog.getInstance().confirm(mActivity, "温馨提示",
                                        "泪奔，小鼠不开心~，主人要补（bu）考（kao）了（fei）！\n" +
                                                "您4次未通过考试，剩余1次补考机会。", "去缴费",
                                        "取消", new BooleanCallback() {
                                            @Override
                                            public void yes() {
                                                Intent intent = new Intent(mActivity, RechargeActivity.class);
                                                startActivity(intent);
                                                isUpdateProgress = true;
                                            }

                                            // Declining the payment still continues to booking.
                                            // The no callback opens exam booking or
                                            // MySchoolActivity at index 0, while cancel does
                                            // nothing.
                                            @Override
                                            public void no() {
                                                if (isYuyueExam) {
                                                    Intent intent = new Intent(mActivity, YuyueExamActivity.class);
                                                    intent.putExtra("title", "预约考试");
                                                    startActivity(intent);
                                                } else {
                                                    Intent intent = new Intent(mActivity, MySchoolActivity.class);
                                                    intent.putExtra("index", 0);
                                                    startActivityForResult(intent, 31);
                                                }
                                            }

                                            @Override
                                            public void cancel() {

                                            }
                                        });
                            } else {
                                ShowDialog.getInstance().confirm(mActivity, "温馨提示", "泪奔，小鼠不开心~，主人要补（bu）考（kao）了（fei）！",
                                        "去缴费", "取消", new BooleanCallback() {
                                            @Override
                                            public void yes() {
                                                Intent intent = new Intent(mActivity, RechargeActivity.class);
                                                startActivity(intent);
                                                isUpdateProgress = true;
                                            }

                                            @Override
                                            public void no() {
                                                if (isYuyueExam) {
                                                    Intent intent = new Intent(mActivity, YuyueExamActivity.class);
                                                    intent.putExtra("title", "预约考试");
                                                    startActivity(intent);
                                                } else {
                                                    Intent intent = new Intent(mActivity, MySchoolActivity.class);
                                                    intent.putExtra("index", 0);
                                                    startActivityForResult(intent, 31);
                                                }
                                            }

                                            @Override
                                            public void cancel() {

                                            }
                                        });
                            }
                            break;
                        case 2:
                            ShowDialog.getInstance().alert(mActivity, "温馨提示", "请您科目二考试过之后再来预约",
                                    "我知道了", null);
                            break;
                        case 3:
                            ShowDialog.getInstance().alert(mActivity, "温馨提示", "请您科目三考试过之后再来预约",
                                    "我知道了", null);
                            break;
                    }
                } else {
                    ShowDialog.getInstance().confirm(mActivity, "温馨提示", "您的学车进程信息存在错误，请及时联系客服人员进行核对。错误码:"
                                    + UserUtil.with().getProgress(mActivity) + "-" + UserUtil.with().getPartFee(mActivity)
                                    + "\n造成不便，敬请谅解！\n4000-000-000",
                            "拨打", "取消", new BooleanCallback() {
                                @Override
                                public void yes() {
                                    Intent phoneIntent = new Intent(Api.callAction(mActivity),
                                            Uri.parse("tel:" + "4000-000-000".replace("-", "")));
                                    startActivity(phoneIntent);
                                }

                                @Override
                                public void no() {

                                }

                                @Override
                                public void cancel() {

                                }
                            });
                }
                break;
            case 10:
                //判断是否已交首款、尾款
                if (UserUtil.with().getPartFee(mActivity) >= 2 && UserUtil.with().getPartFee(mActivity) <= 3) {
                    switch (clickedSubject) {
                        case 0:
                            ShowDialog.getInstance().alert(mActivity, "恭喜您", "科目一考试通过了", "我知道了", null);
                            break;
                        case 1:
                            // At progress 10, tile two opens exam booking when isYuyueExam is set.
                            // Otherwise it shows an encouraging notice whose cancel callback opens
                            // MySchoolActivity at index 0.
                            if (isYuyueExam) {
                                Intent intent = new Intent(mActivity, YuyueExamActivity.class);
                                intent.putExtra("title", "预约考试");
                                startActivity(intent);
                            } else {
                                ShowDialog.getInstance().alert(mActivity, "温馨提示", "财大气粗，小鼠崇拜主人，不要看到主人再有下次了哦~再接再厉",
                                        "我知道了", new BooleanCallback() {
                                            @Override
                                            public void yes() {

                                            }

                                            @Override
                                            public void no() {

                                            }

                                            @Override
                                            public void cancel() {
                                                // Re-tests isYuyueExam when the notice is cancelled.
                                                // This branch is only reached with it unset, so the
                                                // MySchoolActivity route applies.
                                                if (isYuyueExam) {
                                                    Intent intent = new Intent(mActivity, YuyueExamActivity.class);
                                                    intent.putExtra("title", "预约考试");
                                                    startActivity(intent);
                                                } else {
                                                    Intent intent = new Intent(mActivity, MySchoolActivity.class);
                                                    intent.putExtra("index", 0);
                                                    startActivityForResult(intent, 31);
                                                }
                                            }
                                        });
                            }
                            break;
                        case 2:
                            ShowDialog.getInstance().alert(mActivity, "温馨提示", "请您科目二考试过之后再来预约",
                                    "我知道了", null);
                            break;
                        case 3:
                            ShowDialog.getInstance().alert(mActivity, "温馨提示", "请您科目三考试过之后再来预约",
                                    "我知道了", null);
                            break;
                    }
                } else {
                    ShowDialog.getInstance().confirm(mActivity, "温馨提示", "您的学车进程信息存在错误，请及时联系客服人员进行核对。错误码:"
                                    + UserUtil.with().getProgress(mActivity) + "-" + UserUtil.with().getPartFee(mActivity)
                                    + "\n造成不便，敬请谅解！\n4000-000-000",
                            "拨打", "取消", new BooleanCallback() {
                                @Override
                                public void yes() {
                                    Intent phoneIntent = new Intent(Api.callAction(mActivity),
                                            Uri.parse("tel:" + "4000-000-000".replace("-", "")));
                                    startActivity(phoneIntent);
                                }

                                @Override
                                public void no() {

                                }

                                @Override
                                public void cancel() {

                                }
                            });
                }
                break;
            case 11:
                //判断是否已交首款、尾款
                if (UserUtil.with().getPartFee(mActivity) >= 2 && UserUtil.with().getPartFee(mActivity) <= 3) {
                    // At progress 11, tile two shows a passed notice. Tile three needs partFee
                    // exactly 3 to continue, and 2 gets the payment prompt.
                    switch (clickedSubject) {
                        case 0:
                            ShowDialog.getInstance().alert(mActivity, "恭喜您", "科目一考试通过了", "我知道了", null);
                            break;
                        case 1:
                            ShowDialog.getInstance().alert(mActivity, "温馨提示", "科目二考试通过，可以预约科目三了",
                                    "我知道了", null);
                            break;
                        case 2:
                            // partFee 3 opens exam booking, or MySchoolActivity at index 1 for
                            // subject three.
                            if (UserUtil.with().getPartFee(mActivity) == 3) {
                                if (isYuyueExam) {
                                    Intent intent = new Intent(mActivity, YuyueExamActivity.class);
                                    intent.putExtra("title", "预约考试");
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(mActivity, MySchoolActivity.class);
                                    intent.putExtra("index", 1);
                                    startActivityForResult(intent, 31);
                                }
                            } else {
                                ShowDialog.getInstance().confirm(mActivity, "温馨提示",
                                        "DUANG~主人，你该给小鼠（san）交（qi）粮（fen）饷（qi）了", "去缴费", "取消", new BooleanCallback() {
                                            @Override
                                            public void yes() {
                                                Intent intent = new Intent(mActivity, RechargeActivity.class);
                                                startActivity(intent);
                                                isUpdateProgress = true;
                                            }

                                            @Override
                                            public void no() {

                                            }

                                            @Override
                                            public void cancel() {

                                            }
                                        });
                            }
                            break;
                        case 3:
                            ShowDialog.getInstance().alert(mActivity, "温馨提示", "请您科目三考试过之后再来预约",
                                    "我知道了", null);
                            break;
                    }
                } else {
                    ShowDialog.getInstance().confirm(mActivity, "温馨提示", "您的学车进程信息存在错误，请及时联系客服人员进行核对。错误码:"
                                    + UserUtil.with().getProgress(mActivity) + "-" + UserUtil.with().getPartFee(mActivity)
                                    + "\n造成不便，敬请谅解！\n4000-000-000",
                            "拨打", "取消", new BooleanCallback() {
                                @Override
                                public void yes() {
                                    Intent phoneIntent = new Intent(Api.callAction(mActivity),
                                            Uri.parse("tel:" + "4000-000-000".replace("-", "")));
                                    startActivity(phoneIntent);
                                }

                                @Override
                                public void no() {

                                }

                                @Override
                                public void cancel() {

                                }
                            });
                }
                break;
            case 12:
                //判断是否已交尾款
                if (UserUtil.with().getPartFee(mActivity) != 3) {
                    ShowDialog.getInstance().confirm(mActivity, "温馨提示", "您的学车进程信息存在错误，请及时联系客服人员进行核对。错误码:"
                                    + UserUtil.with().getProgress(mActivity) + "-" + UserUtil.with().getPartFee(mActivity)
                                    + "\n造成不便，敬请谅解！\n4000-000-000",
                            "拨打", "取消", new BooleanCallback() {
                                @Override
                                public void yes() {
                                    Intent phoneIntent = new Intent(Api.callAction(mActivity),
                                            Uri.parse("tel:" + "4000-000-000".replace("-", "")));
                                    startActivity(phoneIntent);
                                }

                                @Override
                                public void no() {

                                }

                                @Override
                                public void cancel() {

                                }
                            });
                } else {
                    switch (clickedSubject) {
                        case 0:
                            ShowDialog.getInstance().alert(mActivity, "恭喜您", "科目一考试通过了", "我知道了", null);
                            break;
                        case 1:
                            ShowDialog.getInstance().alert(mActivity, "温馨提示", "科目二考试通过了", "我知道了", null);
                            break;
                        case 2:
                            // Tile three gets an already-registered notice. Cancelling it opens
                            // MySchoolActivity at index 1 unless isYuyueExam is set.
                            ShowDialog.getInstance().alert(mActivity, "温馨提示", "您已经成功报名科目三，可以准备参加科目三考试了！",
                                    "我知道了", new BooleanCallback() {
                                        @Override
                                        public void yes() {

                                        }

                                        @Override
                                        public void no() {

                                        }

                                        @Override
                                        public void cancel() {
                                            if (!isYuyueExam) {
                                                Intent intent = new Intent(mActivity, MySchoolActivity.class);
                                                intent.putExtra("index", 1);
                                                startActivityForResult(intent, 31);
                                            }
                                        }
                                    });
                            break;
                        case 3:
                            ShowDialog.getInstance().alert(mActivity, "温馨提示", "请您科目三考试过之后再来预约",
                                    "我知道了", null);
                            break;
                    }
                }
                break;
            case 13:
                //判断是否已交尾款
                if (UserUtil.with().getPartFee(mActivity) != 3) {
                    ShowDialog.getInstance().confirm(mActivity, "温馨提示", "您的学车进程信息存在错误，请及时联系客服人员进行核对。错误码:"
                                    + UserUtil.with().getProgress(mActivity) + "-" + UserUtil.with().getPartFee(mActivity)
                                    + "\n造成不便，敬请谅解！\n4000-000-000",
                            "拨打", "取消", new BooleanCallback() {
                                @Override
                                public void yes() {
                                    Intent phoneIntent = new Intent(Api.callAction(mActivity),
                                            Uri.parse("tel:" + "4000-000-000".replace("-", "")));
                                    startActivity(phoneIntent);
                                }

                                @Override
                                public void no() {

                                }

                                @Override
                                public void cancel() {

                                }
                            });
                } else {
                    switch (clickedSubject) {
                        case 0:
                            ShowDialog.getInstance().alert(mActivity, "恭喜您", "科目一考试通过了", "我知道了", null);
                            break;
                        case 1:
                            ShowDialog.getInstance().alert(mActivity, "温馨提示", "科目二考试通过了", "我知道了", null);
                            break;
                        case 2:
                            // Same retry limits as subject one and two, applied to subject three.
                            // The no callback routes to booking with index 1 instead of 0.
                            if (UserUtil.with().getNoPassNum(mActivity) >= 5) {
                                ShowDialog.getInstance().alert(mActivity, "很遗憾", "您5次未通过考试，没有继续学车的资格。", "我知道了", null);
                            } else if (UserUtil.with().getNoPassNum(mActivity) == 4) {
                                ShowDialog.getInstance().confirm(mActivity, "温馨提示",
                                        "泪奔，小鼠不开心~，主人要补（bu）考（kao）了（fei）！\n" +
                                                "您4次未通过考试，剩余1次补考机会。", "去缴费",
                                        "取消", new BooleanCallback() {
                                            @Override
                                            public void yes() {
                                                Intent intent = new Intent(mActivity, RechargeActivity.class);
                                                startActivity(intent);
                                                isUpdateProgress = true;
                                            }

                                            @Override
                                            public void no() {
                                                if (isYuyueExam) {
                                                    Intent intent = new Intent(mActivity, YuyueExamActivity.class);
                                                    intent.putExtra("title", "预约考试");
                                                    startActivity(intent);
                                                } else {
                                                    Intent intent = new Intent(mActivity, MySchoolActivity.class);
                                                    intent.putExtra("index", 1);
                                                    startActivityForResult(intent, 31);
                                                }
                                            }

                                            @Override
                                            public void cancel() {

                                            }
                                        });
                            } else {
                                ShowDialog.getInstance().confirm(mActivity, "温馨提示", "泪奔，小鼠不开心~，主人要补（bu）考（kao）了（fei）！",
                                        "去缴费", "取消", new BooleanCallback() {
                                            @Override
                                            public void yes() {
                                                Intent intent = new Intent(mActivity, RechargeActivity.class);
                                                startActivity(intent);
                                                isUpdateProgress = true;
                                            }

                                            @Override
                                            public void no() {
                                                if (isYuyueExam) {
                                                    Intent intent = new Intent(mActivity, YuyueExamActivity.class);
                                                    intent.putExtra("title", "预约考试");
                                                    startActivity(intent);
                                                } else {
                                                    Intent intent = new Intent(mActivity, MySchoolActivity.class);
                                                    intent.putExtra("index", 1);
                                                    startActivityForResult(intent, 31);
                                                }
                                            }

                                            @Override
                                            public void cancel() {

                                            }
                                        });
                            }
                            break;
                        case 3:
                            ShowDialog.getInstance().alert(mActivity, "温馨提示", "请您科目三考试过之后再来预约",
                                    "我知道了", null);
                            break;
                    }
                }
                break;
            case 14:
                //判断是否已交尾款
                if (UserUtil.with().getPartFee(mActivity) != 3) {
                    ShowDialog.getInstance().confirm(mActivity, "温馨提示", "您的学车进程信息存在错误，请及时联系客服人员进行核对。错误码:"
                                    + UserUtil.with().getProgress(mActivity) + "-" + UserUtil.with().getPartFee(mActivity)
                                    + "\n造成不便，敬请谅解！\n4000-000-000",
                            "拨打", "取消", new BooleanCallback() {
                                @Override
                                public void yes() {
                                    Intent phoneIntent = new Intent(Api.callAction(mActivity),
                                            Uri.parse("tel:" + "4000-000-000".replace("-", "")));
                                    startActivity(phoneIntent);
                                }

                                @Override
                                public void no() {

                                }

                                @Override
                                public void cancel() {

                                }
                            });
                } else {
                    switch (clickedSubject) {
                        case 0:
                            ShowDialog.getInstance().alert(mActivity, "恭喜您", "科目一考试通过了", "我知道了", null);
                            break;
                        case 1:
                            ShowDialog.getInstance().alert(mActivity, "温馨提示", "科目二考试通过了", "我知道了", null);
                            break;
                        case 2:
                            // At progress 14, tile three opens exam booking when isYuyueExam is
                            // set. Otherwise it shows the encouraging notice, whose cancel
                            // callback opens MySchoolActivity at index 1.
                            if (isYuyueExam) {
                                Intent intent = new Intent(mActivity, YuyueExamActivity.class);
                                intent.putExtra("title", "预约考试");
                                startActivity(intent);
                            } else {
                                ShowDialog.getInstance().alert(mActivity, "温馨提示", "财大气粗，小鼠崇拜主人，不要看到主人再有下次了哦~再接再厉",
                                        "我知道了", new BooleanCallback() {
                                            @Override
                                            public void yes() {

                                            }

                                            @Override
                                            public void no() {

                                            }

                                            @Override
                                            public void cancel() {
                                                if (isYuyueExam) {
                                                    Intent intent = new Intent(mActivity, YuyueExamActivity.class);
                                                    intent.putExtra("title", "预约考试");
                                                    startActivity(intent);
                                                } else {
                                                    Intent intent = new Intent(mActivity, MySchoolActivity.class);
                                                    intent.putExtra("index", 1);
                                                    startActivityForResult(intent, 31);
                                                }
                                            }
                                        });
                            }
                            break;
                        case 3:
                            ShowDialog.getInstance().alert(mActivity, "温馨提示", "请您科目三考试过之后再来预约",
                                    "我知道了", null);
                            break;
                    }
                }
                break;
            case 15:
                //判断是否已交尾款
                if (UserUtil.with().getPartFee(mActivity) != 3) {
                    ShowDialog.getInstance().confirm(mActivity, "温馨提示", "您的学车进程信息存在错误，请及时联系客服人员进行核对。错误码:"
                                    + UserUtil.with().getProgress(mActivity) + "-" + UserUtil.with().getPartFee(mActivity)
                                    + "\n造成不便，敬请谅解！\n4000-000-000",
                            "拨打", "取消", new BooleanCallback() {
                                @Override
                                public void yes() {
                                    Intent phoneIntent = new Intent(Api.callAction(mActivity),
                                            Uri.parse("tel:" + "4000-000-000".replace("-", "")));
                                    startActivity(phoneIntent);
                                }

                                @Override
                                public void no() {

                                }

                                @Override
                                public void cancel() {

                                }
                            });
                } else {
                    // Progress 15 is the first state where tile four opens exam booking. Tile
                    // three gets a passed notice pointing to subject four.
                    switch (clickedSubject) {
                        case 0:
                            ShowDialog.getInstance().alert(mActivity, "恭喜您", "科目一考试通过了", "我知道了", null);
                            break;
                        case 1:
                            ShowDialog.getInstance().alert(mActivity, "温馨提示", "科目二考试通过了", "我知道了", null);
                            break;
                        case 2:
                            ShowDialog.getInstance().alert(mActivity, "温馨提示", "科目三考试通过，可以进行科目四预约了",
                                    "我知道了", null);
                            break;
                        case 3:
                            Intent intent = new Intent(mActivity, YuyueExamActivity.class);
                            intent.putExtra("title", "预约考试");
                            startActivity(intent);
                            break;
                    }
                }
                break;
            case 16:
                //判断是否已交尾款
                if (UserUtil.with().getPartFee(mActivity) != 3) {
                    ShowDialog.getInstance().confirm(mActivity, "温馨提示", "您的学车进程信息存在错误，请及时联系客服人员进行核对。错误码:"
                                    + UserUtil.with().getProgress(mActivity) + "-" + UserUtil.with().getPartFee(mActivity)
                                    + "\n造成不便，敬请谅解！\n4000-000-000",
                            "拨打", "取消", new BooleanCallback() {
                                @Override
                                public void yes() {
                                    Intent phoneIntent = new Intent(Api.callAction(mActivity),
                                            Uri.parse("tel:" + "4000-000-000".replace("-", "")));
                                    startActivity(phoneIntent);
                                }

                                @Override
                                public void no() {

                                }

                                @Override
                                public void cancel() {

                                }
                            });
                } else {
                    // Progress 16 shows tile four an already-registered notice and opens nothing.
                    switch (clickedSubject) {
                        case 0:
                            ShowDialog.getInstance().alert(mActivity, "恭喜您", "科目一考试通过了", "我知道了", null);
                            break;
                        case 1:
                            ShowDialog.getInstance().alert(mActivity, "温馨提示", "科目二考试通过了", "我知道了", null);
                            break;
                        case 2:
                            ShowDialog.getInstance().alert(mActivity, "温馨提示", "科目三考试通过了", "我知道了", null);
                            break;
                        case 3:
                            ShowDialog.getInstance().alert(mActivity, "温馨提示", "您已经成功报名科目四", "我知道了", null);
                            break;
                    }
                }
                break;
            case 17:
                //判断是否已交尾款
                if (UserUtil.with().getPartFee(mActivity) != 3) {
                    ShowDialog.getInstance().confirm(mActivity, "温馨提示", "您的学车进程信息存在错误，请及时联系客服人员进行核对。错误码:"
                                    + UserUtil.with().getProgress(mActivity) + "-" + UserUtil.with().getPartFee(mActivity)
                                    + "\n造成不便，敬请谅解！\n4000-000-000",
                            "拨打", "取消", new BooleanCallback() {
                                @Override
                                public void yes() {
                                    Intent phoneIntent = new Intent(Api.callAction(mActivity),
                                            Uri.parse("tel:" + "4000-000-000".replace("-", "")));
                                    startActivity(phoneIntent);
                                }

                                @Override
                                public void no() {

                                }

                                @Override
                                public void cancel() {

                                }
                            });
                } else {
                    switch (clickedSubject) {
                        case 0:
                            ShowDialog.getInstance().alert(mActivity, "恭喜您", "科目一考试通过了", "我知道了", null);
                            break;
                        case 1:
                            ShowDialog.getInstance().alert(mActivity, "温馨提示", "科目二考试通过了", "我知道了", null);
                            break;
                        case 2:
                            ShowDialog.getInstance().alert(mActivity, "温馨提示", "科目三考试通过了", "我知道了", null);
                            break;
                        case 3:
                            // At progress 17, tile four gets a failed-attempt notice. Its cancel
                            // callback opens exam booking directly, without consulting
                            // isYuyueExam.
                            ShowDialog.getInstance().alert(mActivity, "温馨提示", "科目四考试未通过，不要看到主人再有下次了哦~再接再厉",
                                    "我知道了", new BooleanCallback() {
                                        @Override
                                        public void yes() {

                                        }

                                        @Override
                                        public void no() {

                                        }

                                        @Override
                                        public void cancel() {
                                            Intent intent = new Intent(mActivity, YuyueExamActivity.class);
                                            intent.putExtra("title", "预约考试");
                                            startActivity(intent);
                                        }
                                    });
                            break;
                    }
                }
                break;
            case 18:
                //判断是否已交尾款
                if (UserUtil.with().getPartFee(mActivity) != 3) {
                    ShowDialog.getInstance().confirm(mActivity, "温馨提示", "您的学车进程信息存在错误，请及时联系客服人员进行核对。错误码:"
                                    + UserUtil.with().getProgress(mActivity) + "-" + UserUtil.with().getPartFee(mActivity)
                                    + "\n造成不便，敬请谅解！\n4000-000-000",
                            "拨打", "取消", new BooleanCallback() {
                                @Override
                                public void yes() {
                                    Intent phoneIntent = new Intent(Api.callAction(mActivity),
                                            Uri.parse("tel:" + "4000-000-000".replace("-", "")));
                                    startActivity(phoneIntent);
                                }

                                @Override
                                public void no() {

                                }

                                @Override
                                public void cancel() {

                                }
                            });
                } else {
                    // Progress 18 shows passed notices for every tile. Tile four adds a note about
                    // collecting the licence.
                    switch (clickedSubject) {
                        case 0:
                            ShowDialog.getInstance().alert(mActivity, "恭喜您", "科目一考试通过了", "我知道了", null);
                            break;
                        case 1:
                            ShowDialog.getInstance().alert(mActivity, "温馨提示", "科目二考试通过了", "我知道了", null);
                            break;
                        case 2:
                            ShowDialog.getInstance().alert(mActivity, "温馨提示", "科目三考试通过了", "我知道了", null);
                            break;
                        case 3:
                            ShowDialog.getInstance().alert(mActivity, "温馨提示", "科目四考试通过了,可以去领取驾驶证了哦。",
                                    "我知道了", null);
                            break;
                    }
                }
                break;
            case 19:
                //判断是否已交尾款
                if (UserUtil.with().getPartFee(mActivity) != 3) {
                    ShowDialog.getInstance().confirm(mActivity, "温馨提示", "您的学车进程信息存在错误，请及时联系客服人员进行核对。错误码:"
                                    + UserUtil.with().getProgress(mActivity) + "-" + UserUtil.with().getPartFee(mActivity)
                                    + "\n造成不便，敬请谅解！\n4000-000-000",
                            "拨打", "取消", new BooleanCallback() {
                                @Override
                                public void yes() {
                                    Intent phoneIntent = new Intent(Api.callAction(mActivity),
                                            Uri.parse("tel:" + "4000-000-000".replace("-", "")));
                                    startActivity(phoneIntent);
                                }

                                @Override
                                public void no() {

                                }

                                @Override
                                public void cancel() {

                                }
                            });
                } else {
                    // Progress 19 shows congratulation notices for all four tiles and opens no
                    // screen.
                    switch (clickedSubject) {
                        case 0:
                            ShowDialog.getInstance().alert(mActivity, "恭喜您", "科目一考试通过了", "我知道了", null);
                            break;
                        case 1:
                            ShowDialog.getInstance().alert(mActivity, "恭喜您", "科目二考试通过了", "我知道了", null);
                            break;
                        case 2:
                            ShowDialog.getInstance().alert(mActivity, "恭喜您", "科目三考试通过了", "我知道了", null);
                            break;
                        case 3:
                            ShowDialog.getInstance().alert(mActivity, "恭喜您", "拿到驾驶证了", "我知道了", null);
                            break;
                    }
                }
                break;
            // Reached for progress values outside 1 to 19. The error code still shows the stored
            // values; for example, progress 0 with partFee 0 shows "0-0".
            default:
                ShowDialog.getInstance().confirm(mActivity, "温馨提示", "您的学车进程信息存在错误，请及时联系客服人员进行核对。错误码:"
                                + UserUtil.with().getProgress(mActivity) + "-" + UserUtil.with().getPartFee(mActivity)
                                + "\n造成不便，敬请谅解！\n4000-000-000",
                        "拨打", "取消", new BooleanCallback() {
                            @Override
                            public void yes() {
                                Intent phoneIntent = new Intent(Api.callAction(mActivity),
                                        Uri.parse("tel:" + "4000-000-000".replace("-", "")));
                                startActivity(phoneIntent);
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
}
