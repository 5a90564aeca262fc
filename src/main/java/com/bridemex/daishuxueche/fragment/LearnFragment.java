/*
 * Hosts four child pages in a ViewPager above a row of four tab labels, each paired by index with
 * an underline view, and fetches the slider data that a child page shows. On inflation it requests
 * that data only if the cache holds nothing under TAG. A successful reply is cached and announced
 * by an Evt of type UPDATELEARN_SILDERIMG with status 200; a failure sends status 201, which this
 * class turns into a toast. The selected page index lives in a static field, which swipes and tab
 * taps both update and startLoadData restores.
 */
package com.bridemex.daishuxueche.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bridemex.daishuxueche.R;
import com.bridemex.daishuxueche.adapter.FragmentAdapter;
import com.bridemex.daishuxueche.bean.HeaderData;
import com.bridemex.daishuxueche.bean.HeaderImgData;
import com.bridemex.daishuxueche.bean.RequestBean;
import com.bridemex.daishuxueche.network.JsonObjectParamsRequest;
import com.bridemex.daishuxueche.network.NetworkUtils;
import com.bridemex.daishuxueche.util.Api;
import com.bridemex.daishuxueche.util.Evt;
import com.bridemex.daishuxueche.util.ShowDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 练车
 */
public class LearnFragment extends AbsHasStatusBarFragment implements View.OnClickListener {

	/**
	 * Also serves as the cache key under which Ke3Fragment reads the slider JSON.
	 */
	public static final String TAG = "LearnFragment";

	//标题
	private TextView mTitle;
	private LinearLayout mLlAddr;

	private RequestBean mBean;

	private FragmentAdapter mFragmentAdapter;
	/**
	 * mFragments, mTabs and mTabUnderLines are parallel lists: index i is a page, its label and
	 * its underline.
	 */
	private List<Fragment> mFragments;
	private List<TextView> mTabs;
	private List<View> mTabUnderLines;
	private ViewPager mViewpager;

	private Ke1ke4Fragment fragment1;
	private Ke2Fragment fragment2;
	private Ke3Fragment fragment3;
	private Ke1ke4Fragment fragment4;

	private TextView mTab1, mTab2, mTab3, mTab4;
	private View mTabUnder1, mTabUnder2, mTabUnder3, mTabUnder4;

	/**
	 * Static, so it is shared by every instance and outlives a recreated fragment. startLoadData
	 * uses it to reopen the last page.
	 */
	private static int currentIndex = 0;

	//轮播图
	private HeaderImgData headerImgData;

	public static LearnFragment newInstance(Bundle bundle) {
		LearnFragment fragment = new LearnFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onInflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Requests only when the cache has no entry under TAG, so revisits while the entry exists
		// skip the network.
		if (Api.isNullOrEmpty(mAcache.getAsString(TAG))) {
			requestData();
		}

		return inflater.inflate(R.layout.fragment_learn, container, false);
	}

