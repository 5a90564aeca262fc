/*
 * Shows one driving coach's bookable practice slots and lets the learner book them. initView wires
 * up eight slot cells (four morning, four afternoon) and the 科目二/科目三 tabs. bindData fills the
 * header from the intent and today's date, then sends the schedule request. Both network responses
 * reach handleMessage through the Handler, which either parses the schedule into mData or applies
 * a successful booking. loadYuyueTime redraws the cells for the tab in currentIndex and the date
 * in mTvTime; onClick toggles cells, opens the date picker or submits through a confirm dialog.
 * The fields yuyueHours and selectDateIndex are shared by drawing, clicking and submitting, so a
 * redraw for the shown date must come before a cell can be selected.
 */
package com.bridemex.daishuxueche.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.bridemex.daishuxueche.R;
import com.bridemex.daishuxueche.bean.HeaderData;
import com.bridemex.daishuxueche.bean.SubmitYuyuanTranierBean;
import com.bridemex.daishuxueche.bean.UserInfoBean;
import com.bridemex.daishuxueche.bean.YuyueTrainerData;
import com.bridemex.daishuxueche.customInterface.BooleanCallback;
import com.bridemex.daishuxueche.network.JsonObjectParamsRequest;
import com.bridemex.daishuxueche.util.Api;
import com.bridemex.daishuxueche.util.DateUtil;
import com.bridemex.daishuxueche.util.ShowDialog;
import com.bridemex.daishuxueche.util.UserUtil;
import com.bridemex.daishuxueche.widget.RoundedImageView;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Serves as its own click listener for every tappable view and as the Handler callback, so both
 * request outcomes are applied in handleMessage rather than inside the network listeners.
 */
public class YuyueTrainerActivity extends AbsHasStatusBarActivity implements View.OnClickListener,Handler.Callback {
    public static final String TAG = "YuyueTrainerActivity";

    private RoundedImageView mAvatar;
    private TextView mTitle, mTvName, mTvTeachAge, mTvServiceTimes, mTvYear, mTvDate, mTvWeek, mTvTime;
    private TextView mTvTitle1, mTvTitle2;

    /**
     * Slot views are kept in parallel four-element lists. Index n of mLlAmSelects, mTvAmTimes,
     * mTvAmYuyues and mAmVlines all belong to morning cell n, which shows entry n of the chosen
     * date's am list; the Pm lists do the same for afternoon entries.
     */
    private List<View> mAmVlines;
    private List<View> mPmVlines;
    private List<LinearLayout> mLlAmSelects;
    private List<LinearLayout> mLlPmSelects;
    private List<TextView> mTvAmTimes;
    private List<TextView> mTvPmTimes;
    private List<TextView> mTvAmYuyues;
    private List<TextView> mTvPmYuyues;

    private RatingBar mRbTrainer;
    private Button mSubmit;
    private LinearLayout mLlDate, mLlTitle1, mLlTitle2;
    private ImageView mIvVerify;

    /**
     * Created in initView with this activity as callback. Both response listeners post to it,
     * using what 1 for success and 2 for an error, and arg1 1 for the schedule load and 2 for the
     * booking submit.
     */
    private Handler handler;
    /**
     * Static, so it is shared by every instance of this activity. 0 selects the reservation_two
     * lists and any other value the reservation_three lists; initView seeds it from the "index"
     * extra and changeUi overwrites it.
     */
    private static int currentIndex;
    /**
     * Day the date picker opens on: today after bindData, then the last picked day.
     */
    private int mYear, mMonth, mDay;
    /**
     * Index, in the active tab's reservation list, of the entry whose date equals mTvTime. It is
     * set while drawing and read by submitYuyueInfo and by the booking success handling, so those
     * rely on a draw having run for the shown date.
     */
    private int selectDateIndex;
    /**
     * Counts slots on the shown date that are already booked (added while drawing) plus those the
     * user selected (added in onClick). Any value of one or more blocks selecting a further cell,
     * and submit requires it to be above zero.
     */
    private int yuyueHours;
    private View underLine1, underLine2;
    /**
     * Sent with the schedule request; initView closes the screen when the "coach_id" extra is
     * missing or empty.
     */
    private String coach_id="";

