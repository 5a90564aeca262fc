/*
 * Shows one training-ground card with fixed content, and tapping the card opens MySchoolActivity.
 * initView binds the card's views and its click listener, and must run before startLoadData, which
 * writes the fixed avatar URL, name, address, trainer count and distance into those views.
 */
package com.bridemex.daishuxueche.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridemex.daishuxueche.R;
import com.bridemex.daishuxueche.activity.MySchoolActivity;
import com.bridemex.daishuxueche.util.Evt;
import com.bridemex.daishuxueche.widget.RoundedImageView;
import com.koushikdutta.ion.Ion;

public class MySchoolFragment extends AbsFragment implements View.OnClickListener{
    public static final String TAG = "MySchoolFragment";

    private RelativeLayout mRlSchool;
    private RoundedImageView mIvAvatar;
    private TextView mSchoolName;
    private TextView mSchoolAddr;
    private TextView mNumTrainer;
    private TextView mDistance;

    public static MySchoolFragment newInstance(Bundle bundle) {
        MySchoolFragment f = new MySchoolFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    public View onInflateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_school, parent, false);
    }

    @Override
    public void onClick(View v) {
        // Only the school card registers this listener, so the ID comparison is the sole route to
        // MySchoolActivity.
        if (v.getId()==mRlSchool.getId()){
            Intent intent = new Intent(mActivity, MySchoolActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void initView(View parentView, Bundle savedInstanceState) {
        mRlSchool = (RelativeLayout)mRootView.findViewById(R.id.rl_school);
        mRlSchool.setOnClickListener(this);

        mIvAvatar = (RoundedImageView)mRootView.findViewById(R.id.school_avatar);
        mSchoolName = (TextView)mRootView.findViewById(R.id.tv_school_name);
        mSchoolAddr = (TextView)mRootView.findViewById(R.id.tv_school_addr);
        mNumTrainer = (TextView)mRootView.findViewById(R.id.tv_number_trmainer);
        mDistance = (TextView)mRootView.findViewById(R.id.tv_school_distance);
    }

    @Override
    public void startLoadData() {
        // Ion loads the image asynchronously. Unlike MeFragment, no placeholder or error image is
        // set, so nothing is supplied here for a failed load.
        Ion.with(mIvAvatar)
                .load("http://www.drivingschool.example/uploadfile/2016-10-26/20161026101948.jpg");
        // All four texts are literals, not server data, so they stay the same for every user and
        // location.
        mSchoolName.setText("宏安训练场");
        mSchoolAddr.setText("西安市长安区");
        mNumTrainer.setText("该场地有2名教练");
        mDistance.setText("5km");
    }

    @Override
    public void onEventMainThread(Object msg) {
        if (msg instanceof Evt){
            Evt event = (Evt)msg;
            if (event.requestType.equals("UPDATELEARN_SILDERIMG")){
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
