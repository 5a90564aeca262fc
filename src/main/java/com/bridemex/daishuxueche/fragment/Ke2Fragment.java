/*
 * Builds the subject-two screen: a banner carousel of cached images, four tiles that open web
 * pages, and a list of exam venues fetched by a POST request. startLoadData first redraws whatever
 * venue data is held, then calls requestData. Its response listener checks the result code and
 * posts a Message to the Handler made in initView. handleMessage then either parses the venues
 * into mData and rebuilds the list, or shows the server message as a toast. Banner images are read
 * from the cache entry "LearnFragment", from onResume or from an update event, and
 * loadSliderImages sets up the banner. initView must run before any of these, since it creates the
 * handler and looks up every view.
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
 * 科二fragment
 */

public class Ke2Fragment extends AbsFragment implements View.OnClickListener, Handler.Callback {

    public static final String TAG = "Ke2Fragment";
    /**
     * Image addresses handed to the banner; loadSliderImages clears and refills this list on each
     * call.
     */
    private List<String> images = new ArrayList<>();
    /**
     * Parsed banner data; null until first read from the cache, and the banner click listener
     * indexes into it by position.
     */
    private HeaderImgData headerImgData;
    private LinearLayout mLlExamroomListContainer;
    private Banner mBanner;
    private RelativeLayout mRlGauge;
    private RelativeLayout mRlBikan;
    private RelativeLayout mRlStandard;
    private RelativeLayout mRlXcgl;

    /**
     * Parsed venue response; null until a response with result code 1 arrives, and loadExamrooms
     * draws nothing while it is empty.
     */
    private Ke2Ke3Data mData;

    /**
     * Created in initView, so requestData and handleMessage depend on initView having run first.
     */
    private Handler handler;