    /**
     * Parsed schedule response; null until the load succeeds. A successful booking edits its
     * is_reservation flags in place rather than reloading.
     */
    private YuyueTrainerData mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yuyue_trainer);
    }

    @Override
    protected void initView() {
        // The "index" extra picks the tab shown first, defaulting to 0.
        currentIndex = getIntent().getIntExtra("index", 0);
        coach_id=getIntent().getStringExtra("coach_id");
        if(Api.isNullOrEmpty(coach_id)){
            Api.toastMsg(mActivity,"教练id为空");
            this.finish();
        }
        mTitle = (TextView) findViewById(R.id.tv_common_title);
        mTitle.setText("预约练车");

        mAvatar = (RoundedImageView) findViewById(R.id.trainer_avatar);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mIvVerify = (ImageView) findViewById(R.id.iv_verify);
        mTvTeachAge = (TextView) findViewById(R.id.tv_teach_age);
        mTvServiceTimes = (TextView) findViewById(R.id.tv_service_times);
        mRbTrainer = (RatingBar) findViewById(R.id.rb_trainer);

        mLlDate = (LinearLayout) findViewById(R.id.ll_date);
        mTvYear = (TextView) findViewById(R.id.tv_year);
        mTvDate = (TextView) findViewById(R.id.tv_date);
        mTvWeek = (TextView) findViewById(R.id.tv_week);
        mLlDate.setOnClickListener(this);

        mLlTitle1 = (LinearLayout) findViewById(R.id.ll_title1);
        mLlTitle2 = (LinearLayout) findViewById(R.id.ll_title2);
        mLlTitle1.setOnClickListener(this);
        mLlTitle2.setOnClickListener(this);
        mTvTitle1 = (TextView) findViewById(R.id.tv_title1);
        mTvTitle2 = (TextView) findViewById(R.id.tv_title2);
        underLine1 = findViewById(R.id.v_under1);
        underLine2 = findViewById(R.id.v_under2);

        yuyueHours=0;

        mLlAmSelects = new ArrayList<>();
        mLlAmSelects.add((LinearLayout) findViewById(R.id.ll_select1));
        mLlAmSelects.add((LinearLayout) findViewById(R.id.ll_select2));
        mLlAmSelects.add((LinearLayout) findViewById(R.id.ll_select3));
        mLlAmSelects.add((LinearLayout) findViewById(R.id.ll_select4));

        mLlPmSelects = new ArrayList<>();
        mLlPmSelects.add((LinearLayout) findViewById(R.id.ll_select5));
        mLlPmSelects.add((LinearLayout) findViewById(R.id.ll_select6));
        mLlPmSelects.add((LinearLayout) findViewById(R.id.ll_select7));
        mLlPmSelects.add((LinearLayout) findViewById(R.id.ll_select8));

        mTvAmTimes = new ArrayList<>();
        mTvAmTimes.add((TextView) findViewById(R.id.tv_time1));
        mTvAmTimes.add((TextView) findViewById(R.id.tv_time2));
        mTvAmTimes.add((TextView) findViewById(R.id.tv_time3));
        mTvAmTimes.add((TextView) findViewById(R.id.tv_time4));

        mTvPmTimes = new ArrayList<>();
        mTvPmTimes.add((TextView) findViewById(R.id.tv_time5));
        mTvPmTimes.add((TextView) findViewById(R.id.tv_time6));
        mTvPmTimes.add((TextView) findViewById(R.id.tv_time7));
        mTvPmTimes.add((TextView) findViewById(R.id.tv_time8));

        mTvAmYuyues = new ArrayList<>();
        mTvAmYuyues.add((TextView) findViewById(R.id.tv_yuyue1));
        mTvAmYuyues.add((TextView) findViewById(R.id.tv_yuyue2));
        mTvAmYuyues.add((TextView) findViewById(R.id.tv_yuyue3));
        mTvAmYuyues.add((TextView) findViewById(R.id.tv_yuyue4));

        mTvPmYuyues = new ArrayList<>();
        mTvPmYuyues.add((TextView) findViewById(R.id.tv_yuyue5));
        mTvPmYuyues.add((TextView) findViewById(R.id.tv_yuyue6));
        mTvPmYuyues.add((TextView) findViewById(R.id.tv_yuyue7));
        mTvPmYuyues.add((TextView) findViewById(R.id.tv_yuyue8));

        mAmVlines = new ArrayList<>();
        mAmVlines.add(findViewById(R.id.vline1));
        mAmVlines.add(findViewById(R.id.vline2));
        mAmVlines.add(findViewById(R.id.vline3));
        mAmVlines.add(findViewById(R.id.vline4));

        mPmVlines = new ArrayList<>();
        mPmVlines.add(findViewById(R.id.vline5));
        mPmVlines.add(findViewById(R.id.vline6));
        mPmVlines.add(findViewById(R.id.vline7));
        mPmVlines.add(findViewById(R.id.vline8));

        mTvTime = (TextView) findViewById(R.id.tv_time);
        mSubmit = (Button) findViewById(R.id.btn_submit);
        mSubmit.setOnClickListener(this);

        // The default result for the caller is cancelled; only a schedule-load error with result
        // code 2 replaces it with 1 before finishing.
        setResult(RESULT_CANCELED);
        // Handler(Callback) binds to the looper of the thread that runs initView, so handleMessage
        // runs on that thread.
        handler=new Handler(this);
    }

    @Override
    protected void bindData() {
        // Runs while mData is still null, so all eight cells start as unavailable until
        // requestData's result triggers a redraw.
        changeUi(currentIndex);

        // Avatar and name come from the intent, not from the schedule response. Ion shows
        // icon_user while the avatar loads and if loading fails.
        if (!Api.isNullOrEmpty(getIntent().getStringExtra("trainerAvatar"))) {
            Ion.with(mAvatar)
                    .centerCrop()
                    .placeholder(R.mipmap.icon_user)
                    .error(R.mipmap.icon_user)
                    .load(getIntent().getStringExtra("trainerAvatar"));
        }
        if (!Api.isNullOrEmpty(getIntent().getStringExtra("trainerName"))) {
            mTvName.setText(getIntent().getStringExtra("trainerName"));
        }

        // Today is written in three forms: year and month-day labels for display, and the
        // yyyy-MM-dd string in mTvTime. That string is the key matched against each reservation
        // entry's date and the prefix joined to slot times.
        Date curDate = new Date();
        mYear = DateUtil.getYear();
        mMonth = DateUtil.getMonth();
        mDay = DateUtil.getDay();
        mTvYear.setText(Api.convert2String(curDate.getTime(), "yyyy年"));
        mTvDate.setText(Api.convert2String(curDate.getTime(), "MM月dd日"));
        mTvTime.setText(Api.convert2String(curDate.getTime(), "yyyy-MM-dd"));
        mTvWeek.setText(DateUtil.getWeek(curDate));

        // Every cell starts unselected and sends taps to onClick; whether a cell is clickable is
        // decided later by the draw methods.
        for (int i = 0; i < mLlAmSelects.size(); i++) {
            mLlAmSelects.get(i).setSelected(false);
            mLlAmSelects.get(i).setOnClickListener(this);
        }
        for (int j = 0; j < mLlPmSelects.size(); j++) {
            mLlPmSelects.get(j).setSelected(false);
            mLlPmSelects.get(j).setOnClickListener(this);
        }
        requestData();
    }

    /**
     * Posts the schedule request with the stored user ID, mobile, password and coach_id. The
     * listener only checks the header's result code and passes either the error message or the raw
     * JSON text to the handler; the full parse happens in handleMessage.
     */
    public void requestData() {
        UserInfoBean bean = new UserInfoBean("1055",
                UserUtil.with().getID(mActivity), UserUtil.with().getMobile(mActivity),
                UserUtil.with().getPwd(mActivity));
        bean.setCoach_id(coach_id);
        sendRequest(new JsonObjectParamsRequest("https://app.example/api", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                dismissProgressDialog();
                // HeaderData is read only for the result code and message; on success the same
                // text is parsed again into YuyueTrainerData.
                HeaderData headerData = JSON.parseObject(response.toString(), HeaderData.class);
                Message msg = new Message();
                // Any result code other than 1 is treated as an error; arg2 carries the code so
                // handleMessage can react to code 2.
                if (headerData.getResCode() != 1) {
                    msg.what = 2;
                    msg.arg1 = 1;
                    msg.arg2 = headerData.getResCode();
                    msg.obj = headerData.getResMsg();
                    handler.sendMessage(msg);
                } else {
                    msg.what = 1;
                    msg.arg1 = 1;
                    msg.obj = response.toString();
                    handler.sendMessage(msg);
                }
            }
        }, errorListener(), Api.getPostParams(bean), Request.Method.POST));
    }

    /**
     * Collects the selected cells into comma-joined reservation ids and times for the shown date,
     * asks for confirmation, and sends the booking only from the dialog's yes callback. The bean
     * is final because that anonymous callback captures it.
     */
    public void submitYuyueInfo() {
        final SubmitYuyuanTranierBean bean = new SubmitYuyuanTranierBean("1056",
                UserUtil.with().getID(mActivity), UserUtil.with().getMobile(mActivity),
                UserUtil.with().getPwd(mActivity));
        String kemu;
        String yuyue_time = "";
        String yuyue_ids = "";
        // The subject named in the confirm text follows the active tab.
        if (currentIndex == 0) {
            kemu = "科目二";
        } else {
            kemu = "科目三";
        }

        //获取预约时间和id
        for(int i=0;i<mLlAmSelects.size();i++){
            // Cell index i is used directly as the index into the date's am list. This holds
            // because only cells with an entry at that index are made clickable, and so
            // selectable. Example: morning cell 1 selected, with id 37 and time 09:00, adds "37,"
            // to the ids and mTvTime plus " 09:00," to the times.
            if(mLlAmSelects.get(i).isSelected()){
                if (currentIndex == 0) {
                    yuyue_ids += mData.getResData().getReservation_two().get(selectDateIndex).getAm().get(i).getReservation_id() + ",";
                    yuyue_time += mTvTime.getText() + " " + mData.getResData().getReservation_two().get(selectDateIndex).getAm().get(i).getReservation_time() + ",";
                } else {
                    yuyue_ids += mData.getResData().getReservation_three().get(selectDateIndex).getAm().get(i).getReservation_id() + ",";
                    yuyue_time += mTvTime.getText() + " " + mData.getResData().getReservation_three().get(selectDateIndex).getAm().get(i).getReservation_time() + ",";
                }
            }
        }
        // Afternoon selections are appended after the morning ones, in the same format.
        for(int j=0;j<mLlPmSelects.size();j++){
            if(mLlPmSelects.get(j).isSelected()){
                if (currentIndex == 0) {
                    yuyue_ids += mData.getResData().getReservation_two().get(selectDateIndex).getPm().get(j).getReservation_id() + ",";
                    yuyue_time += mTvTime.getText() + " " + mData.getResData().getReservation_two().get(selectDateIndex).getPm().get(j).getReservation_time() + ",";
                } else {
                    yuyue_ids += mData.getResData().getReservation_three().get(selectDateIndex).getPm().get(j).getReservation_id() + ",";
                    yuyue_time += mTvTime.getText() + " " + mData.getResData().getReservation_three().get(selectDateIndex).getPm().get(j).getReservation_time() + ",";
                }
            }
        }
        // Each part ends with a comma, so the last one is cut off. For example, "12,15," becomes
        // "12,15". Booked slots are not selected, so with nothing selected there is nothing to send.
        if(Api.isNullOrEmpty(yuyue_ids)){
            Api.toastMsg(mActivity, "请选择时间段后预约");
            return;
        } else {
            yuyue_ids = yuyue_ids.substring(0, yuyue_ids.lastIndexOf(","));
            yuyue_time = yuyue_time.substring(0, yuyue_time.lastIndexOf(","));
        }
        // Only the ids go into the request; the joined times are used only in the confirmation
        // text.
        bean.setReservation_id(yuyue_ids);
        ShowDialog.getInstance().confirm(mActivity, "温馨提示",
                "你将预约"+mData.getResData().getCoach_name()+"教练于"+yuyue_time+"进行"+kemu+"练车，"+"请确认以上预约信息是否正确。",
                "确认", "取消", new BooleanCallback() {
                    @Override
                    public void yes() {
                        // Handles the response the same way as requestData, but tags it arg1 2 so
                        // handleMessage applies the booking instead of replacing mData.
                        sendRequest(new JsonObjectParamsRequest("https://app.example/api", new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                dismissProgressDialog();
                                HeaderData headerData = JSON.parseObject(response.toString(), HeaderData.class);
                                Message msg = new Message();
                                if (headerData.getResCode() != 1) {
                                    msg.what = 2;
                                    msg.arg1 = 2;
                                    msg.arg2 = headerData.getResCode();
                                    msg.obj = headerData.getResMsg();
                                    handler.sendMessage(msg);
                                } else {
                                    msg.what = 1;
                                    msg.arg1 = 2;
                                    msg.obj = response.toString();
                                    handler.sendMessage(msg);
                                }
                            }
                        }, errorListener(), Api.getPostParams(bean), Request.Method.POST));
                    }

                    // Declining or dismissing the confirm dialog sends nothing and leaves the
                    // selection as it is.
                    @Override
                    public void no() {
                    }

                    @Override
                    public void cancel() {
                    }
                });
    }

    @Override
    public void onEventMainThread(Object evt) {

    }

    /**
     * Chooses the redraw by tab; with no schedule loaded, both halves are shown as unavailable.
     * Every path through the draw methods deselects all cells, so any redraw drops the user's
     * selection.
     */
    public void loadYuyueTime() {
        if (Api.isNullOrEmpty(mData)) {
            notAllowedAmYuyue();
            notAllowedPmYuyue();
        } else {
            if (currentIndex == 0) {
                loadKe2YuyueTime();
            } else {
                loadKe3YuyueTime();
            }
        }
    }

    //科目二
    public void loadKe2YuyueTime() {
        // Redraws the eight cells from reservation_two for the date in mTvTime and recounts
        // yuyueHours from booked slots. A cell is open only when its slot exists, its
        // reservation_number is not "0" and its start is not earlier than now. An open slot with
        // is_reservation "1" is shown as booked and counted; any other open slot shows its
        // remaining capacity.
        yuyueHours = 0;
        if (!Api.isNullOrEmpty(mData.getResData().getReservation_two())) {
            // Both flags start true and turn false once the matched date supplies at least one
            // morning or afternoon slot. A half whose flag stays true (no entry matches mTvTime,
            // or its list is empty) is reset to unavailable after the loop.
            boolean hasAmDateData = true, hasPmDateData = true;

            for (int i = 0; i < mData.getResData().getReservation_two().size(); i++) {
                // Only an entry whose date string equals mTvTime exactly is drawn, so entry dates
                // have to use the same yyyy-MM-dd form.
                if (mTvTime.getText().toString().equals(mData.getResData().getReservation_two().get(i).getDate())) {  //获取改天预约的数据
                    selectDateIndex = i;
                    //考虑到本日可以预约型
                    Calendar curCalendar = Calendar.getInstance();
                    // curCalendar is fixed to now once per draw. selCalendar is reused for each
                    // slot's start, built by joining mTvTime and the slot time into yyyy-MM-dd
                    // HH:mm.
                    Calendar selCalendar = Calendar.getInstance();
                    curCalendar.setTime(new Date());
                    yuyueHours=0;

                    //上午
                    for (int j = 0; j < mLlAmSelects.size(); j++) {
                        mAmVlines.get(j).setVisibility(View.VISIBLE);
                        mLlAmSelects.get(j).setSelected(false);
                        // The size check covers days with fewer than four morning slots; cells
                        // past the end fall to the unavailable branch below.
                        if (j < mData.getResData().getReservation_two().get(i).getAm().size()) {
                            hasAmDateData = false;
                            mTvAmTimes.get(j).setText(mData.getResData().getReservation_two().get(i).getAm().get(j).getReservation_time());

                            String selTimeStr = mTvTime.getText().toString() + " " + mTvAmTimes.get(j).getText().toString();
                            selCalendar.setTime(new Date(Api.timeStr2Long(selTimeStr, "yyyy-MM-dd HH:mm")));
                            // Example: when today is shown and it is 09:30, an 08:00 slot makes
                            // curCalendar later than selCalendar, so the slot is unavailable even
                            // with capacity left. A 10:00 slot with reservation_number "3" shows
                            // 可约3人. A slot starting exactly now still counts as open, because the
                            // comparison allows equality.
                            if(!"0".equals(mData.getResData().getReservation_two().get(i).getAm().get(j)
                                    .getReservation_number()) && curCalendar.compareTo(selCalendar)<=0 ) {
                                // Booked slots stay visible but cannot be clicked, and each one
                                // raises yuyueHours, which stops any new selection on that day.
                                if ("1".equals(mData.getResData().getReservation_two().get(i).getAm().get(j).getIs_reservation())) {
                                    //已预定
                                    yuyueHours++;
                                    mLlAmSelects.get(j).setClickable(false);
                                    mTvAmYuyues.get(j).setText("已预约");
                                    mTvAmTimes.get(j).setTextColor(ContextCompat.getColor(mActivity, R.color.text_gray));
                                    mTvAmYuyues.get(j).setTextColor(ContextCompat.getColor(mActivity, R.color.text_gray));
                                    mTvAmTimes.get(j).setVisibility(View.VISIBLE);
                                } else {
                                    //可预约
                                    mTvAmTimes.get(j).setVisibility(View.VISIBLE);
                                    mLlAmSelects.get(j).setClickable(true);
                                    mTvAmYuyues.get(j).setText("可约" + mData.getResData().getReservation_two().get(i).getAm().get(j).getReservation_number() + "人");
                                    mTvAmTimes.get(j).setTextColor(ContextCompat.getColor(mActivity, R.color.black));
                                    mTvAmYuyues.get(j).setTextColor(ContextCompat.getColor(mActivity, R.color.black));
                                }
                            } else {
                                //不可预约
                                mLlAmSelects.get(j).setClickable(false);
                                // Capacity "0" or a start already past closes the cell and hides
                                // its time.
                                mTvAmTimes.get(j).setVisibility(View.GONE);
                                mTvAmYuyues.get(j).setText("不可预约");
                                mTvAmTimes.get(j).setTextColor(ContextCompat.getColor(mActivity, R.color.text_gray));
                                mTvAmYuyues.get(j).setTextColor(ContextCompat.getColor(mActivity, R.color.text_gray));
                            }
                        } else {
                            //不可预约
                            mLlAmSelects.get(j).setClickable(false);
                            // No slot exists at this index in the day's morning list.
                            mTvAmTimes.get(j).setVisibility(View.GONE);
                            mTvAmYuyues.get(j).setText("不可预约");
                            mTvAmTimes.get(j).setTextColor(ContextCompat.getColor(mActivity, R.color.text_gray));
                            mTvAmYuyues.get(j).setTextColor(ContextCompat.getColor(mActivity, R.color.text_gray));
                        }
                    }

                    //下午
                    for (int j1 = 0; j1 < mLlPmSelects.size(); j1++) {
                        // Afternoon cells follow the same rules against the day's pm list.
                        mPmVlines.get(j1).setVisibility(View.VISIBLE);
                        mLlPmSelects.get(j1).setSelected(false);
                        if (j1 < mData.getResData().getReservation_two().get(i).getPm().size()) {
                            hasPmDateData = false;
                            mTvPmTimes.get(j1).setText(mData.getResData().getReservation_two().get(i).getPm().get(j1).getReservation_time());

                            String selTimeStr = mTvTime.getText().toString() + " " + mTvPmTimes.get(j1).getText().toString();
                            selCalendar.setTime(new Date(Api.timeStr2Long(selTimeStr, "yyyy-MM-dd HH:mm")));
                            if(!"0".equals(mData.getResData().getReservation_two().get(i).getPm().get(j1)
                                    .getReservation_number()) && curCalendar.compareTo(selCalendar)<=0 ) {
                                if ("1".equals(mData.getResData().getReservation_two().get(i).getPm().get(j1).getIs_reservation())) {
                                    //已预定
                                    yuyueHours++;
                                    mLlPmSelects.get(j1).setClickable(false);
                                    mTvPmYuyues.get(j1).setText("已预约");
                                    mTvPmTimes.get(j1).setTextColor(ContextCompat.getColor(mActivity, R.color.text_gray));
                                    mTvPmYuyues.get(j1).setTextColor(ContextCompat.getColor(mActivity, R.color.text_gray));
                                    mTvPmTimes.get(j1).setVisibility(View.VISIBLE);
                                } else {
                                    //可预约
                                    mTvPmTimes.get(j1).setVisibility(View.VISIBLE);
                                    mLlPmSelects.get(j1).setClickable(true);
                                    mTvPmYuyues.get(j1).setText("可约" + mData.getResData().getReservation_two().get(i).getPm().get(j1).getReservation_number() + "人");
                                    mTvPmTimes.get(j1).setTextColor(ContextCompat.getColor(mActivity, R.color.black));
                                    mTvPmYuyues.get(j1).setTextColor(ContextCompat.getColor(mActivity, R.color.black));
                                }
                            } else {
                                //不可预约
                                mLlPmSelects.get(j1).setClickable(false);
                                mTvPmTimes.get(j1).setVisibility(View.GONE);
                                mTvPmYuyues.get(j1).setText("不可预约");
                                mTvPmTimes.get(j1).setTextColor(ContextCompat.getColor(mActivity, R.color.text_gray));
                                mTvPmYuyues.get(j1).setTextColor(ContextCompat.getColor(mActivity, R.color.text_gray));
                            }
                        } else {
                            //不可预约
                            mLlPmSelects.get(j1).setClickable(false);
                            mTvPmTimes.get(j1).setVisibility(View.GONE);
                            mTvPmYuyues.get(j1).setText("不可预约");
                            mTvPmTimes.get(j1).setTextColor(ContextCompat.getColor(mActivity, R.color.text_gray));
                            mTvPmYuyues.get(j1).setTextColor(ContextCompat.getColor(mActivity, R.color.text_gray));
                        }
                    }
                }
            }
            if (hasAmDateData) {
                notAllowedAmYuyue();
            }
            if (hasPmDateData) {
                notAllowedPmYuyue();
            }
        } else {
            // No 科目二 schedule at all, so every cell is unavailable.
            notAllowedAmYuyue();
            notAllowedPmYuyue();
        }
    }

    //科目三
    public void loadKe3YuyueTime() {
        // Applies the same drawing rules as loadKe2YuyueTime to reservation_three for the 科目三 tab;
        // the two methods differ only in which list they read.
        yuyueHours = 0;
        if (!Api.isNullOrEmpty(mData.getResData().getReservation_three())) {
            boolean hasAmDateData = true, hasPmDateData = true;

            for (int i = 0; i < mData.getResData().getReservation_three().size(); i++) {
                if (mTvTime.getText().toString().equals(mData.getResData().getReservation_three().get(i).getDate())) {  //获取改天预约的数据
                    selectDateIndex = i;
                    //考虑到本日可以预约型
                    Calendar curCalendar = Calendar.getInstance();
                    Calendar selCalendar = Calendar.getInstance();
                    curCalendar.setTime(new Date());
                    yuyueHours=0;

                    //上午
                    for (int j = 0; j < mLlAmSelects.size(); j++) {
                        mAmVlines.get(j).setVisibility(View.VISIBLE);
                        mLlAmSelects.get(j).setSelected(false);
                        if (j < mData.getResData().getReservation_three().get(i).getAm().size()) {
                            hasAmDateData = false;
                            mTvAmTimes.get(j).setText(mData.getResData().getReservation_three().get(i).getAm().get(j).getReservation_time());

                            String selTimeStr = mTvTime.getText().toString() + " " + mTvAmTimes.get(j).getText().toString();
                            selCalendar.setTime(new Date(Api.timeStr2Long(selTimeStr, "yyyy-MM-dd HH:mm")));
                            if(!"0".equals(mData.getResData().getReservation_three().get(i).getAm().get(j)
                                    .getReservation_number()) && curCalendar.compareTo(selCalendar)<=0 ) {
                                if ("1".equals(mData.getResData().getReservation_three().get(i).getAm().get(j).getIs_reservation())) {
                                    //已预定
                                    yuyueHours++;
                                    mLlAmSelects.get(j).setClickable(false);
                                    mTvAmYuyues.get(j).setText("已预约");
                                    mTvAmTimes.get(j).setTextColor(ContextCompat.getColor(mActivity, R.color.text_gray));
                                    mTvAmYuyues.get(j).setTextColor(ContextCompat.getColor(mActivity, R.color.text_gray));
                                    mTvAmTimes.get(j).setVisibility(View.VISIBLE);
                                } else {
                                    //可预约
                                    mTvAmTimes.get(j).setVisibility(View.VISIBLE);
                                    mLlAmSelects.get(j).setClickable(true);
                                    mTvAmYuyues.get(j).setText("可约" + mData.getResData().getReservation_three().get(i).getAm().get(j).getReservation_number() + "人");
                                    mTvAmTimes.get(j).setTextColor(ContextCompat.getColor(mActivity, R.color.black));
                                    mTvAmYuyues.get(j).setTextColor(ContextCompat.getColor(mActivity, R.color.black));
                                }
                            } else {
                                //不可预约
                                mLlAmSelects.get(j).setClickable(false);
                                mTvAmTimes.get(j).setVisibility(View.GONE);
                                mTvAmYuyues.get(j).setText("不可预约");
                                mTvAmTimes.get(j).setTextColor(ContextCompat.getColor(mActivity, R.color.text_gray));
                                mTvAmYuyues.get(j).setTextColor(ContextCompat.getColor(mActivity, R.color.text_gray));
                            }
                        } else {
                            //不可预约
                            mLlAmSelects.get(j).setClickable(false);
                            mTvAmTimes.get(j).setVisibility(View.GONE);
                            mTvAmYuyues.get(j).setText("不可预约");
                            mTvAmTimes.get(j).setTextColor(ContextCompat.getColor(mActivity, R.color.text_gray));
                            mTvAmYuyues.get(j).setTextColor(ContextCompat.getColor(mActivity, R.color.text_gray));
                        }
                    }

                    //下午
                    for (int j1 = 0; j1 < mLlPmSelects.size(); j1++) {
                        mPmVlines.get(j1).setVisibility(View.VISIBLE);
                        mLlPmSelects.get(j1).setSelected(false);
                        if (j1 < mData.getResData().getReservation_three().get(i).getPm().size()) {
                            hasPmDateData = false;
                            mTvPmTimes.get(j1).setText(mData.getResData().getReservation_three().get(i).getPm().get(j1).getReservation_time());

                            String selTimeStr = mTvTime.getText().toString() + " " + mTvPmTimes.get(j1).getText().toString();
                            selCalendar.setTime(new Date(Api.timeStr2Long(selTimeStr, "yyyy-MM-dd HH:mm")));
                            // Same open rule: capacity not "0" and a start not before now.
                            if(!"0".equals(mData.getResData().getReservation_three().get(i).getPm().get(j1)
                                    .getReservation_number()) && curCalendar.compareTo(selCalendar)<=0) {
                                if ("1".equals(mData.getResData().getReservation_three().get(i).getPm().get(j1).getIs_reservation())) {
                                    //已预定
                                    yuyueHours++;
                                    mLlPmSelects.get(j1).setClickable(false);
                                    mTvPmYuyues.get(j1).setText("已预约");
                                    mTvPmTimes.get(j1).setTextColor(ContextCompat.getColor(mActivity, R.color.text_gray));
                                    mTvPmYuyues.get(j1).setTextColor(ContextCompat.getColor(mActivity, R.color.text_gray));
                                    mTvPmTimes.get(j1).setVisibility(View.VISIBLE);
                                } else {
                                    //可预约
                                    mTvPmTimes.get(j1).setVisibility(View.VISIBLE);
                                    mLlPmSelects.get(j1).setClickable(true);
                                    mTvPmYuyues.get(j1).setText("可约" + mData.getResData().getReservation_three().get(i).getPm().get(j1).getReservation_number() + "人");
                                    mTvPmTimes.get(j1).setTextColor(ContextCompat.getColor(mActivity, R.color.black));
                                    mTvPmYuyues.get(j1).setTextColor(ContextCompat.getColor(mActivity, R.color.black));
                                }
                            } else {
                                //不可预约
                                mLlPmSelects.get(j1).setClickable(false);
                                mTvPmTimes.get(j1).setVisibility(View.GONE);
                                mTvPmYuyues.get(j1).setText("不可预约");
                                mTvPmTimes.get(j1).setTextColor(ContextCompat.getColor(mActivity, R.color.text_gray));
                                mTvPmYuyues.get(j1).setTextColor(ContextCompat.getColor(mActivity, R.color.text_gray));
                            }
                        } else {
                            //不可预约
                            mLlPmSelects.get(j1).setClickable(false);
                            mTvPmTimes.get(j1).setVisibility(View.GONE);
                            mTvPmYuyues.get(j1).setText("不可预约");
                            mTvPmTimes.get(j1).setTextColor(ContextCompat.getColor(mActivity, R.color.text_gray));
                            mTvPmYuyues.get(j1).setTextColor(ContextCompat.getColor(mActivity, R.color.text_gray));
                        }
                    }
                }
            }
            if (hasAmDateData) {
                notAllowedAmYuyue();
            }
            if (hasPmDateData) {
                notAllowedPmYuyue();
            }
        } else {
            notAllowedAmYuyue();
            notAllowedPmYuyue();
        }
    }

    /**
     * Forces all four morning cells to unselected, unclickable and 不可预约 with hidden times, and
     * restores the divider lines that a selection hides. It leaves yuyueHours unchanged.
     */
    public void notAllowedAmYuyue() {
        for (int j = 0; j < mLlAmSelects.size(); j++) {
            mLlAmSelects.get(j).setSelected(false);
            mLlAmSelects.get(j).setClickable(false);
            mTvAmYuyues.get(j).setText("不可预约");
            mTvAmTimes.get(j).setVisibility(View.GONE);
            mTvAmTimes.get(j).setTextColor(ContextCompat.getColor(mActivity, R.color.text_gray));
            mTvAmYuyues.get(j).setTextColor(ContextCompat.getColor(mActivity, R.color.text_gray));
            mAmVlines.get(j).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Afternoon counterpart of notAllowedAmYuyue.
     */
    public void notAllowedPmYuyue() {
        for (int j = 0; j < mLlPmSelects.size(); j++) {
            mLlPmSelects.get(j).setSelected(false);
            mLlPmSelects.get(j).setClickable(false);
            mTvPmYuyues.get(j).setText("不可预约");
            mTvPmTimes.get(j).setVisibility(View.GONE);
            mTvPmTimes.get(j).setTextColor(ContextCompat.getColor(mActivity, R.color.text_gray));
            mTvPmYuyues.get(j).setTextColor(ContextCompat.getColor(mActivity, R.color.text_gray));
            mPmVlines.get(j).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == mLlTitle1.getId()) {
            //科目二
            if (currentIndex != 0) {
                // Tapping the tab that is already active does nothing, so the selection survives;
                // switching tabs redraws and drops it.
                changeUi(0);
            }
        } else if (v.getId() == mLlTitle2.getId()) {
            //科目三
            if (currentIndex != 1) {
                changeUi(1);
            }
        } else if (v.getId() == mLlDate.getId()) {
            //选择时间
            DatePickerDialog datePickerDialog = new DatePickerDialog(mActivity, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // The picked day becomes the picker's starting day next time, and the labels
                    // and mTvTime are rebuilt from it before redrawing for that day.
                    mYear = year;
                    mMonth = monthOfYear;
                    mDay = dayOfMonth;

                    // Calendar.set replaces only year, month and day; the time of day stays at
                    // now, which the date-only formats below ignore.
                    Calendar c = Calendar.getInstance();
                    c.set(year, monthOfYear, dayOfMonth);
                    mTvYear.setText(c.get(Calendar.YEAR) + "年");
                    mTvDate.setText(Api.convert2String(c.getTime().getTime(), "MM月dd日"));
                    mTvWeek.setText(DateUtil.getWeek(c));
                    mTvTime.setText(Api.convert2String(c.getTime().getTime(), "yyyy-MM-dd"));
                    loadYuyueTime();
                }
            }, mYear, mMonth, mDay);

            // DatePickerDialog.getDatePicker is only available from this API level on, so range
            // limits are applied only there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                DatePicker datePicker = datePickerDialog.getDatePicker();
                Calendar cal = Calendar.getInstance();
                // The lower bound is midnight today, so today stays pickable even though the
                // current time is later.
                cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
                cal.set(Calendar.MILLISECOND, 0);
                long time = cal.getTimeInMillis();
                datePicker.setMinDate(time);   //当前日期
                // The upper bound is the date of the last entry in the active tab's list, parsed
                // at midnight plus one second. With an empty list it is now plus one second, which
                // leaves only today. Before the schedule has loaded, no upper bound is set.
                if (mData != null) {
                    if (currentIndex == 0) {
                        if (Api.isNullOrEmpty(mData.getResData().getReservation_two())) {
                            datePicker.setMaxDate(System.currentTimeMillis() + 1000);
                        } else {
                            if (!Api.isNullOrEmpty(mData.getResData().getReservation_two())) {
                                Date date = new Date();
                                date.setTime(Api.timeStr2Long(mData.getResData().getReservation_two().get(mData.getResData().getReservation_two().size() - 1).getDate(), "yyyy-MM-dd"));
                                datePicker.setMaxDate(date.getTime() + 1000);
                            }
                        }
                    } else {
                        if (Api.isNullOrEmpty(mData.getResData().getReservation_three())) {
                            datePicker.setMaxDate(System.currentTimeMillis() + 1000);
                        } else {
                            if (!Api.isNullOrEmpty(mData.getResData().getReservation_three())) {
                                Date date = new Date();
                                date.setTime(Api.timeStr2Long(mData.getResData().getReservation_three().get(mData.getResData().getReservation_three().size() - 1).getDate(), "yyyy-MM-dd"));
                                datePicker.setMaxDate(date.getTime() + 1000);
                            }
                        }
                    }
                }
            }
            datePickerDialog.show();
        } else if (v.getId() == mSubmit.getId()) {
            //预约练车
            if (yuyueHours<=0) {
                // yuyueHours also counts already booked slots, so a positive count does not prove
                // a selection; submitYuyueInfo checks for selected cells itself.
                Api.toastMsg(mActivity, "请选择时间段后预约");
            } else {
                submitYuyueInfo();
            }
        } else {
            // For slot taps, once the count is one or more, only an already selected cell
            // responds, and only to be deselected. Example: with one booked slot on the day the
            // count is 1, so tapping any open cell shows 每天预约可选一个起始时间.
            for (int n = 0; n < mLlAmSelects.size(); n++) {
                if (v.getId() == mLlAmSelects.get(n).getId()) {
                    //上午
                    if(yuyueHours>=1 && !mLlAmSelects.get(n).isSelected()){
                        Api.toastMsg(mActivity,"每天预约可选一个起始时间");
                        return ;
                    }
                    // Selecting colours the cell in the theme colour and hides its divider;
                    // deselecting restores black and the divider. The count moves by one in each
                    // direction.
                    mLlAmSelects.get(n).setSelected(!mLlAmSelects.get(n).isSelected());
                    if (mLlAmSelects.get(n).isSelected()) {
                        yuyueHours++;
                        mTvAmTimes.get(n).setTextColor(ContextCompat.getColor(mActivity, R.color.app_theme_color));
                        mTvAmYuyues.get(n).setTextColor(ContextCompat.getColor(mActivity, R.color.app_theme_color));
                        mAmVlines.get(n).setVisibility(View.INVISIBLE);
                    } else {
                        yuyueHours--;
                        mTvAmTimes.get(n).setTextColor(ContextCompat.getColor(mActivity, R.color.black));
                        mTvAmYuyues.get(n).setTextColor(ContextCompat.getColor(mActivity, R.color.black));
                        mAmVlines.get(n).setVisibility(View.VISIBLE);
                    }
                    // Returning here skips the afternoon loop once a morning cell has matched.
                    return;
                }
            }

            // Afternoon cells use the same toggle rules and count.
            for (int m = 0; m < mLlPmSelects.size(); m++) {
                if (v.getId() == mLlPmSelects.get(m).getId()) {
                    //下午
                    if(yuyueHours>=1 && !mLlPmSelects.get(m).isSelected()){
                        Api.toastMsg(mActivity,"每天预约可选一个起始时间");
                        return ;
                    }
                    mLlPmSelects.get(m).setSelected(!mLlPmSelects.get(m).isSelected());
                    if (mLlPmSelects.get(m).isSelected()) {
                        yuyueHours++;
                        mTvPmTimes.get(m).setTextColor(ContextCompat.getColor(mActivity, R.color.app_theme_color));
                        mTvPmYuyues.get(m).setTextColor(ContextCompat.getColor(mActivity, R.color.app_theme_color));
                        mPmVlines.get(m).setVisibility(View.INVISIBLE);
                    } else {
                        yuyueHours--;
                        mTvPmTimes.get(m).setTextColor(ContextCompat.getColor(mActivity, R.color.black));
                        mTvPmYuyues.get(m).setTextColor(ContextCompat.getColor(mActivity, R.color.black));
                        mPmVlines.get(m).setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Sets currentIndex, highlights the matching tab title and underline, then redraws. Values
     * other than 0 and 1 change nothing but still redraw.
     */
    public void changeUi(int currentItem) {
        switch (currentItem) {
            case 0:
                currentIndex = 0;
                mTvTitle1.setTextColor(ContextCompat.getColor(mActivity, R.color.app_theme_color));
                mTvTitle2.setTextColor(ContextCompat.getColor(mActivity, R.color.black));
                underLine1.setVisibility(View.VISIBLE);
                underLine2.setVisibility(View.INVISIBLE);
                break;
            case 1:
                currentIndex = 1;
                mTvTitle1.setTextColor(ContextCompat.getColor(mActivity, R.color.black));
                mTvTitle2.setTextColor(ContextCompat.getColor(mActivity, R.color.app_theme_color));
                underLine1.setVisibility(View.INVISIBLE);
                underLine2.setVisibility(View.VISIBLE);
                break;
        }
        loadYuyueTime();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            case 1:
                if(msg.arg1==1){
                    // Replaces the whole schedule, then fills the coach header, which in turn
                    // redraws the cells for the shown date and tab.
                    mData = JSON.parseObject((String) msg.obj, YuyueTrainerData.class);
                    if (!Api.isNullOrEmpty(mData)) {
                        loadTrainerInfo();
                    }
                }else if(msg.arg1==2){
                    // After a successful booking, the selected cells are marked is_reservation "1"
                    // in mData before the redraw, because the redraw deselects every cell. The
                    // cells are then drawn as 已预约 and counted in yuyueHours.
                    for (int i = 0; i < mLlAmSelects.size()  ; i++) {
                        if (mLlAmSelects.get(i).isSelected()) {
                            if (currentIndex == 0) {
                                mData.getResData().getReservation_two().get(selectDateIndex).getAm().get(i).setIs_reservation("1");
                            } else {
                                mData.getResData().getReservation_three().get(selectDateIndex).getAm().get(i).setIs_reservation("1");
                            }
                        }
                    }
                    for (int m = 0; m < mLlPmSelects.size(); m++) {
                        if (mLlPmSelects.get(m).isSelected()) {
                            if (currentIndex == 0) {
                                mData.getResData().getReservation_two().get(selectDateIndex).getPm().get(m).setIs_reservation("1");
                            } else {
                                mData.getResData().getReservation_three().get(selectDateIndex).getPm().get(m).setIs_reservation("1");
                            }
                        }
                    }
                    loadYuyueTime();
                    // Dismissing this alert through its cancel callback opens MyOrderActivity; the
                    // yes callback does nothing.
                    ShowDialog.getInstance().alert(mActivity, "温馨提示",
                            "您已成功预约教练\"" + mTvName.getText().toString() + "\"\n详细信息请关注订单详情", "我知道了", new BooleanCallback() {
                                @Override
                                public void yes() {

                                }

                                @Override
                                public void no() {

                                }

                                @Override
                                public void cancel() {
                                    Intent intent = new Intent(mActivity, MyOrderActivity.class);
                                    startActivity(intent);
                                }
                            });
                }
                break;
            case 2:
                // Every error shows the server message. Only a schedule-load error with result
                // code 2 reports result 1 to the caller and closes the screen; booking errors
                // leave the screen and its selection in place.
                Api.toastMsg(mActivity, (String) msg.obj);
                if (msg.arg1 == 1 && msg.arg2 == 2) {
                    setResult(1);
                    finish();
                }
                break;
            default:break;
        }
        return false;
    }

    /**
     * Fills the coach details from the schedule response, keeping each layout default when a field
     * is empty, then redraws the cells. The verified icon is shown only when is_true equals "1".
     */
    public void loadTrainerInfo() {
        if (!Api.isNullOrEmpty(mData.getResData().getIs_true()) &&
                "1".equals(mData.getResData().getIs_true())) {
            mIvVerify.setVisibility(View.VISIBLE);
        }

        if (!Api.isNullOrEmpty(mData.getResData().getDriving_age())) {
            mTvTeachAge.setText(mData.getResData().getDriving_age() + "年教龄");
        }

        if (!Api.isNullOrEmpty(mData.getResData().getService_count())) {
            mTvServiceTimes.setText(mData.getResData().getService_count());
        }

        if (!Api.isNullOrEmpty(mData.getResData().getStar())) {
            mRbTrainer.setRating(mData.getResData().getStar());
        }

        loadYuyueTime();
    }
}
