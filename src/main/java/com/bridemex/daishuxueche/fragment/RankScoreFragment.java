/*
 * Shows one ranking list in a ListView, filled with the entries its host activity holds for this
 * page's index.
 */
package com.bridemex.daishuxueche.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bridemex.daishuxueche.R;
import com.bridemex.daishuxueche.activity.RankExamScoreActivity;
import com.bridemex.daishuxueche.adapter.RankScoreListAdapter;
import com.bridemex.daishuxueche.bean.RankScoreEntity;
import com.bridemex.daishuxueche.util.Evt;

import java.util.List;

/**
 * @describe 排名 | 成绩 Fragment
 */

public class RankScoreFragment extends AbsFragment implements View.OnClickListener{

    public static final String TAG = "RankScoreFragment";

    private ListView listView;
    private RankScoreListAdapter mAdapter;
    private List<RankScoreEntity> mData;
    private int index = 0; //判断哪个fragment

    public static RankScoreFragment newInstance(Bundle bundle) {
        RankScoreFragment fragment = new RankScoreFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The index comes from the arguments set by newInstance and defaults to 0. The cast means
        // the host activity has to be a RankExamScoreActivity, otherwise attaching throws
        // ClassCastException.
        this.index = getArguments().getInt("index", 0);
        this.mData = ((RankExamScoreActivity) activity).getFragmentData(this.index);
    }

    @Override
    public View onInflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list, container, false);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        listView = (ListView) mRootView.findViewById(R.id.listview);
        // The adapter is built over the list taken in onAttach, which runs before the view is
        // created, so mData is already assigned here.
        mAdapter = new RankScoreListAdapter(mActivity, mData);
        listView.setAdapter(mAdapter);
    }

    /**
     * Nothing is loaded here, because the list arrives from the activity in onAttach.
     */
    @Override
    public void startLoadData() {

    }

    @Override
    public void onEventMainThread(Object evt) {
        if(evt instanceof Evt) {

        }
    }
}
