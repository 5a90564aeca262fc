/*
 * Shows the signed-in user's profile header above a list of menu rows, and routes each tap to the
 * matching screen. onClick checks the network first. For most rows it then sends a user with no
 * stored ID to LoginActivity instead of the target screen. onResume calls displayAllView, so the
 * header is rebuilt from UserUtil each time the fragment returns, for example after the login
 * screen closes. The order screen is opened for a result, and onActivityResult turns a matching
 * result into a click on the host activity's ll_yuyue view.
 */
package com.bridemex.daishuxueche.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridemex.daishuxueche.R;
import com.bridemex.daishuxueche.activity.CoinActivity;
import com.bridemex.daishuxueche.activity.LearnProcessActivity;
import com.bridemex.daishuxueche.activity.LoginActivity;
import com.bridemex.daishuxueche.activity.MeActivity;
import com.bridemex.daishuxueche.activity.MyOrderActivity;
import com.bridemex.daishuxueche.activity.RechargeActivity;
import com.bridemex.daishuxueche.activity.SettingActivity;
import com.bridemex.daishuxueche.activity.VipActivity;
import com.bridemex.daishuxueche.network.NetworkUtils;
import com.bridemex.daishuxueche.util.Api;
import com.bridemex.daishuxueche.util.Evt;
import com.bridemex.daishuxueche.util.ShareUtils;
import com.bridemex.daishuxueche.util.ShowDialog;
import com.bridemex.daishuxueche.util.UserUtil;
import com.bridemex.daishuxueche.widget.RoundedImageView;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;

public class MeFragment extends AbsHasStatusBarFragment implements View.OnClickListener {
    public final static String TAG = "MeFragment";

    private TextView mTitle;
    private RoundedImageView mImgHead;
    private TextView mTvUserName;
    private TextView mTvMobile;

    private RelativeLayout mRlLearnProcess;
    private RelativeLayout mRlMyOrder;
    private RelativeLayout mRlVipService;
    private RelativeLayout mRlMyAccount;
    private RelativeLayout mRlCoin;
    private RelativeLayout mRlShare;
    private RelativeLayout mRlSetting;

    /**
     * Hides the back arrow and the right-hand area of the shared title bar, since this page has
     * neither. It then binds the header and the seven menu rows and registers this fragment as the
     * click listener for the head image and every row, which onClick relies on to tell them apart
     * by ID.
     */
    private void assignViews(View view) {
        view.findViewById(R.id.image_back).setVisibility(View.INVISIBLE);//头部隐藏返回箭头
        view.findViewById(R.id.ll_right).setVisibility(View.INVISIBLE);

        mTitle = (TextView) view.findViewById(R.id.tv_common_title);
        mTitle.setText("我的");

        mImgHead = (RoundedImageView) view.findViewById(R.id.imgHead);
        mImgHead.setOnClickListener(this);
        mTvUserName = (TextView) view.findViewById(R.id.tvUserName);
        mTvMobile = (TextView) view.findViewById(R.id.tv_mobile);
        mRlLearnProcess = (RelativeLayout) view.findViewById(R.id.rl_learn_process);
        mRlMyOrder = (RelativeLayout) view.findViewById(R.id.rl_my_order);
        mRlVipService = (RelativeLayout) view.findViewById(R.id.rl_vip_service);
        mRlMyAccount = (RelativeLayout) view.findViewById(R.id.rl_my_account);
        mRlCoin = (RelativeLayout) view.findViewById(R.id.rl_coin);
        mRlShare = (RelativeLayout) view.findViewById(R.id.rl_share);
        mRlSetting = (RelativeLayout) view.findViewById(R.id.rl_setting);

        mRlLearnProcess.setOnClickListener(this);
        mRlMyOrder.setOnClickListener(this);
        mRlVipService.setOnClickListener(this);
        mRlMyAccount.setOnClickListener(this);
        mRlCoin.setOnClickListener(this);
        mRlShare.setOnClickListener(this);
        mRlSetting.setOnClickListener(this);
    }

