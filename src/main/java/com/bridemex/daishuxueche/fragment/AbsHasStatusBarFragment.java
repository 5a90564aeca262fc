/*
 * Base fragment identical in lifecycle and request handling to a plain base, plus sizing a
 * status-bar placeholder view once the root is inflated. The root is inflated once through
 * onInflateView, setStatusBar then sizes the v_statusbar view inside it, and onViewCreated runs
 * initView, marks views ready and calls startLoadData. EventBus registration in onCreate is undone
 * in onDestroy after cancelling requests, and analytics page tracking brackets onResume and
 * onPause. Requests use sendRequest or sendTypeRequest, and errorListener dismisses the progress
 * dialog before calling onNetworkError.
 */
package com.bridemex.daishuxueche.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bridemex.daishuxueche.App;
import com.bridemex.daishuxueche.R;
import com.bridemex.daishuxueche.network.NetworkUtils;
import com.bridemex.daishuxueche.network.RequestManager;
import com.bridemex.daishuxueche.util.ACache;
import com.bridemex.daishuxueche.util.Evt;
import com.bridemex.daishuxueche.util.StatusBarUtils;
import com.bridemex.daishuxueche.widget.CustomProgressDialog;

import de.greenrobot.event.EventBus;

public abstract class AbsHasStatusBarFragment extends Fragment {
	/**
	 * isVisible follows the user-visible hint; isAllViewReady becomes true only after initView has
	 * run.
	 */
	protected boolean isVisible;
	protected boolean isAllViewReady;
	protected View mRootView;
	protected Activity mActivity;
	protected CustomProgressDialog mProgressDialog;
	protected ACache mAcache;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
		mAcache = ACache.get(activity);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Undone in onDestroy; the abstract onEventMainThread gives EventBus 2 the subscriber
		// method it requires.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (mRootView == null) {
			mRootView = onInflateView(inflater, container, savedInstanceState);
			// Runs only on first inflation, after mRootView is assigned, since setStatusBar looks
			// the placeholder up inside it; reused roots keep their sizing.
			setStatusBar();
		}
		return mRootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		initView(view, savedInstanceState);
		isAllViewReady = true;
		// Called on each view creation, including reuse of the cached root.
		startLoadData();
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (getUserVisibleHint()) {
			isVisible = true;
			onVisible();
		} else {
			isVisible = false;
			onInvisible();
		}
	}

	/**
	 * 当fragment可见时执行
	 */
	protected void onVisible() {}

	/**
	 * 当fragment不可见时执行
	 */
	protected void onInvisible() {}

	@Override
	public void onResume() {
		super.onResume();
		// Tracked under the subclass's canonical name and closed by onPageEnd in onPause.
		JAnalyticsInterface.onPageStart(mActivity,getClass().getCanonicalName());
	}

	@Override
	public void onPause() {
		super.onPause();
		/** 当fragment页面不可见时关闭进度框 **/
		dismissProgressDialog();
		JAnalyticsInterface.onPageEnd(mActivity,getClass().getCanonicalName());
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mRootView != null) {
			// The reused root is detached from its old container so it can be added to the next
			// one.
			ViewGroup parent = (ViewGroup) mRootView.getParent();
			parent.removeView(mRootView);
		}
	}
	
	//设置状态栏占位视图的高度
	public void setStatusBar() {
		// Every layout returned by onInflateView needs a view with id v_statusbar.
		StatusBarUtils.setStatusBarViewHeight(mActivity,mRootView.findViewById(R.id.v_statusbar));
	}

	@Override
	public void onDestroy() {
		RequestManager.cancelAllRequest(mActivity);
		EventBus.getDefault().unregister(this);
		mAcache = null;
		super.onDestroy();
	}

	// 方法集合，实现数据请求相关的功能

	// 网络请求
	protected void sendRequest(Request<?> request){
		if (NetworkUtils.isNetworkAvailable(mActivity)) {
			// Sets a 10,000 ms initial timeout with 2 retries under Volley's default backoff
			// multiplier.
			request.setRetryPolicy(new DefaultRetryPolicy(10000,
					2,
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			RequestManager.addToRequestQueue(request,this);
		} else {
			dismissProgressDialog();
			Toast.makeText(App.getInstanceApp(), "网络不可用,请检查网络连接", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 网络请求(带网络判断)
	 * @param request
	 */
	protected void sendTypeRequest(final Request<?> request) {
		// With no activity the request is dropped silently apart from dismissing the dialog.
		if (mActivity == null) {
			dismissProgressDialog();
			return;
		}
		switch (NetworkUtils.networkType(mActivity)) {
			// 无网络
			case 0: {
				Toast.makeText(mActivity, "网络不可用,请检查网络连接", Toast.LENGTH_SHORT).show();
				dismissProgressDialog();
				// Routes to the request's error listener, so callers handle it like any network
				// failure.
				request.deliverError(new VolleyError("Network is not available.."));
				break;
			}
			// WiFi
			case 1: {
				RequestManager.addToRequestQueue(request, this);
				break;
			}
			// 手机流量
			case 2: {
				// These App flags are static, so the user's choice holds across all fragments.
				if (App.openMobileNetConnect) {
					RequestManager.addToRequestQueue(request, this);
				} else {
					// isSet marks the prompt as answered; once cancelled, mobile requests fail
					// immediately with no new dialog.
					if (!App.isSet) {
						new AlertDialog.Builder(mActivity)
								.setTitle("是否开启手机流量")
								.setCancelable(false)//须选启用或取消，请求才有结果
								.setMessage("您现在的网络连接是手机流量方式,请问是否启用手机流量访问?")
								.setPositiveButton("启用",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												RequestManager.addToRequestQueue(request,this);																				
												App.isSet = true;
												App.openMobileNetConnect = true;
											}
										})
								.setNegativeButton("取消",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												App.isSet = true;
												Log.i("手机流量", "取消");
												Toast.makeText(mActivity, "手机流量网络连接",
														Toast.LENGTH_SHORT)
														.show();
												dismissProgressDialog();
												request.deliverError(new VolleyError("手机流量网络连接.."));
											}
										}).show();
					} else {
						request.deliverError(new VolleyError("手机流量网络连接未开启.."));
						dismissProgressDialog();
					}
				}
				break;
			}
			// Unlisted network types leave the request unsent and no error is delivered.
			default:
				break;
		}
	}
	
	// 菊花显示
	protected void showProgressDialog() {
		// Nothing is shown when the host activity is gone or finishing.
		if (getActivity() == null || getActivity().isFinishing())
			return;
		// Built lazily and reused for later calls.
		if (mProgressDialog == null) {
			mProgressDialog = new CustomProgressDialog(mActivity);
			mProgressDialog.setMessage(getString(R.string.please_wait));
		}
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}

	/**
	 * 关闭菊花
	 */
	protected void dismissProgressDialog() {
		if (mProgressDialog != null) {
			if (mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		}
	}

	/**
	 * 网络请求失败的回调监听
	 */
	protected Response.ErrorListener errorListener() {
		// A new listener per call; the dialog is always dismissed before onNetworkError.
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				dismissProgressDialog();
				onNetworkError(error);
			}
		};
	}

	/*
	 * 子类可重写此方法处理网络请求失败后的其它操作
	 */
	protected void onNetworkError(VolleyError error) {}

	// 消息事件
	protected void sendEvent(String type, int code, String message, Object... object) {
		// Posted to the default bus, so every registered subscriber, this one included, receives
		// it.
		EventBus.getDefault().post(new Evt(type, code, message, object));
	}

	public abstract View onInflateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState);

	public abstract void initView(View view, Bundle savedInstanceState);

	public abstract void startLoadData();

	/**
	 * An Object parameter matches all events through inheritance, so implementations must check
	 * the type.
	 */
	public abstract void onEventMainThread(Object evt);
}
