/*
 * Hosts a four-page ViewPager of ranking lists with a tab strip above it, where each tab is a
 * title plus an underline view. initView creates one RankScoreFragment per page, passing its
 * position as "index", and registers a page listener. startLoadData then wires the tab clicks and
 * shows the page held in currentIndex. Swiping and tapping both go through changeTabTitle and
 * update currentIndex, so the tab colours, the pager and that index stay in step.
 */
package com.bridemex.daishuxueche.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridemex.daishuxueche.R;
import com.bridemex.daishuxueche.adapter.FragmentAdapter;
import com.bridemex.daishuxueche.bean.RankExamScoreData;
import com.bridemex.daishuxueche.util.ACache;
import com.bridemex.daishuxueche.util.Api;
import com.bridemex.daishuxueche.util.Evt;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 成绩榜Fragment
 */

public class RankExamScoreFragment extends AbsFragment implements View.OnClickListener{

    public static final String TAG = "RankExamScoreFragment";

    private TextView mTab1, mTab2, mTab3, mTab4;
    /**
     * Kept in page order, parallel to mTabUnderLines and mFragments: entry i of each list belongs
     * to ViewPager page i, which is what lets changeTabTitle and onClick address all three by one
     * position.
     */
    private List<TextView> mTabs;
    private List<View> mTabUnderLines;
    private ViewPager mViewpager;

    private List<Fragment> mFragments;
    private FragmentAdapter mFragmentAdapter;
    private RankScoreFragment fragment1, fragment2, fragment3, fragment4;

    /**
     * Static, so the selected page outlives this fragment: a new instance reopens on the tab last
     * chosen in any earlier one. It starts at 0, the first tab.
     */
    private static int currentIndex = 0;
    private RankExamScoreData mData;

    public static RankExamScoreFragment newInstance(Bundle bundle) {
        RankExamScoreFragment fragment = new RankExamScoreFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onInflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mAcache = ACache.get(mActivity);
        return inflater.inflate(R.layout.fragment_rank_exam_score, container, false);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        //初始化fragments
        mFragments = new ArrayList<>();
        //传递数据
        Bundle bundle1 = new Bundle();
        // Each page fragment gets its position under "index", and RankScoreFragment reads it in
        // onAttach to fetch its own list, so these values must stay 0 to 3 in the same order the
        // fragments are added below.
        bundle1.putInt("index", 0);
        Bundle bundle2 = new Bundle();
        bundle2.putInt("index", 1);
        Bundle bundle3 = new Bundle();
        bundle3.putInt("index", 2);
        Bundle bundle4 = new Bundle();
        bundle4.putInt("index", 3);

        fragment1 = RankScoreFragment.newInstance(bundle1);
        fragment2 = RankScoreFragment.newInstance(bundle2);
        fragment3 = RankScoreFragment.newInstance(bundle3);
        fragment4 = RankScoreFragment.newInstance(bundle4);
        mFragments.add(fragment1);
        mFragments.add(fragment2);
        mFragments.add(fragment3);
        mFragments.add(fragment4);

        mTabs = new ArrayList<>();
        mTab1 = (TextView) mRootView.findViewById(R.id.tv_tab1);
        mTab2 = (TextView) mRootView.findViewById(R.id.tv_tab2);
        mTab3 = (TextView) mRootView.findViewById(R.id.tv_tab3);
        mTab4 = (TextView) mRootView.findViewById(R.id.tv_tab4);
        mTabs.add(mTab1);
        mTabs.add(mTab2);
        mTabs.add(mTab3);
        mTabs.add(mTab4);

        mTabUnderLines = new ArrayList<>();
        mTabUnderLines.add(mRootView.findViewById(R.id.v_under1));
        mTabUnderLines.add(mRootView.findViewById(R.id.v_under2));
        mTabUnderLines.add(mRootView.findViewById(R.id.v_under3));
        mTabUnderLines.add(mRootView.findViewById(R.id.v_under4));

        mViewpager = (ViewPager) mRootView.findViewById(R.id.vp_fg);
        // The child fragment manager ties the page fragments to this fragment's lifecycle rather
        // than to the activity's.
        mFragmentAdapter = new FragmentAdapter(getChildFragmentManager(), mFragments);
        mViewpager.setAdapter(mFragmentAdapter);
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // This fires both for swipes and for setCurrentItem calls, so the tab colours
                // follow the pager whatever moved it.
                changeTabTitle(position);
                currentIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void startLoadData() {
        mTab1.setOnClickListener(this);
        mTab2.setOnClickListener(this);
        mTab3.setOnClickListener(this);
        mTab4.setOnClickListener(this);
        // Restores the highlight and the page from currentIndex; when no tab has ever been chosen
        // that is 0.
        changeTabTitle(currentIndex);
        mViewpager.setCurrentItem(currentIndex);
    }

    /**
     * Colours the text and underline of tab pos with the theme colour, and gives every other tab
     * black text and a white underline. A pos outside 0..3 leaves all four unhighlighted. Example:
     * pos 2 colours mTab3 and v_under3 and resets the other three.
     */
    public void changeTabTitle(int pos) {
        for (int i = 0; i < mTabs.size(); i++) {
            if (i == pos) {
                mTabs.get(i).setTextColor(ContextCompat.getColor(mActivity, R.color.app_theme_color));
                mTabUnderLines.get(i).setBackgroundColor(ContextCompat.getColor(mActivity, R.color.app_theme_color));
            }
            else {
                mTabs.get(i).setTextColor(ContextCompat.getColor(mActivity, R.color.black));
                mTabUnderLines.get(i).setBackgroundColor(ContextCompat.getColor(mActivity, R.color.white));
            }
        }
    }

    @Override
    public void onEventMainThread(Object evt) {
        if(evt instanceof Evt) {
            String type = ((Evt) evt).requestType;
            // Only a status 201 result of this request type is handled, by showing an error toast;
            // other event types and status codes are ignored.
            if(type.equals("UPDATELEARN_SILDERIMG")) {
                int statusCode = ((Evt) evt).statusCode;
                if(statusCode == 201) {
                    Api.toastMsg(mActivity, "请求数据错误");
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Tabs are matched by view id, and tapping the tab already shown does nothing. Otherwise
        // the tab is highlighted and currentIndex is set before setCurrentItem, whose page
        // callback then repeats the same two steps with the same value.
        if (v.getId() == mTab1.getId()) {
            if (currentIndex != 0) {
                changeTabTitle(0);
                currentIndex = 0;
                mViewpager.setCurrentItem(0);
            }
        }
        else if (v.getId() == mTab2.getId()) {
            if (currentIndex != 1) {
                changeTabTitle(1);
                currentIndex = 1;
                mViewpager.setCurrentItem(1);
            }
        }
        else if (v.getId() == mTab3.getId()) {
            if (currentIndex != 2) {
                changeTabTitle(2);
                currentIndex = 2;
                mViewpager.setCurrentItem(2);
            }
        }
        else if (v.getId() == mTab4.getId()) {
            if (currentIndex != 3) {
                changeTabTitle(3);
                currentIndex = 3;
                mViewpager.setCurrentItem(3);
            }
        }
    }
}
