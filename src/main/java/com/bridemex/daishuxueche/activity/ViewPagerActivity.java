/*
 * Shows a swipeable pager over a list of URL strings passed in the launching Intent, opening at
 * the page whose index arrives as the "position" extra. initView copies the extras and attaches
 * the adapter, and bindData then jumps to the stored index, so bindData depends on initView having
 * run first.
 */
package com.bridemex.daishuxueche.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.bridemex.daishuxueche.R;
import com.bridemex.daishuxueche.adapter.ViewPagerAdapter1;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerActivity extends AbsActivity {

    public static final String TAG = "ViewPagerActivity";
    private ViewPager mViewPager;
    private ViewPagerAdapter1 mAdapter;
    private int position = 0;
    private List<String> urls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewpager);
    }

    @Override
    protected void initView() {
        urls = new ArrayList<String>();
        urls.addAll(getIntent().getStringArrayListExtra("urls"));
        // Defaults to 0, the first page, when the launching Intent carries no "position" extra.
        position = getIntent().getIntExtra("position",0);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        try {
            mAdapter = new ViewPagerAdapter1(mActivity,urls);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        mViewPager.setAdapter(mAdapter);
    }

    @Override
    protected void bindData() {
        mViewPager.setCurrentItem(position);
    }

    @Override
    public void onEventMainThread(Object evt) {

    }
}
