/*
 * Fragment that inflates fragment_jump_examweb and takes its arguments through newInstance, with
 * no view setup, data loading or click handling.
 */
package com.bridemex.daishuxueche.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bridemex.daishuxueche.R;
import com.bridemex.daishuxueche.util.Evt;

public class JumpExamWebFragment extends AbsFragment implements View.OnClickListener {
    public final String TAG = "JumpExamWebFragment";

    /**
     * Arguments are attached before the fragment is added, so they survive recreation.
     */
    public static JumpExamWebFragment newInstance(Bundle args) {
        JumpExamWebFragment fragment = new JumpExamWebFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onInflateView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_jump_examweb, container, false);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {

    }

    @Override
    public void startLoadData() {
    }

    @Override
    public void onEventMainThread(Object evt) {
        // Events that are not Evt are ignored, as the base class delivers every posted event here.
        if (!(evt instanceof Evt))
            return;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

}