    /**
     * 根据传递的参数，创建一个新的 Fragment 实例
     */
    public static Ke2Fragment newInstance(Bundle bundle) {
        Ke2Fragment fragment = new Ke2Fragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public View onInflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ke2, container, false);
    }
    @Override
    public void onClick(View v) {
        // The network check comes before the tile dispatch, so with no network any tile click
        // shows the alert and opens nothing.
        if (!NetworkUtils.isNetworkAvailable(mActivity)) {
            ShowDialog.getInstance().alert(mActivity, "温馨提示", "未检测到网络，请检查您的网络状态。", "我知道了", null);
        } else {
            // Compares against the four tile ids; each match opens WebViewActivity with a title
            // and a page address under the "title" and "KEY_WEB_URL" extras, and any other view
            // matches no branch.
            if (v.getId() == mRlGauge.getId()) {
                Intent intent = new Intent(mActivity, WebViewActivity.class);
                intent.putExtra("title", "科二考规");
                intent.putExtra("KEY_WEB_URL", "https://app.drivingschool.example/subjectTwo");
                startActivity(intent);
            } else if (v.getId() == mRlBikan.getId()) {
                Intent intent = new Intent(mActivity, WebViewActivity.class);
                intent.putExtra("title", "科二考前必看");
                intent.putExtra("KEY_WEB_URL", "https://app.drivingschool.example/seeTwo");
                startActivity(intent);
            } else if (v.getId() == mRlStandard.getId()) {
                Intent intent = new Intent(mActivity, WebViewActivity.class);
                intent.putExtra("title", "科二合格标准");
                intent.putExtra("KEY_WEB_URL", "https://app.drivingschool.example/standardTwo");
                startActivity(intent);
            } else if (v.getId() == mRlXcgl.getId()) {
                Intent intent = new Intent(mActivity, WebViewActivity.class);
                intent.putExtra("title", "学车攻略");
                intent.putExtra("KEY_WEB_URL", "https://app.drivingschool.example/article/2");
                startActivity(intent);
            }
        }
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // Views are found through mRootView rather than the view parameter.
        mBanner = (Banner) mRootView.findViewById(R.id.banner);
        mRlGauge = (RelativeLayout) mRootView.findViewById(R.id.rl_gauge);
        mRlGauge.setOnClickListener(this);
        mRlBikan = (RelativeLayout) mRootView.findViewById(R.id.rl_bikan);
        mRlBikan.setOnClickListener(this);
        mRlStandard = (RelativeLayout) mRootView.findViewById(R.id.rl_standard);
        mRlStandard.setOnClickListener(this);
        mRlXcgl = (RelativeLayout) mRootView.findViewById(R.id.rl_xcgl);
        mRlXcgl.setOnClickListener(this);
        mLlExamroomListContainer = (LinearLayout) mRootView.findViewById(R.id.ll_examroom_list_container);
        // Handler(Callback) binds to the looper of the thread running initView, so handleMessage
        // runs on that thread.
        handler = new Handler(this);
    }

    @Override
    public void startLoadData() {
        // On first load mData is still null, so this call draws nothing; it only redraws when data
        // from an earlier response is held.
        loadExamrooms();
        requestData();
    }

    //获取考场列表数据
    public void requestData() {
        // Latitude, longitude and region id are added to the bean, then turned into POST form
        // parameters by Api.getPostParams.
        Ke2Ke3Bean bean = new Ke2Ke3Bean("1039", "2");
        //经纬度
        bean.setLat(BaiduLocationOption.lat + "");
        bean.setLng(BaiduLocationOption.lng + "");
        bean.setRegion_id(Citys.getIntance().getPosition().getCity_id());
        sendRequest(new JsonObjectParamsRequest("https://app.drivingschool.example/api",
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // The progress dialog is dismissed on every response, before the result
                        // code is checked.
                        dismissProgressDialog();
                        // Only the header fields are parsed here, to read the result code. With
                        // code 1 the raw JSON string is forwarded as what=1 and parsed again as
                        // Ke2Ke3Data in handleMessage. Any other code, such as 0, forwards resMsg
                        // as what=2.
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

    @Override
    public void onEventMainThread(Object evt) {
        // Only an Evt whose requestType is "UPDATELEARN_SILDERIMG" and whose statusCode is 200
        // reloads the banner. Unlike onResume, it rereads the cache even when headerImgData is
        // already set.
        if (evt instanceof Evt) {
            if (((Evt) evt).requestType.equals("UPDATELEARN_SILDERIMG")) {
                if (((Evt) evt).statusCode == 200) {//成功
                    if (!Api.isNullOrEmpty(mAcache.getAsString("LearnFragment"))) {
                        headerImgData = JSON.parseObject(mAcache.getAsString("LearnFragment"), HeaderImgData.class);
                        loadSliderImages();
                    }
                }
            }
        }
    }

    @Override
    public void onStart() {
        //开始轮播
        mBanner.startAutoPlay();
        super.onStart();
    }

    @Override
    public void onStop() {
        //结束轮播
        mBanner.stopAutoPlay();
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only when nothing is parsed yet and the cache holds a value, so onResume sets up
        // the banner once per instance; later changes come through onEventMainThread.
        if (Api.isNullOrEmpty(headerImgData) && !Api.isNullOrEmpty(mAcache.getAsString("LearnFragment"))) {
            headerImgData = JSON.parseObject(mAcache.getAsString("LearnFragment"), HeaderImgData.class);
            loadSliderImages();
        }
    }


    private void loadSliderImages() {
        if (!Api.isNullOrEmpty(headerImgData)) {
            // An empty header_img list leaves both images and the banner as they were.
            if (!headerImgData.getResData().getHeader_img().isEmpty()) {
                // Clearing first keeps repeated loads from appending duplicate images.
                images.clear();
                for (int i = 0; i < headerImgData.getResData().getHeader_img().size(); i++) {
                    images.add(headerImgData.getResData().getHeader_img().get(i).getImg());
                }
                //设置banner样式
                mBanner.setBannerStyle(1);
                //设置图片加载器
                mBanner.setImageLoader(new GlideImageLoader());
                //设置图片集合
                mBanner.setImages(images);
                //设置banner动画效果
                mBanner.setBannerAnimation(Transformer.DepthPage);
                //设置自动轮播
                mBanner.isAutoPlay(true);
                //设置指示器位置（当banner模式中有指示器时）
                mBanner.setIndicatorGravity(6);
                //设置轮播时间
                mBanner.setDelayTime(4000);
                //点击轮播图打开活动页面
                mBanner.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        // position indexes header_img directly; this relies on images having been
                        // filled from the same list in the same order by the loop above. An empty
                        // url shows a toast instead of opening a page.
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
                //banner设置方法全部调用完毕时最后调用
                mBanner.start();
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // what=1 carries the full response string and what=2 carries the server message.
        switch (msg.what) {
            case 1:
                mData = JSON.parseObject((String) msg.obj, Ke2Ke3Data.class);
                loadExamrooms();
                break;
            case 2:
                Api.toastMsg(mActivity, (String) msg.obj);

            default:
                break;
        }
        // Returning false means the Handler also runs its own handleMessage after this callback.
        return false;
    }

    /**
     * 加载考场
     */
    public void loadExamrooms() {
        // With no data, the existing list views are left untouched.
        if (!Api.isNullOrEmpty(mData)) {
            LayoutInflater inflater = LayoutInflater.from(mActivity);
            // Clearing before adding makes each reload replace the list rather than append to it.
            mLlExamroomListContainer.removeAllViews();
            for (int i = 0; i < mData.getResData().size(); i++) {
                ExamRoomViewHolder viewHolder = new ExamRoomViewHolder();
                // Inflating with a null parent skips any layout_ attributes on the item root.
                LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.item_list_exam_room, null);
                viewHolder.assignViews(layout);
                // Each field is set only when non-empty; otherwise the item keeps its layout
                // defaults.
                if (!Api.isNullOrEmpty(mData.getResData().get(i).getPlace_img())) {
                    Ion.with(viewHolder.avatar)
                            .load(mData.getResData().get(i).getPlace_img());
                }
                if (!Api.isNullOrEmpty(mData.getResData().get(i).getPlace_title())) {
                    viewHolder.mTvName.setText(mData.getResData().get(i).getPlace_title());
                }
                // The verify badge shows only when is_true is exactly "1"; an empty or any other
                // value hides it.
                if (!Api.isNullOrEmpty(mData.getResData().get(i).getIs_true())) {
                    if ("1".equals(mData.getResData().get(i).getIs_true())) {
                        viewHolder.mIvVerify.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.mIvVerify.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.mIvVerify.setVisibility(View.GONE);
                }
                if (!Api.isNullOrEmpty(mData.getResData().get(i).getStar())) {
                    viewHolder.mRating.setRating(mData.getResData().get(i).getStar());
                }

                if (!Api.isNullOrEmpty(mData.getResData().get(i).getPlace_feature())) {
                    viewHolder.mTvIntroduce.setText(mData.getResData().get(i).getPlace_feature());
                }

                if (!Api.isNullOrEmpty(mData.getResData().get(i).getDistance())) {

                    // Distance is treated as meters and shown in kilometers with two decimals. For
                    // example, "1534" gives 1.534, shown as "1.53km", and "2500" gives "2.50km". A
                    // non-numeric string makes parseFloat throw NumberFormatException.
                    float dis = Float.parseFloat(mData.getResData().get(i).getDistance()) / 1000;
                    DecimalFormat df = new DecimalFormat("0.00");
                    String distanceString = df.format(dis);
                    viewHolder.mTvDistance.setText(distanceString + "km");
                }

                // The listener reads mData at click time using this copied index, and passes the
                // venue's id, name, distance, image and star rating to ExamRoomDetailActivity.
                final int fi = i;
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, ExamRoomDetailActivity.class);
                        intent.putExtra("examRoomId", mData.getResData().get(fi).getExam_place_id());
                        intent.putExtra("examRoomName", mData.getResData().get(fi).getPlace_title());
                        intent.putExtra("examRoomDistanse", mData.getResData().get(fi).getDistance());
                        intent.putExtra("examRoomAvatar", mData.getResData().get(fi).getPlace_img());
                        // Star is turned into a string by concatenation before being put into the
                        // intent.
                        intent.putExtra("examRoomStar", mData.getResData().get(fi).getStar() + "");
                        startActivity(intent);
                    }
                });


                // Items are appended in the order the response lists them.
                mLlExamroomListContainer.addView(layout);
            }
        }
    }
}
