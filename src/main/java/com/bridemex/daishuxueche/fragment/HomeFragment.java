/*
 * Runs the home tab: it asks the location client for a fix, matches the located city against the
 * configured city list, then posts a request carrying coordinates, region id and mobile. The reply
 * is checked for its result code, handed to a Handler, parsed into mData and passed to loaders
 * that fill the banner, focus image, area packages, nearby venue list and recommended coach list.
 * mData holds the last parsed reply, or the cached copy from initView, and click listeners read
 * its lists by index at click time. isRequest and mData together decide whether onResume locates
 * again. The tab chosen in changeUi sets nearFlag, which decides where the "more" row leads.
 */
package com.bridemex.daishuxueche.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.bridemex.daishuxueche.App;
import com.bridemex.daishuxueche.R;
import com.bridemex.daishuxueche.activity.BkxzActivity;
import com.bridemex.daishuxueche.activity.CjwtActivity;
import com.bridemex.daishuxueche.activity.ClassListActivity;
import com.bridemex.daishuxueche.activity.FwbzActivity;
import com.bridemex.daishuxueche.activity.NoticeListActivity;
import com.bridemex.daishuxueche.activity.PageListActivity;
import com.bridemex.daishuxueche.activity.SchoolDetailActivity;
import com.bridemex.daishuxueche.activity.SchoolListActivity;
import com.bridemex.daishuxueche.activity.TrainerDetailActivity;
import com.bridemex.daishuxueche.activity.WebViewActivity;
import com.bridemex.daishuxueche.activity.XclcActivity;
import com.bridemex.daishuxueche.adapter.PopAdapter;
import com.bridemex.daishuxueche.bean.Citys;
import com.bridemex.daishuxueche.bean.HeaderData;
import com.bridemex.daishuxueche.bean.HomeData;
import com.bridemex.daishuxueche.bean.HomeFragmentBean;
import com.bridemex.daishuxueche.bean.SchoolListEntity;
import com.bridemex.daishuxueche.bean.TrmainerListEntity;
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
import com.bridemex.daishuxueche.widget.PopUpWindowHelper;
import com.koushikdutta.ion.Ion;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements Handler.Callback so that both network replies (what 1) and location fixes
 * (FIX_POSITION_OK) pass through handleMessage, via the handler built at the end of initView.
 */
public class HomeFragment extends AbsHasStatusBarFragment implements View.OnClickListener, Handler.Callback {
	public final String TAG = "HomeFragment";

	/**
	 * Attaches the arguments bundle before the fragment is added, as setArguments requires.
	 */
	public static HomeFragment newInstance(Bundle args) {
		HomeFragment fragment = new HomeFragment();
		fragment.setArguments(args);
		return fragment;
	}

	private ImageView mBack;
	private TextView mTitle;
	private ImageView mIvNotice;
	private LinearLayout mLlCity;
	private TextView mCity;
	private Banner mBanner;
	/**
	 * URLs for the banner, cleared and refilled from header_img on each reply, in the same order
	 * the banner click listener uses to index into header_img.
	 */
	private List<String> images = new ArrayList<>();
	private ImageView mFocusImg;
	private Animation operatingAnim;
	private RelativeLayout mRlBkxz;
	private RelativeLayout mRlFwbz;
	private RelativeLayout mRlXclc;
	private RelativeLayout mRlCjwt;
	private LinearLayout mLlPackageType;
	private RelativeLayout mRlLocal;
	private TextView mTvLocalTitle;
	private TextView mTvLocalPrice;
	private RelativeLayout mRlNonlocal;
	private TextView mTvNonlocalTitle;
	private TextView mTvNonlocalPrice;
	private LinearLayout mLlNearSchoolTitle;
	private LinearLayout mLlNearRecommendTrmainerTitle;
	private TextView mTvNearSchool;
	private TextView mTvNearTrainer;
	private View underLine1;
	private View underLine2;
	private LinearLayout mLlNearSchoolContainer;
	private LinearLayout mLlRecommendTrmainerContainer;
	private LinearLayout mEvent;
	private HomeFragmentBean mBean;
	private Handler handler;
	private HomeData mData;
	private LinearLayout mNearMore;
	private TextView mTvMore;
	private ImageView mIvMore;
	/**
	 * True while the nearby venue tab is selected, false for the coach tab; it starts true, so the
	 * "more" row opens the venue list until the coach tab is tapped.
	 */
	private boolean nearFlag = true;
	private PopAdapter mPopAdapter;
	private PopUpWindowHelper popHelper;
	private Citys citys;
	private View popView;
	private ListView	mPopupLv;


