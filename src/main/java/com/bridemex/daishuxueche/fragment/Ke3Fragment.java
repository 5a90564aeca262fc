/*
 * Shows a banner of slider images, four shortcut tiles and a list of exam-room cards built from a
 * server response. Startup runs through startLoadData, which draws any data already held and then
 * posts a location-tagged request. Its JSON reply reaches handleMessage through a Handler created
 * in initView, is parsed into mData and becomes one inflated card per entry. Banner images come
 * from a cache entry stored under LearnFragment.TAG, read either when a matching Evt arrives or on
 * resume if nothing has been parsed yet. Each tap on a tile, banner image or card opens another
 * activity with extras.
 */
package com.bridemex.daishuxueche.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.bridemex.daishuxueche.R;
import com.bridemex.daishuxueche.activity.ExamRoomDetailActivity;
import com.bridemex.daishuxueche.activity.MockLampActivity;
import com.bridemex.daishuxueche.activity.WebViewActivity;
import com.bridemex.daishuxueche.bean.Citys;
import com.bridemex.daishuxueche.bean.HeaderData;
import com.bridemex.daishuxueche.bean.HeaderImgData;
import com.bridemex.daishuxueche.bean.Ke2Ke3Bean;
import com.bridemex.daishuxueche.bean.Ke2Ke3Data;
import com.bridemex.daishuxueche.network.JsonObjectParamsRequest;
import com.bridemex.daishuxueche.network.NetworkUtils;
import com.bridemex.daishuxueche.util.Api;
import com.bridemex.daishuxueche.util.BaiduLocationOption;
import com.bridemex.daishuxueche.util.Evt;
import com.bridemex.daishuxueche.util.GlideImageLoader;
import com.bridemex.daishuxueche.util.ShowDialog;
import com.bridemex.daishuxueche.viewholder.ExamRoomViewHolder;
import com.koushikdutta.ion.Ion;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as its own click listener for the four tiles and as the callback of its own Handler, so
 * server results reach handleMessage on the looper that the Handler was bound to in initView.
 */
public class Ke3Fragment extends AbsFragment implements View.OnClickListener, Handler.Callback {

    public static final String TAG = "Ke3Fragment";

    private LinearLayout mLlExamroomListContainer;

    private RelativeLayout mRlGauge;
    private RelativeLayout mRlLampHandle;
    private RelativeLayout mRlMockYuyin;
    private RelativeLayout mRlXcgl;

    //轮播图
    private Banner mBanner;
    /**
     * Image URLs fed to the banner. The list is cleared and refilled in the same order as
     * header_img, so one banner position indexes both lists.
     */
    private List<String> images = new ArrayList<>();
    /**
     * Parsed banner payload. It stays null until cache data exists, which is exactly what onResume
     * tests before parsing.
     */
    private HeaderImgData headerImgData;

    /**
     * Last successful exam-room response. It is null until handleMessage case 1 runs, and
     * loadExamrooms draws nothing while it is empty.
     */
    private Ke2Ke3Data mData;

    /**
     * Assigned only in initView, so a reply must not arrive before initView has run or the
     * listener would call sendMessage on null.
     */
    private Handler handler;