	@Override
	public void initView(View view, Bundle savedInstanceState) {

		mTitle = (TextView) mRootView.findViewById(R.id.tv_common_title);
		mTitle.setText("模拟学习");
		mRootView.findViewById(R.id.image_back).setVisibility(View.INVISIBLE);

		mLlAddr = (LinearLayout) mRootView.findViewById(R.id.ll_right);
		mLlAddr.setVisibility(View.GONE);
		mFragments = new ArrayList<>();
		fragment1 = new Ke1ke4Fragment();
		fragment2 = new Ke2Fragment();
		fragment3 = new Ke3Fragment();
		fragment4 = new Ke1ke4Fragment();
		// Pages 1 and 4 share one class. Only the fourth gets subject id "4"; the first keeps the
		// class default.
		fragment4.setSubjectId("4");
		mFragments.add(fragment1);
		mFragments.add(fragment2);
		mFragments.add(fragment3);
		mFragments.add(fragment4);
		mTabs = new ArrayList<>();
		mTab1 =  (TextView) mRootView.findViewById(R.id.ke1);
		mTab2 =  (TextView) mRootView.findViewById(R.id.ke2);
		mTab3 =  (TextView) mRootView.findViewById(R.id.ke3);
		mTab4 =  (TextView) mRootView.findViewById(R.id.ke4);
		mTabs.add(mTab1);
		mTabs.add(mTab2);
		mTabs.add(mTab3);
		mTabs.add(mTab4);

		mTabUnderLines = new ArrayList<>();
		mTabUnder1 = mRootView.findViewById(R.id.v_under1);
		mTabUnder2 = mRootView.findViewById(R.id.v_under2);
		mTabUnder3 = mRootView.findViewById(R.id.v_under3);
		mTabUnder4 = mRootView.findViewById(R.id.v_under4);
		mTabUnderLines.add(mTabUnder1);
		mTabUnderLines.add(mTabUnder2);
		mTabUnderLines.add(mTabUnder3);
		mTabUnderLines.add(mTabUnder4);

		mViewpager = (ViewPager) mRootView.findViewById(R.id.vp_fg);

		mFragmentAdapter = new FragmentAdapter(getChildFragmentManager(), mFragments);
		mViewpager.setAdapter(mFragmentAdapter);


		//下标监听
		mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			// Swipes update the tab colours and currentIndex here. A setCurrentItem call from
			// onClick also lands here when the page changes, repeating the same update.
			@Override
			public void onPageSelected(int position) {
				changeTabTitle(position);
				currentIndex = position;
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

	}

	/**
	 * Tab listeners are attached here rather than in initView, so the tabs do not react before
	 * loading starts. The method then highlights, and moves to, the page stored in currentIndex.
	 */
	@Override
	public void startLoadData() {
		mTab1.setOnClickListener(this);
		mTab2.setOnClickListener(this);
		mTab3.setOnClickListener(this);
		mTab4.setOnClickListener(this);

		changeTabTitle(currentIndex);
		mViewpager.setCurrentItem(currentIndex);
	}

	public void requestData() {
		// Both outcomes dismiss the dialog opened here. On success the raw JSON is stored under
		// TAG with a lifetime argument of 30 * 60 = 1800, and then the 200 event fires so
		// Ke3Fragment rebuilds its banner from the cache.
		showProgressDialog();
		mBean = new RequestBean("1016");
		sendRequest(new JsonObjectParamsRequest("https://app.learner-drive.example/api", new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				dismissProgressDialog();
				HeaderData headerData = JSON.parseObject(response.toString(), HeaderData.class);
				if (headerData.getResCode() != 1) {
					Api.toastMsg(mActivity, headerData.getResMsg());
				} else {
					mAcache.put(TAG, response.toString(), 30 * 60);
					sendEvent("UPDATELEARN_SILDERIMG", 200, "", new Object() {
					});
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dismissProgressDialog();
				// Failure is broadcast as status 201, which onEventMainThread below turns into a
				// generic toast, in addition to onNetworkError.
				sendEvent("UPDATELEARN_SILDERIMG", 201, "", new Object() {
				});
				onNetworkError(error);
			}
		}, Api.getPostParams(mBean), Request.Method.POST));
	}

	/**
	 * Highlights exactly one tab when pos is 0 to 3. For example, pos 2 colours the third label
	 * and underline with the theme colour and resets the others to black text and a white
	 * underline. Any other pos leaves all four unselected.
	 */
	public void changeTabTitle(int pos) {
		for (int i = 0; i < mTabs.size(); i++) {
			if (i == pos) {
				mTabs.get(i).setTextColor(ContextCompat.getColor(mActivity, R.color.app_theme_color));
				mTabUnderLines.get(i).setBackgroundColor(ContextCompat.getColor(mActivity, R.color.app_theme_color));
			} else {
				mTabs.get(i).setTextColor(ContextCompat.getColor(mActivity, R.color.black));
				mTabUnderLines.get(i).setBackgroundColor(ContextCompat.getColor(mActivity, R.color.white));
			}
		}
	}

	@Override
	public void onEventMainThread(Object evt) {
		if (evt instanceof Evt) {
			if (((Evt) evt).requestType.equals("UPDATELEARN_SILDERIMG") && ((Evt) evt).statusCode == 201) {
				Api.toastMsg(mActivity, "请求数据错误");
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Even switching tabs needs a network connection; offline taps only show the alert.
		if (!NetworkUtils.isNetworkAvailable(mActivity)) {
			ShowDialog.getInstance().alert(mActivity, "温馨提示", "未检测到网络，请检查您的网络状态。", "我知道了", null);
		} else {
			if (v.getId() == mTab1.getId()) {
				// Tapping the tab already shown does nothing. Otherwise the colours, currentIndex
				// and page all change together.
				if (currentIndex != 0) {
					changeTabTitle(0);
					currentIndex = 0;
					mViewpager.setCurrentItem(0);
				}
			} else if (v.getId() == mTab2.getId()) {
				if (currentIndex != 1) {
					changeTabTitle(1);
					currentIndex = 1;
					mViewpager.setCurrentItem(1);
				}
			} else if (v.getId() == mTab3.getId()) {
				if (currentIndex != 2) {
					changeTabTitle(2);
					currentIndex = 2;
					mViewpager.setCurrentItem(2);
				}
			} else if (v.getId() == mTab4.getId()) {
				if (currentIndex != 3) {
					changeTabTitle(3);
					currentIndex = 3;
					mViewpager.setCurrentItem(3);
				}
			}
		}
	}
}