	/**
	 * Set true when a request is sent and set false only in handleMessage case 1; while true,
	 * onResume does not restart location.
	 */
	private boolean isRequest = false;

	@Override
	public View onInflateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_home, container, false);
	}

	@Override
	public void onClick(final View v) {
		// The network check runs before any branch, so with no network every click, including the
		// city row that only shows a toast, ends at this dialog.
		if(!NetworkUtils.isNetworkAvailable(mActivity)){
			ShowDialog
					.getInstance()
					.alert(mActivity, "温馨提示", "未检测到网络，请检查您的网络状态。", "我知道了",null);
			return;
		}
		if (v.getId() == mIvNotice.getId()) {
			final Intent intent = new Intent(mActivity, NoticeListActivity.class);
			startActivity(intent);
		}else if (v.getId() == mLlCity.getId()) {
			Api.toastMsg(mActivity, "其他城市暂未开通");
		}else if (v.getId() == mEvent.getId()) {
			// mData is null before the first reply, when nothing was cached, and after a reply
			// whose result code is not 1.
			if(Api.isNullOrEmpty(mData)){
				return;
			}
			final String url = mData.getResData().getFocus_img().getImg_url();
			if (Api.isNullOrEmpty(url)) {
				Api.toastMsg(mActivity, "活动页面网址为空!");
			} else {
				final Intent intent1 = new Intent(mActivity, WebViewActivity.class);
				intent1.putExtra("title", "活动页面");
				intent1.putExtra("KEY_WEB_URL", url);
				startActivity(intent1);
			}
		}else if (v.getId() == mRlLocal.getId()) {
			//本地区拿到本地区驾校
			App.areaType = 1;
			// The global areaType (1 here, 2 for non-local, 0 for nearby) and enterWay are written
			// before launch; only cityId travels as an extra.
			App.enterWay = true;
			Intent intent = new Intent(mActivity, ClassListActivity.class);
			// getPosition() is the currently selected city, set either by the location listener or
			// by a pick in the popup list.
			intent.putExtra("cityId", citys.getPosition().getCity_id());
			startActivityForResult(intent, 10);
		}else if (v.getId() == mRlNonlocal.getId()) {
			//非本地区拿到非本地区驾校
			App.areaType = 2;
			App.enterWay = true;
			Intent intent = new Intent(mActivity, ClassListActivity.class);
			intent.putExtra("cityId", citys.getPosition().getCity_id());
			startActivityForResult(intent, 10);
		}else if (v.getId() == mLlNearSchoolTitle.getId()) {
			//附近练车模式
			changeUi(R.id.ll_near_school);
		}else if (v.getId() == mLlNearRecommendTrmainerTitle.getId()) {
			//附近推荐教练模式
			changeUi(R.id.ll_near_trainer);
		}else if (v.getId() == mNearMore.getId()) {
			//点击更多 查看所有附近驾校或所有推荐教练
			if(nearFlag){
				// Request codes 10, 12 and 13 are used for these launches, but onActivityResult
				// returns for every result code.
				App.areaType = 0;
				Intent intent = new Intent(mActivity, SchoolListActivity.class);
				intent.putExtra("cityId", citys.getPosition().getCity_id());
				startActivityForResult(intent, 12);
			}else{
				final Intent intent = new Intent(mActivity, PageListActivity.class);
				intent.putExtra("title", "推荐教练列表");
				startActivity(intent);
			}

		}else if (v.getId() == mRlBkxz.getId()) {
			Intent intent = new Intent(mActivity, BkxzActivity.class);
			startActivity(intent);
		}else if (v.getId() == mRlXclc.getId()) {
			Intent intent = new Intent(mActivity, XclcActivity.class);
			startActivity(intent);
		}else if (v.getId() == mRlCjwt.getId()) {
			Intent intent = new Intent(mActivity, CjwtActivity.class);
			startActivity(intent);
		}else if (v.getId() == mRlFwbz.getId()) {
			Intent intent = new Intent(mActivity, FwbzActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void initView(final View rootView, final Bundle savedInstanceState) {
		mTitle = (TextView) mRootView.findViewById(R.id.tv_common_title);
		mTitle.setText(getResources().getString(R.string.tab_title1));
		mBack = (ImageView) mRootView.findViewById(R.id.image_back);
		mBack.setVisibility(View.INVISIBLE);
		//右侧标题
		mRootView.findViewById(R.id.ll_right).setVisibility(View.GONE);
		mIvNotice = (ImageView) mRootView.findViewById(R.id.common_right);
		// Until a reply supplies is_read, the icon shows the normal state, because any value other
		// than 2 maps to it.
		changeUiNoticeStatus(1);

		mIvNotice.setVisibility(View.VISIBLE);
		mIvNotice.setOnClickListener(this);
		mBanner = (Banner) mRootView.findViewById(R.id.banner);
		citys  = Citys.getIntance();
		mLlCity = (LinearLayout) mRootView.findViewById(R.id.ll_left);
		mCity = (TextView) mRootView.findViewById(R.id.tv_left_text);
		// Shows the selected city's name with the suffix 市 appended, the same format used after a
		// popup pick and after a location fix.
		mCity.setText(citys.getPosition().getCity() + "市");
		mLlCity.setVisibility(View.VISIBLE);
		mLlCity.setOnClickListener(this);
		popView = View.inflate(mActivity, R.layout.popup_layout, null);
		mPopupLv = (ListView) popView.findViewById(R.id.root_listview);
		mPopAdapter = new PopAdapter(mActivity);
		mPopupLv.setAdapter(mPopAdapter);
		DisplayMetrics dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The popup takes a third of the screen width and half its height minus 100 px, using
		// integer division; a 1080x1920 display gives 360 by 860.
		int width = dm.widthPixels / 3;
		int height = dm.heightPixels * 1 / 2 - 100;
		popHelper = new PopUpWindowHelper(mActivity, width, height);
		popHelper.initPopup(mLlCity, popView);
		popHelper.setMyPopUpWindowInterface(new PopUpWindowHelper.MyPopUpWindowInterface(){
			@Override
			public void dismissPop() {}});

		mPopupLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
									int position, long arg3) {
				// Picking a city dismisses the popup, updates the selection and label, then
				// requests again with the new region id; the coordinates stay those of the last
				// fix.
				popHelper.dismiss();
				citys.setSelectPos(position);
				mCity.setText(citys.getPosition().getCity() + "市");
				requestData();
			}
		});
		operatingAnim = AnimationUtils.loadAnimation(mActivity, R.anim.tip);
		operatingAnim.setInterpolator(new LinearInterpolator());
		mEvent = (LinearLayout) mRootView.findViewById(R.id.ll_event);
		mEvent.setOnClickListener(this);
		mFocusImg = (ImageView) mRootView.findViewById(R.id.iv_focus_img);
		mRlBkxz = (RelativeLayout) mRootView.findViewById(R.id.rl_service1);
		mRlFwbz = (RelativeLayout) mRootView.findViewById(R.id.rl_service2);
		mRlXclc = (RelativeLayout) mRootView.findViewById(R.id.rl_service3);
		mRlCjwt = (RelativeLayout) mRootView.findViewById(R.id.rl_service4);
		mRlBkxz.setOnClickListener(this);
		mRlFwbz.setOnClickListener(this);
		mRlXclc.setOnClickListener(this);
		mRlCjwt.setOnClickListener(this);

		mLlPackageType = (LinearLayout) mRootView.findViewById(R.id.ll_package_type);
		mRlLocal = (RelativeLayout) mRootView.findViewById(R.id.rl_local);
		mRlLocal.setOnClickListener(this);
		mTvLocalTitle = (TextView) mRootView.findViewById(R.id.tv_local_title);
		mTvLocalPrice = (TextView) mRootView.findViewById(R.id.tv_local_price);
		mRlNonlocal = (RelativeLayout) mRootView.findViewById(R.id.rl_nonlocal);
		mRlNonlocal.setOnClickListener(this);
		mTvNonlocalTitle = (TextView) mRootView.findViewById(R.id.tv_nonlocal_title);
		mTvNonlocalPrice = (TextView) mRootView.findViewById(R.id.tv_nonlocal_price);

		mLlNearSchoolTitle = (LinearLayout) mRootView.findViewById(R.id.ll_near_school);
		mLlNearRecommendTrmainerTitle = (LinearLayout) mRootView.findViewById(R.id.ll_near_trainer);
		mLlNearSchoolTitle.setOnClickListener(this);
		mLlNearRecommendTrmainerTitle.setOnClickListener(this);
		mTvNearSchool = (TextView) mRootView.findViewById(R.id.tv_school_title);
		mTvNearTrainer = (TextView) mRootView.findViewById(R.id.tv_trainer_title);
		underLine1 = mRootView.findViewById(R.id.v_under1);
		underLine2 = mRootView.findViewById(R.id.v_under2);
		mLlNearSchoolContainer = (LinearLayout) mRootView.findViewById(R.id.ll_near_school_container);
		mLlRecommendTrmainerContainer = (LinearLayout) mRootView.findViewById(R.id.ll_recommend_trmainer_container);

		mNearMore = (LinearLayout) mRootView.findViewById(R.id.ll_more);
		mNearMore.setOnClickListener(this);
		mTvMore = (TextView) mRootView.findViewById(R.id.tv_more);
		mIvMore = (ImageView) mRootView.findViewById(R.id.iv_more);

		// Cached JSON is parsed into mData so the page has data before any reply; a non-null mData
		// also makes onResume skip restarting location.
		if(!Api.isNullOrEmpty(mAcache.getAsJSONObject("HomeFragment"))){
			mData = JSON.parseObject(mAcache.getAsJSONObject("HomeFragment").toString(),HomeData.class);
		}
		// The client uses the application context and registers the listener once here; each
		// start() after that produces one fix handled by MyLocationListener.
		mLocationClient = new LocationClient(App.getInstanceApp());
		mLocationClient.registerLocationListener(mBDLocationListener);
		mLocationClient.setLocOption(BaiduLocationOption.newInstance());
		// One parameter object is reused for every request; requestData overwrites lat, lng and
		// region_id before each send.
		mBean = new HomeFragmentBean("1001");
		handler = new Handler(this);
	}

	@Override
	public void startLoadData() {
		// The mobile is sent only when a user ID exists and the stored mobile is non-empty;
		// without an ID it is cleared, and with an ID but no mobile, whatever was set earlier is
		// kept.
		if (!Api.isNullOrEmpty(UserUtil.with().getID(mActivity))) {
			if (!Api.isNullOrEmpty(UserUtil.with().getMobile(mActivity))) {
				mBean.setMobile(UserUtil.with().getMobile(mActivity));
			}
		} else {
			mBean.setMobile("");
		}
		// Data loading always begins with a location fix; the request follows from the listener
		// via message FIX_POSITION_OK.
		mLocationClient.start();
	}

	@Override
	public void onEventMainThread(Object evt) {
		if (evt instanceof Evt) {
			if (((Evt) evt).requestType.equals("EVT_NOTICE_ISREAD")) {
				if (mData != null) {
					mData.getResData().setIs_read(((Evt) evt).statusCode);
				}
				changeUiNoticeStatus(((Evt) evt).statusCode);
			} else if (((Evt) evt).requestType.equals("EVT_NOTICE_CHANGE")) {
				mLocationClient.start();
			}
		}
	}

	@Override
	public void onStart() {
		// Autoplay starts before super.onStart and is stopped in onStop, so the banner scrolls
		// only while the fragment is started.
		mBanner.startAutoPlay();
		super.onStart();
	}

	//------------请求所有数据-------------
	public void requestData(){
		showProgressDialog();
		isRequest = true;
		// Coordinates come from the static fields the location listener writes; a double such as
		// 30.5 is sent as the string "30.5". After a failed fix they keep their previous values.
		mBean.setLat(BaiduLocationOption.lat + "");
		mBean.setLng(BaiduLocationOption.lng + "");
		mBean.setRegion_id(citys.getPosition().getCity_id());
		sendRequest(new JsonObjectParamsRequest("https://app.drivingschool.example/api", new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				dismissProgressDialog();
				// The reply is first parsed only as a header to check its code; on success the raw
				// string goes to the handler, which parses the full HomeData.
				HeaderData headerData = JSON.parseObject(response.toString(), HeaderData.class);
				if (headerData.getResCode() != 1) {
					Api.toastMsg(mActivity, headerData.getResMsg());
					// Clearing mData on an error code lets a later onResume relocate only once
					// isRequest is false, and that flag is not reset on this path.
					mData = null;
				} else {
					Message msg = new Message();
					msg.what = 1;
					msg.obj = response.toString();
					handler.sendMessage(msg);
				}
			}
		}, errorListener(), Api.getPostParams(mBean), Request.Method.POST));
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				mData = JSON.parseObject((String) msg.obj, HomeData.class);
				if(mData != null){
					changeUiNoticeStatus(mData.getResData().getIs_read());
				}
				//轮播图
				loadSliderImages();
				loadFocusImg();
				loadAreaTypeData();
				loadNearSchoolData();
				loadRecommendTrmainerData();

				isRequest = false;
				break;
			// The listener sends FIX_POSITION_OK even after a failed fix, so the label refresh and
			// request still happen, using the current selection and stored coordinates.
			case FIX_POSITION_OK:
				mCity.setText(citys.getPosition().getCity() + "市");
				requestData();
				break;
			default:
				break;
		}
		// Returning false means the Handler also calls its own handleMessage, which does nothing
		// for a plain Handler built with a callback.
		return false;
	}

	//------------下面几个方法涉及到数据加载 刷新处理-------------

	public void changeUi(int checkedId){
		// Besides the tab styling, the "more" row's state comes from the child count of the
		// container being shown, the same rule loadNearSchoolData applies to the venue list.
		switch (checkedId) {
			case R.id.ll_near_school:
				nearFlag = true;
				mTvNearSchool.setTextColor(ContextCompat.getColor(mActivity, R.color.app_theme_color));
				mTvNearTrainer.setTextColor(ContextCompat.getColor(mActivity, R.color.black));
				underLine1.setVisibility(View.VISIBLE);
				underLine2.setVisibility(View.INVISIBLE);
				mLlNearSchoolContainer.setVisibility(View.VISIBLE);
				mLlRecommendTrmainerContainer.setVisibility(View.GONE);
				if(mLlNearSchoolContainer.getChildCount() > 0){
					mNearMore.setClickable(true);
					mTvMore.setText("更多");
					mIvMore.setVisibility(View.VISIBLE);
				}else {
					mNearMore.setClickable(false);
					mTvMore.setText("当前城市暂未签约训练场");
					mIvMore.setVisibility(View.GONE);
				}
				break;
			case R.id.ll_near_trainer:
				nearFlag = false;
				mTvNearSchool.setTextColor(ContextCompat.getColor(mActivity, R.color.black));
				mTvNearTrainer.setTextColor(ContextCompat.getColor(mActivity, R.color.app_theme_color));
				underLine1.setVisibility(View.INVISIBLE);
				underLine2.setVisibility(View.VISIBLE);
				mLlNearSchoolContainer.setVisibility(View.GONE);
				mLlRecommendTrmainerContainer.setVisibility(View.VISIBLE);
				if(mLlRecommendTrmainerContainer.getChildCount() > 0){
					mNearMore.setClickable(true);
					mTvMore.setText("更多");
					mIvMore.setVisibility(View.VISIBLE);
				}else {
					mNearMore.setClickable(false);
					mTvMore.setText("当前城市暂未签约教练");
					mIvMore.setVisibility(View.GONE);
				}
				break;
			default:
				break;
		}
	}

	private void changeUiNoticeStatus(int isRead){
		// Only the value 2 shows the highlighted icon; every other value, including 0 from an
		// unset field, shows the normal one.
		if(isRead == 2){
			mIvNotice.setImageResource(R.mipmap.notice_h);
		}else{
			mIvNotice.setImageResource(R.mipmap.notice_n);
		}
	}

	// 加载轮播图
	private void loadSliderImages(){
		// With no header images the method returns early, so the banner keeps whatever images it
		// had before.
		if(Api.isNullOrEmpty(mData) || mData.getResData().getHeader_img().isEmpty()){
			return;
		}
		images.clear();
		for (int i = 0; i < mData.getResData().getHeader_img().size(); i++) {
			images.add(mData.getResData().getHeader_img().get(i).getImg());
		}
		//设置banner样式
		mBanner.setBannerStyle(1);
		//设置图片加载器
		mBanner.setImageLoader(new GlideImageLoader());
		//设置图片集合
		mBanner.setImages(images);
		//设置banner动画效果
		mBanner.setBannerAnimation(Transformer.DepthPage);
		//设置自动轮播，默认为true
		mBanner.isAutoPlay(true);
		//设置指示器位置
		mBanner.setIndicatorGravity(6);
		//设置轮播时间
		mBanner.setDelayTime(4000);
		// The listener reads mData when clicked rather than when built, so a click indexes
		// header_img of the latest reply, in the same order as images.
		mBanner.setOnBannerListener(new OnBannerListener() {
			@Override
			public void OnBannerClick(int position) {
				final String url = mData.getResData().getHeader_img().get(position).getImg_url();
				if (Api.isNullOrEmpty(url)) {
					Api.toastMsg(mActivity, "活动页面网址为空!");
				} else {
					final Intent intent1 = new Intent(mActivity, WebViewActivity.class);
					intent1.putExtra("title", "活动页面");
					intent1.putExtra("KEY_WEB_URL", url);
					mActivity.startActivity(intent1);
				}
			}
		});
		//banner设置方法全部调用完毕时最后调用
		mBanner.start();
	}

	// 加载焦点图
	private void loadFocusImg(){
		// The whole focus block is hidden when the reply has no focus object; otherwise the image
		// is loaded stretched to fit the view.
		if(!Api.isNullOrEmpty(mData.getResData().getFocus_img())){
			mEvent.setVisibility(View.VISIBLE);
			Ion.with(mFocusImg).fitXY().load(mData.getResData().getFocus_img().getImg());
		}else{
			mEvent.setVisibility(View.GONE);
		}

	}

	//本地区非本地区
	public void loadAreaTypeData(){
		// The package row is shown only when both the local and non-local objects exist; if either
		// is missing the whole row is hidden, so the inner checks below always pass.
		if(Api.isNullOrEmpty(mData.getResData().getLocal_school()) || Api.isNullOrEmpty(mData.getResData().getNonlocal_school())){
			mLlPackageType.setVisibility(View.GONE);
			return;
		}else {
			if(!Api.isNullOrEmpty(mData.getResData().getLocal_school())){
				if(!Api.isNullOrEmpty(mData.getResData().getLocal_school().getTitle())){
					mTvLocalTitle.setText(mData.getResData().getLocal_school().getTitle());
				}
				if(!Api.isNullOrEmpty(mData.getResData().getLocal_school().getPrice())){
					// Price and title are set only when non-empty; otherwise the view keeps its
					// previous or layout text, and the price gains the suffix 元.
					mTvLocalPrice.setText(mData.getResData().getLocal_school().getPrice() + "元");
				}
			}
			if(!Api.isNullOrEmpty(mData.getResData().getNonlocal_school())){
				if(!Api.isNullOrEmpty(mData.getResData().getNonlocal_school().getTitle())){
					mTvNonlocalTitle.setText(mData.getResData().getNonlocal_school().getTitle());
				}
				if(!Api.isNullOrEmpty(mData.getResData().getNonlocal_school().getPrice())){
					mTvNonlocalPrice.setText(mData.getResData().getNonlocal_school().getPrice() + "元");
				}
			}
			mLlPackageType.setVisibility(View.VISIBLE);
		}
	}

	//附近驾校
	public void loadNearSchoolData(){
		//添加驾校列表
		if(!Api.isNullOrEmpty(mData.getResData().getNearby_school())){
			// One holder is reused for every row: assignViews rebinds its fields to each newly
			// inflated layout, so they refer to the current row only during its iteration.
			SchoolViewHolder holder = new SchoolViewHolder();
			final LayoutInflater inflater = LayoutInflater.from(mActivity);
			mLlNearSchoolContainer.removeAllViews();
			for(int i = 0; i < mData.getResData().getNearby_school().size(); i++){
				final LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.item_near_school, null);
				holder.assignViews(layout);
				// The hot badge is set only when is_recommend is non-empty, with "1" after
				// trimming showing it; an empty value leaves the layout default.
				if(!Api.isNullOrEmpty(mData.getResData().getNearby_school().get(i).getIs_recommend())){
					if("1".equals(mData.getResData().getNearby_school().get(i).getIs_recommend().trim())){
						holder.hot.setVisibility(View.VISIBLE);
					}else{
						holder.hot.setVisibility(View.GONE);
					}
				}
				if(!Api.isNullOrEmpty(mData.getResData().getNearby_school().get(i).getImage())){
					Ion.with(holder.schoolAvatar).load(mData.getResData().getNearby_school().get(i).getImage());
				}
				if(!Api.isNullOrEmpty(mData.getResData().getNearby_school().get(i).getPlace_title())){
					holder.schoolName.setText(mData.getResData().getNearby_school().get(i).getPlace_title().trim());
				}
				if(!Api.isNullOrEmpty(mData.getResData().getNearby_school().get(i).getAddress())){
					holder.schoolAddr.setText(mData.getResData().getNearby_school().get(i).getAddress().trim());
				}
				if(!Api.isNullOrEmpty(mData.getResData().getNearby_school().get(i).getNumber())){
					holder.trmainerNum.setText("该场地有" + mData.getResData().getNearby_school().get(i).getNumber() + "名教练");
				}
				if(!Api.isNullOrEmpty(mData.getResData().getNearby_school().get(i).getDistance())){
					// Distance arrives in metres and is shown in kilometres with two decimals, so
					// "1534" becomes 1.534 and is shown as "1.53km".
					float distance = Float.parseFloat(mData.getResData().getNearby_school().get(i).getDistance()) / 1000;
					DecimalFormat df = new DecimalFormat("0.00");
					final  String distanceString = df.format(distance);
					holder.distance.setText(distanceString + "km");
				}
				// The copied index is read from mData when clicked, so it indexes the list of
				// whichever reply is current then; rows are rebuilt on each reply.
				final int finalI = i;
				layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Opening a venue detail sets areaType 0 and enterWay false globally,
						// unlike the package entries, which set enterWay true.
						App.areaType = 0;
						App.enterWay = false;
						Intent intent = new Intent(mActivity, SchoolDetailActivity.class);
						intent.putExtra("place_id", mData.getResData().getNearby_school().get(finalI).getPlace_id());
						intent.putExtra("cityId", citys.getPosition().getCity_id());
						intent.putExtra("schoolName", mData.getResData().getNearby_school().get(finalI).getPlace_title());
						intent.putExtra("distance",mData.getResData().getNearby_school().get(finalI).getDistance());
						startActivityForResult(intent, 13);
					}});
				// The container was emptied above, so inserting at index i appends the rows in
				// list order.
				mLlNearSchoolContainer.addView(layout, i);
			}
			// The "more" row is updated here as well because changeUi runs only when a tab is
			// tapped; this matches the venue tab's rule.
			mNearMore.setClickable(true);
			mTvMore.setText("更多");
			mIvMore.setVisibility(View.VISIBLE);
		}else{
			//无驾校
			mLlNearSchoolContainer.removeAllViews();
			mNearMore.setClickable(false);
			mTvMore.setText("当前城市暂未签约训练场");
			mIvMore.setVisibility(View.GONE);
		}

	}
	//推荐教练
	public void loadRecommendTrmainerData(){
		//添加教练员
		if(!Api.isNullOrEmpty(mData.getResData().getCoach())){
			// Unlike the venue loader, this one leaves the "more" row alone, so that row reflects
			// the venue list until the coach tab is tapped.
			TrmainerViewHolder holder = new TrmainerViewHolder();
			final LayoutInflater inflater = LayoutInflater.from(mActivity);
			mLlRecommendTrmainerContainer.removeAllViews();
			for (int i = 0; i < mData.getResData().getCoach().size(); i++) {
				final LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.item_recommend_trainer, null);
				holder.assignViews(layout);
				if(!Api.isNullOrEmpty(mData.getResData().getCoach().get(i).getImg())){
					Ion.with(holder.trmainerAvatar).placeholder(R.mipmap.icon_user).error(R.mipmap.icon_user).load(mData.getResData().getCoach().get(i).getImg());
				}
				if(!Api.isNullOrEmpty(mData.getResData().getCoach().get(i).getName())){
					holder.trmainerName.setText(mData.getResData().getCoach().get(i).getName().trim());
				}
				// The verified icon and text show only when is_true is "1" after trimming, and are
				// hidden otherwise.
				if("1".equals(mData.getResData().getCoach().get(i).getIs_true().trim())){
					holder.ivVerify.setVisibility(View.VISIBLE);
					holder.tvVerify.setVisibility(View.VISIBLE);
				}else{
					holder.ivVerify.setVisibility(View.GONE);
					holder.tvVerify.setVisibility(View.GONE);
				}
				if(!Api.isNullOrEmpty(mData.getResData().getCoach().get(i).getDriving_age())){
					holder.teachAge.setText(mData.getResData().getCoach().get(i).getDriving_age().trim() + "年教龄");
				}
				if(!Api.isNullOrEmpty(mData.getResData().getCoach().get(i).getStar())){
					// The star string is parsed straight to a float rating, for example "4.5"
					// gives 4.5 stars.
					holder.ratingBar.setRating(Float.parseFloat(mData.getResData().getCoach().get(i).getStar()));
				}
				if(!Api.isNullOrEmpty(mData.getResData().getCoach().get(i).getDistance())){
					float distance = Float.parseFloat(mData.getResData().getCoach().get(i).getDistance()) / 1000;
					DecimalFormat df = new DecimalFormat("0.00");
					final  String distanceString = df.format(distance);
					holder.tvDistance.setText(distanceString + "km");
				}

				final int finalI = i;
				layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final Intent intent = new Intent(mActivity, TrainerDetailActivity.class);
						intent.putExtra("coach_id", mData.getResData().getCoach().get(finalI).getCoach_id());
						intent.putExtra("trainerAvatar", mData.getResData().getCoach().get(finalI).getImg());
						intent.putExtra("trainerName", mData.getResData().getCoach().get(finalI).getName());
						startActivity(intent);
					}});
				mLlRecommendTrmainerContainer.addView(layout, i);
			}
		}else{
			mLlRecommendTrmainerContainer.removeAllViews();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Location restarts only when no data is held and no request is pending, so cached data or
		// an outstanding request both suppress a new fix.
		if(mData == null && !isRequest){
			mLocationClient.start();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stopping here keeps a fix from arriving while the fragment is paused; the listener also
		// stops the client itself after its first fix.
		if(mLocationClient.isStarted()){
			mLocationClient.stop();
		}
	}

	@Override
	public void onStop() {
		mBanner.stopAutoPlay();
		super.onStop();
	}

	public LocationClient mLocationClient = null;
	public BDLocationListener mBDLocationListener = new MyLocationListener();
	/**
	 * 3 separates the location message from the reply message (what 1) in handleMessage.
	 */
	private final int FIX_POSITION_OK = 3;
	class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Stopping on the first callback makes each start() a single fix.
			mLocationClient.stop();
			// When mActivity is null the whole callback is skipped, including the message that
			// triggers the request.
			if (mActivity != null) {
				final String address = location.getAddrStr();
				// With no address string only a toast is shown; coordinates and the city selection
				// stay as they were, and the message below is still sent.
				if (Api.isNullOrEmpty(address)) {
					Api.toastMsg(mActivity, "定位失败,请开启网络和定位权限");
				}else {
					BaiduLocationOption.lat = location.getLatitude();
					BaiduLocationOption.lng = location.getLongitude();
					//查找定位城市是否已开通
					int i=0;
					// The first configured city whose name is a substring of the located city name
					// wins and is selected. If none matches, i ends equal to the list size, and that
					// is the test below.
					for(; i<citys.getPositions().size(); i++){
						// The first configured city whose name occurs in the located city name is
						// selected; a located name "Foo City" matches a configured "Foo". If
						// nothing matches, the loop ends with i equal to the list size.
						if(location.getCity().indexOf(citys.getPositions().get(i).getCity()) != -1){
							citys.setSelectPos(i);
							break;
						}
					}
					// When no configured city matches, a dialog is shown and index 0 of the list
					// is selected as the fallback.
					if(i >= citys.getPositions().size() ){//城市未开通
						ShowDialog
								.getInstance()
								.alert(mActivity, "温馨提示", "您当前所在城市暂未签约驾校\n已为您切换到西安", "知道了",null);
						citys.setSelectPos(0);
					}
				}
				Message msg = new Message();
				msg.what = FIX_POSITION_OK;

				handler.sendMessage(msg);
			}
		}

		@Override
		public void onConnectHotSpotMessage(String s, int i) {

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result code reaches default and returns, so coming back from the launched screens
		// does not refresh the page here.
		switch (resultCode) {
			default:
				return;
		}
	}

}
