/*
 * Shows one exam room's details. The header fields come straight from intent extras, and a POST
 * request then fetches the full record. The response listener does not touch views; it posts a
 * Message to a Handler, and handleMessage parses the JSON into mData. It then calls loadData to
 * fill the text fields and loadVideos to build rows of two video tiles each. The address row and
 * every video tile read mData when tapped, so they act only after a successful response. A video
 * tap starts playback directly, asks for confirmation first, or shows a toast, depending on the
 * network type reported.
 */
package com.bridemex.daishuxueche.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.bridemex.daishuxueche.R;
import com.bridemex.daishuxueche.bean.ExamRoomDetailBean;
import com.bridemex.daishuxueche.bean.ExamRoomDetailData;
import com.bridemex.daishuxueche.bean.HeaderData;
import com.bridemex.daishuxueche.customInterface.BooleanCallback;
import com.bridemex.daishuxueche.network.JsonObjectParamsRequest;
import com.bridemex.daishuxueche.network.NetworkUtils;
import com.bridemex.daishuxueche.util.Api;
import com.bridemex.daishuxueche.util.ShowDialog;
import com.bridemex.daishuxueche.viewholder.ExamRoomViewHolder;
import com.bridemex.daishuxueche.widget.MarqueeTextView;
import com.bridemex.daishuxueche.widget.RoundedImageView;
import com.koushikdutta.ion.Ion;

import java.text.DecimalFormat;

import org.json.JSONObject;