    public static Ke3Fragment newInstance(Bundle bundle) {
        Ke3Fragment fragment = new Ke3Fragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onInflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ke3, container, false);
    }

    @Override
    public void onClick(View v) {
        // Every tile is blocked while offline; the alert is shown instead and no activity starts.
        if (!NetworkUtils.isNetworkAvailable(mActivity)) {
            ShowDialog.getInstance().alert(mActivity, "温馨提示", "未检测到网络，请检查您的网络状态。", "我知道了", null);
        } else {
            if (v.getId() == mRlGauge.getId()) {
                Intent intent = new Intent(mActivity, WebViewActivity.class);
                intent.putExtra("title", "科三考规");
                intent.putExtra("KEY_WEB_URL", "https://app.learner-drive.example/subjectThree");
                startActivity(intent);
            } else if (v.getId() == mRlLampHandle.getId()) { //灯光操作模拟
                Intent intent = new Intent(mActivity, MockLampActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
            } else if (v.getId() == mRlMockYuyin.getId()) { //实时语音模拟
                Intent intent = new Intent(mActivity, MockLampActivity.class);
                intent.putExtra("type", 3);
                startActivity(intent);
            } else if (v.getId() == mRlXcgl.getId()) { //学车攻略
                Intent intent = new Intent(mActivity, WebViewActivity.class);
                intent.putExtra("title", "学车攻略");
                intent.putExtra("KEY_WEB_URL", "https://app.learner-drive.example/article/3");
                startActivity(intent);
            }
        }
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        //轮播图
        mBanner = (Banner) mRootView.findViewById(R.id.banner);
        mRlGauge = (RelativeLayout) mRootView.findViewById(R.id.rl_gauge);
        mRlGauge.setOnClickListener(this);
        mRlLampHandle = (RelativeLayout) mRootView.findViewById(R.id.rl_lamp_handle);
        mRlLampHandle.setOnClickListener(this);
        mRlMockYuyin = (RelativeLayout) mRootView.findViewById(R.id.rl_mock_yuyin);
        mRlMockYuyin.setOnClickListener(this);
        mRlXcgl = (RelativeLayout) mRootView.findViewById(R.id.rl_xcgl);
        mRlXcgl.setOnClickListener(this);

        mLlExamroomListContainer = (LinearLayout) mRootView.findViewById(R.id.ll_examroom_list_container);

        // Built here rather than at field initialisation, so the no-argument constructor binds it
        // to the Looper of the thread running initView.
        handler = new Handler(this);
    }

    /**
     * loadExamrooms runs first so any mData kept from an earlier load is shown at once. On a first
     * load mData is null, so nothing is drawn until the reply arrives.
     */
    @Override
    public void startLoadData() {
        loadExamrooms();
        requestData();
    }

    public void requestData() {
        Ke2Ke3Bean bean = new Ke2Ke3Bean("1039", "3");
        // Coordinates are read from static fields and appended to "", so a value such as 39.9 is
        // sent as the string "39.9". The region comes from the currently selected city.
        bean.setLat(BaiduLocationOption.lat + "");
        bean.setLng(BaiduLocationOption.lng + "");
        bean.setRegion_id(Citys.getIntance().getPosition().getCity_id());
        sendRequest(new JsonObjectParamsRequest("https://app.learner-drive.example/api", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The listener only forwards the result. A resCode other than 1 sends what=2 with
                // the server message for a toast; resCode 1 sends what=1 with the whole response
                // string, which handleMessage parses later.
                dismissProgressDialog();
                HeaderData headerData = JSON.parseObject(response.toString(), HeaderData.class);
                Message msg = new Message();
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
        }, errorListener(), Api.getPostParams(bean), Request.Method.POST));
    }

    /**
     * Reacts only to an Evt of type UPDATELEARN_SILDERIMG with status 200, which
     * LearnFragment.requestData sends after caching the slider response. The banner is rebuilt
     * from that cache entry, not from the event itself.
     */
    @Override
    public void onEventMainThread(Object evt) {
        if (evt instanceof Evt) {
            if (((Evt) evt).requestType.equals("UPDATELEARN_SILDERIMG") && ((Evt) evt).statusCode == 200) {
                if (!Api.isNullOrEmpty(mAcache.getAsString(LearnFragment.TAG))) {
                    headerImgData = JSON.parseObject(mAcache.getAsString(LearnFragment.TAG), HeaderImgData.class);
                    loadSliderImages();
                }
            }
        }
    }

    /**
     * 开启轮播
     */
    @Override
    public void onStart() {
        mBanner.startAutoPlay();
        super.onStart();
    }

    /**
     * 停止轮播
     */
    @Override
    public void onStop() {
        mBanner.stopAutoPlay();
        super.onStop();
    }

    /**
     * Picks up cached slider data that no event has delivered yet. It parses only while
     * headerImgData is still null, so later resumes keep the first parsed copy even if the cache
     * changes.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (Api.isNullOrEmpty(headerImgData) && !Api.isNullOrEmpty(mAcache.getAsString(LearnFragment.TAG))) {
            headerImgData = JSON.parseObject(mAcache.getAsString(LearnFragment.TAG), HeaderImgData.class);
            loadSliderImages();
        }
    }

    /**
     * 加载轮播图片
     */
    private void loadSliderImages() {
        // With no parsed data or an empty header_img list nothing happens, and the banner keeps
        // whatever it showed before.
        if (!Api.isNullOrEmpty(headerImgData)) {
            if (!headerImgData.getResData().getHeader_img().isEmpty()) {
                images.clear();
                for (int i = 0; i < headerImgData.getResData().getHeader_img().size(); i++) {
                    images.add(headerImgData.getResData().getHeader_img().get(i).getImg());
                }
                // Style 1 and gravity 6 are raw ints handed to the banner library. The banner
                // rotates every 4000 ms with a depth-page animation.
                mBanner.setBannerStyle(1);
                mBanner.setImageLoader(new GlideImageLoader());
                mBanner.setImages(images);
                mBanner.setBannerAnimation(Transformer.DepthPage);
                mBanner.isAutoPlay(true);
                mBanner.setIndicatorGravity(6);
                mBanner.setDelayTime(4000);
                mBanner.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        // position indexes header_img directly, which holds because images was
                        // filled from that list in the same order. An empty or null link only
                        // shows a toast.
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
                mBanner.start();
            }
        }
    }

    /**
     * Case 1 replaces mData and rebuilds the whole list; case 2 toasts the server message; any
     * other code is ignored. Returning false lets the Handler's own handleMessage run as well.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                mData = JSON.parseObject((String) msg.obj, Ke2Ke3Data.class);
                loadExamrooms();
                break;
            case 2:
                Api.toastMsg(mActivity, (String) msg.obj);
                break;
        }
        return false;
    }

    /**
     * Rebuilds the card list from scratch. removeAllViews comes first, so repeated calls never
     * duplicate cards; then one item_list_exam_room view is added per resData entry, in server
     * order.
     */
    public void loadExamrooms() {
        if (!Api.isNullOrEmpty(mData)) {
            ExamRoomViewHolder viewHolder = null;
            LayoutInflater inflater = LayoutInflater.from(mActivity);
            LinearLayout layout = null;
            mLlExamroomListContainer.removeAllViews();
            for (int i = 0; i < mData.getResData().size(); i++) {
                viewHolder = new ExamRoomViewHolder();
                layout = (LinearLayout) inflater.inflate(R.layout.item_list_exam_room, null);
                viewHolder.assignViews(layout);
                // Each field is optional. When a field is empty, the view keeps whatever the item
                // layout defines.
                if (!Api.isNullOrEmpty(mData.getResData().get(i).getPlace_img())) {
                    Ion.with(viewHolder.avatar).load(mData.getResData().get(i).getPlace_img());
                }
                if (!Api.isNullOrEmpty(mData.getResData().get(i).getPlace_title())) {
                    viewHolder.mTvName.setText(mData.getResData().get(i).getPlace_title());
                }
                // The verify badge shows only when is_true is exactly "1"; a null, empty or any
                // other value hides it.
                if (Api.isNullOrEmpty(mData.getResData().get(i).getIs_true()) || !"1".equals(mData.getResData().get(i).getIs_true())) {
                    viewHolder.mIvVerify.setVisibility(View.GONE);
                } else {
                    viewHolder.mIvVerify.setVisibility(View.VISIBLE);
                }

                if (!Api.isNullOrEmpty(mData.getResData().get(i).getStar())) {
                    viewHolder.mRating.setRating(mData.getResData().get(i).getStar());
                }

                if (!Api.isNullOrEmpty(mData.getResData().get(i).getPlace_feature())) {
                    viewHolder.mTvIntroduce.setText(mData.getResData().get(i).getPlace_feature());
                }
                if (!Api.isNullOrEmpty(mData.getResData().get(i).getDistance())) {
                    // The distance string is divided by 1000 and shown with a "km" suffix: "1534"
                    // gives 1.534, which pattern 0.00 formats to "1.53", displayed as "1.53km". A
                    // non-numeric string would make parseFloat throw.
                    float distance = Float.parseFloat(mData.getResData().get(i).getDistance()) / 1000.0f;
                    DecimalFormat df = new DecimalFormat("0.00");
                    String distanceString = df.format(distance);
                    viewHolder.mTvDistance.setText(distanceString + "km");
                }
                // fi freezes the loop index for the listener. The click reads mData at tap time,
                // so it sees whichever response is current then.
                final int fi = i;
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, ExamRoomDetailActivity.class);
                        intent.putExtra("examRoomId", mData.getResData().get(fi).getExam_place_id());
                        intent.putExtra("examRoomName", mData.getResData().get(fi).getPlace_title());
                        intent.putExtra("examRoomDistanse", mData.getResData().get(fi).getDistance());
                        intent.putExtra("examRoomAvatar", mData.getResData().get(fi).getPlace_img());
                        // Star is concatenated with "" so the extra is sent as a string.
                        intent.putExtra("examRoomStar", mData.getResData().get(fi).getStar() + "");
                        startActivity(intent);
                    }
                });
                mLlExamroomListContainer.addView(layout);
            }
        }
    }
}