    public static MeFragment newInstance(Bundle bundle) {
        MeFragment f = new MeFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    public View onInflateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_me, parent, false);
    }

    @Override
    public void onClick(View v) {
        // The network check wraps every branch. Without a connection, no row opens, not even Share
        // or Setting; only the alert below appears.
        if (NetworkUtils.isNetworkAvailable(mActivity)){

            if (v.getId()==mImgHead.getId()){
                // A null or empty stored user ID counts as signed out. That leads to the login
                // screen here and in most branches below.
                if(Api.isNullOrEmpty(UserUtil.with().getID(mActivity))){
                    Intent intent = new Intent(mActivity, LoginActivity.class);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(mActivity, MeActivity.class);
                    startActivity(intent);
                }

            }else if (v.getId()==mRlLearnProcess.getId()){
                if(Api.isNullOrEmpty(UserUtil.with().getID(mActivity))){
                    Intent intent = new Intent(mActivity, LoginActivity.class);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(mActivity, LearnProcessActivity.class);
                    startActivity(intent);
                }

            }else if (v.getId()==mRlMyOrder.getId()){
                if(Api.isNullOrEmpty(UserUtil.with().getID(mActivity))){
                    Intent intent = new Intent(mActivity, LoginActivity.class);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(mActivity, MyOrderActivity.class);
                    // Request code 41 is the one onActivityResult watches for; changing it here
                    // means changing it there too.
                    startActivityForResult(intent, 41);
                }

            }else if (v.getId()==mRlVipService.getId()){
                if(Api.isNullOrEmpty(UserUtil.with().getID(mActivity))){
                    Intent intent = new Intent(mActivity, LoginActivity.class);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(mActivity, VipActivity.class);
                    startActivity(intent);
                }

            }else if (v.getId()==mRlMyAccount.getId()){
                if(Api.isNullOrEmpty(UserUtil.with().getID(mActivity))){
                    Intent intent = new Intent(mActivity, LoginActivity.class);
                    startActivity(intent);
                }else if(UserUtil.with().getProgress(mActivity)<2){
                    ShowDialog.getInstance().alert(mActivity,
                            "温馨提示",
                            "请报名后再试",
                            "我知道了",
                            null);
                }else{
                    Intent intent = new Intent(mActivity, RechargeActivity.class);
                    startActivity(intent);
                }

            }else if (v.getId()==mRlCoin.getId()){
                if(Api.isNullOrEmpty(UserUtil.with().getID(mActivity))){
                    Intent intent = new Intent(mActivity, LoginActivity.class);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(mActivity, CoinActivity.class);
                    startActivity(intent);
                }

            }else if (v.getId()==mRlShare.getId()){
                // Share and Setting need no stored user ID; only the network check applies to
                // them.
                ShareUtils.getShareUtils().showShare(false,null,false);

            }else if (v.getId()==mRlSetting.getId()){
                Intent intent = new Intent(mActivity, SettingActivity.class);
                startActivity(intent);

            }
        }else{
            ShowDialog.getInstance().alert(mActivity,
                    "温馨提示",
                    "未检测到网络，请检查您的网络状态。",
                    "我知道了",
                    null);
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a result from the order screen with resultCode 1 ("go book") switches the home
        // screen to its booking tab.
        if(requestCode == 41) {
            if (resultCode == 1) {
                // The host activity must contain a view with ID ll_yuyue. If it doesn't,
                // findViewById returns null and performClick throws.
                mActivity.findViewById(R.id.ll_yuyue).performClick();
            }
        }
    }

    @Override
    public void initView(View parentView, Bundle savedInstanceState) {
        assignViews(parentView);
        mImgHead.setOnClickListener(this);

    }

    @Override
    public void startLoadData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The profile header is redrawn on every resume, so a login, logout or profile edit on
        // another screen shows up as soon as this fragment is visible again.
        displayAllView();
    }

    @Override
    public void onEventMainThread(Object msg) {
        if (msg instanceof Evt){

        }
    }

    /**
     * When signed in, the avatar is loaded only if a head URL is stored. The mobile line is set
     * only if a mobile is stored. The name falls back to "unnamed" when the nickname is empty.
     * When signed out, fixed placeholder labels are shown instead.
     */
    private void displayAllView() {
        if (!Api.isNullOrEmpty(UserUtil.with().getID(mActivity))) {
            // With an empty head URL, no load starts, and the image view keeps whatever it showed
            // before.
            if (!Api.isNullOrEmpty(UserUtil.with().getHead(mActivity))) {
                Ion.with(mImgHead)
                        .placeholder(R.mipmap.icon_user)
                        .error(R.mipmap.icon_user)
                        .centerCrop()
                        .load( UserUtil.with().getHead(mActivity));
            }
            if (!Api.isNullOrEmpty(UserUtil.with().getMobile(mActivity))) {
                // The stored mobile number goes through Api.getStarString before display, behind
                // the "account:" prefix.
                mTvMobile.setText("账号:"+Api.getStarString(UserUtil.with().getMobile(mActivity)));
            }
            if (!TextUtils.isEmpty(UserUtil.with().getNickname(mActivity))) {
                mTvUserName.setText(UserUtil.with().getNickname(mActivity));
            }else{
                mTvUserName.setText("未命名");
            }
        }else{
            // The signed-out branch still passes the stored head value to Ion. The icon_user
            // placeholder and error image are what show while it loads or when the load fails.
            Ion.with(mImgHead)
                    .placeholder(R.mipmap.icon_user)
                    .error(R.mipmap.icon_user)
                    .centerCrop()
                    .load( UserUtil.with().getHead(mActivity));
            mTvUserName.setText("账号名称");
            mTvMobile.setText("点击头像登录");
        }
    }
}