public class ExamRoomDetailActivity extends AbsHasStatusBarActivity implements View.OnClickListener,
        Handler.Callback {

    public final String TAG = ExamRoomDetailActivity.class.getSimpleName();

    private String examRoomId;
    private String examRoomName;
    private String examRoomAvatar;
    private String examRoomDistanse;
    private String examRoomStar;

    private TextView mTitle;
    private LinearLayout mLlHead;
    /**
     * This holder is for the exam room list item layout, reused here as the header. assignViews
     * must run before bindData writes to its views.
     */
    private ExamRoomViewHolder viewHolder = new ExamRoomViewHolder();
    private TextView mTvDistance;

    private TextView mTvIntroduce;
    private RelativeLayout mRlAddr;
    private TextView mTvAddr;
    private MarqueeTextView mTvBusLines;
    private TextView mTvYuyueNum;
    private TextView mTvPassRate;

    private LinearLayout mLlExamroomDetailVideosContainer;

    /**
     * mData stays null until a successful response has been parsed; onClick checks it, so an
     * address tap before then does nothing.
     */
    private ExamRoomDetailData mData;

    /**
     * The response listener posts to this Handler, so it must exist before any response arrives.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_examroom_detail);
    }

    @Override
    protected void initView() {
        examRoomId = getIntent().getStringExtra("examRoomId");
        examRoomName = getIntent().getStringExtra("examRoomName");
        examRoomAvatar = getIntent().getStringExtra("examRoomAvatar");
        examRoomDistanse = getIntent().getStringExtra("examRoomDistanse");
        examRoomStar = getIntent().getStringExtra("examRoomStar");

        mTitle = (TextView) findViewById(R.id.tv_common_title);

        mTitle.setText("考场详情");
        findViewById(R.id.ll_right).setVisibility(View.INVISIBLE);
        findViewById(R.id.v_line).setVisibility(View.GONE);

        mLlHead = (LinearLayout) findViewById(R.id.ll_item_list_exam_room);

        viewHolder.assignViews(mLlHead);

        // The list item's own distance view is hidden, and the distance is shown in mTvDistance
        // next to the address instead.
        viewHolder.mTvDistance.setVisibility(View.GONE);
        findViewById(R.id.icon_zuobiao).setVisibility(View.GONE);

        mTvIntroduce = (TextView) findViewById(R.id.tv_introduce);

        mRlAddr = (RelativeLayout) findViewById(R.id.rl_addr);
        mTvAddr = (TextView) findViewById(R.id.tv_school_addr);
        mTvDistance = (TextView) findViewById(R.id.tv_distance1);
        mRlAddr.setOnClickListener(this);

        mTvBusLines = (MarqueeTextView) findViewById(R.id.tv_bus_line);
        mTvYuyueNum = (TextView) findViewById(R.id.tv_yuyue_num);
        mTvPassRate = (TextView) findViewById(R.id.tv_pase_rate);

        mLlExamroomDetailVideosContainer = (LinearLayout) findViewById(R.id.ll_videos_container);

        handler = new Handler(this);
    }

    @Override
    protected void bindData() {

        if (!Api.isNullOrEmpty(examRoomName)) {
            viewHolder.mTvName.setText(examRoomName);
        }
        if (!Api.isNullOrEmpty(examRoomAvatar)) {
            Ion.with(viewHolder.avatar)
                    .load(examRoomAvatar);
        }
        if (!Api.isNullOrEmpty(examRoomDistanse)) {
            float distance = Float.parseFloat(examRoomDistanse);
            // The extra is divided by 1000 and formatted to two decimals. For example, "1234.5"
            // becomes 1.2345 and is shown as "1.23km".
            distance = distance / 1000;
            DecimalFormat df = new DecimalFormat("0.00");//格式化小数，不足的补0
            String distanceString = df.format(distance);//返回的是String类型的
            mTvDistance.setText(distanceString + "km");
        }
        if (!Api.isNullOrEmpty(examRoomStar)) {
            viewHolder.mRating.setRating(Float.parseFloat(examRoomStar));
        }

        // The fetched fields are not set here; handleMessage fills them once the response arrives.
        requestData();
    }



    public void requestData() {
        // The bean holds a fixed code and the room id, and Api.getPostParams turns it into the
        // POST body.
        ExamRoomDetailBean bean = new ExamRoomDetailBean("1040", examRoomId);
        sendRequest(new JsonObjectParamsRequest(
                "https://app.example/api", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                dismissProgressDialog();

                HeaderData headerData = JSON.parseObject(response.toString(), HeaderData.class);
                Message msg = new Message();

                // Any result code other than 1 sends what=2 with the server message, which is
                // shown as a toast. Code 1 sends the raw JSON as what=1, so parsing happens in
                // handleMessage.
                if (headerData.getResCode() != 1) {
                    msg.what = 2;
                    msg.obj = headerData.getResMsg();
                    handler.sendMessage(msg);
                } else {
                    msg.what = 1;
                    msg.obj = response.toString();
                    handler.sendMessage(msg);
                }
            }
        }, errorListener(), Api.getPostParams(bean),
                Request.Method.POST));
    }



    @Override
    public void onEventMainThread(Object evt) {

    }

    @Override
    public void onClick(View v) {
        // The map screen needs mData for its coordinates and address, so taps before the details
        // arrive are ignored.
        if (v.getId() == mRlAddr.getId() && mData != null) {
            Intent intent = new Intent(mActivity, BaseMapActivity.class);
            intent.putExtra("title", examRoomName);
            intent.putExtra("lat", mData.getResData().getLat());
            intent.putExtra("lng", mData.getResData().getLng());
            intent.putExtra("address", mData.getResData().getAddress());
            startActivity(intent);
        }
    }

    public void loadData() {
        // Each field is replaced only when it is non-empty, so missing values leave the layout
        // text as it was.
        if (!Api.isNullOrEmpty(mData)) {
            if (!Api.isNullOrEmpty(mData.getResData().getPlace_feature())) {
                mTvIntroduce.setText(mData.getResData().getPlace_feature());
            }
            if (!Api.isNullOrEmpty(mData.getResData().getIs_true())) {
                // Any value other than "1", including an empty one, hides the verified mark.
                if ("1".equals(mData.getResData().getIs_true())) {
                    viewHolder.mIvVerify.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.mIvVerify.setVisibility(View.GONE);
                }
            } else {
                viewHolder.mIvVerify.setVisibility(View.GONE);
            }
            if (!Api.isNullOrEmpty(mData.getResData().getAddress())) {
                mTvAddr.setText(mData.getResData().getAddress());
            }
            if (!Api.isNullOrEmpty(mData.getResData().getBus())) {
                mTvBusLines.setText(mData.getResData().getBus());
            }
            if (!Api.isNullOrEmpty(mData.getResData().getReservation_number())) {
                mTvYuyueNum.setText(mData.getResData().getReservation_number() + "人");
            }
            if (!Api.isNullOrEmpty(mData.getResData().getPass_rate())) {
                mTvPassRate.setText(mData.getResData().getPass_rate());
            }
        }
    }

    public void loadVideos() {
        ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(mActivity);

        //向list添加数据条数
        int listSize = mData.getResData().getVideo().size() / 2;
        if (mData.getResData().getVideo().size() % 2 != 0) {
            listSize += 1;
        }

        //根据条数填充布局
        for (int i = 0; i < listSize; i++) {
            //根据条目填充布局
            LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.item_examroom_detail_video, null);
            holder = new ViewHolder();
            holder.assignViews(layout);

            // Row i shows video i*2 on the left and video i*2+1 on the right.
            if (!Api.isNullOrEmpty(mData.getResData().getVideo().get(i * 2).getVideo_title())) {
                holder.mTvLeft.setText(mData.getResData().getVideo().get(i * 2).getVideo_title());
            }

            if (!Api.isNullOrEmpty(mData.getResData().getVideo().get(i * 2).getVideo_img())) {
                Ion.with(holder.mRivLeft)
                        .load(mData.getResData().getVideo().get(i * 2).getVideo_img());
            }

            // The click listeners run after the loop has finished, so they use this per-row copy
            // of i to index the same videos the row displays.
            int fi = i;
            holder.mLlLeft.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Intent intent = new Intent(mActivity, VideoPlayActivity.class);
                    intent.putExtra("title", mData.getResData().getVideo().get(fi * 2).getVideo_title());
                    intent.putExtra("videoUrl", mData.getResData().getVideo().get(fi * 2).getVideo_url());
                    intent.putExtra("describe", mData.getResData().getVideo().get(fi * 2).getVideo_description());

                    // A return of 0 shows a toast and 1 starts playback. A return of 2 asks first
                    // and starts playback only from yes(). Any other value does nothing.
                    switch (NetworkUtils.networkType(mActivity)) {
                        case 0:
                            Api.toastMsg(mActivity, "无网络，请检查网络连接");
                            break;
                        case 1:
                            startActivity(intent);
                            break;
                        case 2:
                            ShowDialog.getInstance().confirm(mActivity, "温馨提示",
                                    "您处于非wifi网络，继续将产生流量费用" + "\n" + "是否继续？", "继续", "取消", new BooleanCallback() {
                                        @Override
                                        public void yes() {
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
                    }
                }
            });

            // The right tile is hidden only when the count is odd and this is the last row, for
            // example i == 2 with 5 videos. This also keeps get(i*2+1) from going past the end of
            // the list. INVISIBLE keeps the tile's space in the row.
            if (mData.getResData().getVideo().size() % 2 != 0 && i == mData.getResData().getVideo().size() / 2) {
                holder.mLlRight.setVisibility(View.INVISIBLE);
            } else {
                if (!Api.isNullOrEmpty(mData.getResData().getVideo().get(i * 2 + 1).getVideo_title())) {
                    holder.mTvright.setText(mData.getResData().getVideo().get(i * 2 + 1).getVideo_title());
                }

                if (!Api.isNullOrEmpty(mData.getResData().getVideo().get(i * 2 + 1).getVideo_img())) {
                    Ion.with(holder.mRivRight)
                            .load(mData.getResData().getVideo().get(i * 2 + 1).getVideo_img());
                }

                holder.mLlRight.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Intent intent = new Intent(mActivity, VideoPlayActivity.class);
                        intent.putExtra("title", mData.getResData().getVideo().get(fi * 2 + 1).getVideo_title());
                        intent.putExtra("videoUrl", mData.getResData().getVideo().get(fi * 2 + 1).getVideo_url());
                        intent.putExtra("describe", mData.getResData().getVideo().get(fi * 2 + 1).getVideo_description());

                        // This uses the same network handling as the left tile, applied to video
                        // fi*2+1.
                        switch (NetworkUtils.networkType(mActivity)) {
                            case 0:
                                Api.toastMsg(mActivity, "无网络，请检查网络连接");
                                break;
                            case 1:
                                startActivity(intent);
                                break;
                            case 2:
                                ShowDialog.getInstance().confirm(mActivity, "温馨提示",
                                        "您处于非wifi网络，继续将产生流量费用" + "\n" + "是否继续？", "继续", "取消", new BooleanCallback() {
                                            @Override
                                            public void yes() {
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
                        }
                    }
                });
            }

            // Nothing clears the container here, so each call appends its rows after any that are
            // already there.
            mLlExamroomDetailVideosContainer.addView(layout);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // A what value of 1 carries the response JSON and 2 carries the server message; other
        // values are ignored. Returning false also lets the Handler's own handleMessage run, and
        // for a plain Handler that does nothing.
        switch (msg.what) {
            case 1:
                // mData must be assigned before loadData and loadVideos run, since both read it
                // without taking it as a parameter.
                mData = JSON.parseObject((String) msg.obj, ExamRoomDetailData.class);
                loadData();
                loadVideos();
                break;
            case 2:
                Api.toastMsg(mActivity, (String) msg.obj);
                break;
        }
        return false;
    }

    /**
     * Holds the two tiles of one inflated video row. A new holder is made for each row and is not
     * reused.
     */
    private class ViewHolder {
        private LinearLayout mLlLeft;
        private LinearLayout mLlRight;
        private RoundedImageView mRivLeft;
        private RoundedImageView mRivRight;
        private TextView mTvLeft;
        private TextView mTvright;

        public void assignViews(View view) {
            mLlLeft = (LinearLayout) view.findViewById(R.id.ll_left);
            mLlRight = (LinearLayout) view.findViewById(R.id.ll_right);

            mRivLeft = (RoundedImageView) view.findViewById(R.id.riv_left);
            mRivRight = (RoundedImageView) view.findViewById(R.id.riv_right);

            mTvLeft = (TextView) view.findViewById(R.id.tv_left);
            mTvright = (TextView) view.findViewById(R.id.tv_right);
        }
    }
}
