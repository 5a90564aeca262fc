/*
 * Lists the order entries handed over by MyOrderFragment in a ListView through OrderListAdapter,
 * and updates one entry when an evaluation succeeds. mData is the one list shared with the
 * adapter. setData and the event handler change it in place and then notify the adapter, and never
 * replace the reference. setData can arrive before or after initView, and either order ends with
 * the adapter showing the latest entries.
 */
package com.bridemex.daishuxueche.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bridemex.daishuxueche.R;
import com.bridemex.daishuxueche.adapter.OrderListAdapter;
import com.bridemex.daishuxueche.bean.MyOrderData;
import com.bridemex.daishuxueche.util.Api;
import com.bridemex.daishuxueche.util.Evt;

import java.util.ArrayList;
import java.util.List;

public class OrderFragment extends AbsFragment implements View.OnClickListener{
    public final static String TAG = "OrderFragment";

    private ListView mListView;
    private List<MyOrderData.DataEntity> mData;
    private OrderListAdapter mAdapter;

    public static OrderFragment newInstance(Bundle bundle) {
        OrderFragment f = new OrderFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    public View onInflateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order, parent, false);
    }

    @Override
    public void initView(View parentView, Bundle savedInstanceState) {
        mListView = (ListView)mRootView.findViewById(R.id.listview);
        // The adapter keeps the list reference mData holds at this moment, and setData fills that
        // same list, so it is made here when no data has come yet.
        if (mData == null) {
            mData = new ArrayList<>();
        }
        mAdapter = new OrderListAdapter(mActivity,mData);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void startLoadData() {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Clears and refills the existing list instead of assigning data. That keeps the adapter's
     * reference valid. If this runs before initView, there is no adapter yet, and the filled list
     * is wrapped later. A null data makes addAll throw, so callers must pass a list.
     */
    public void setData(List<MyOrderData.DataEntity> data){
        if(mData == null){
            mData = new ArrayList<>();
        }
        mData.clear();
        mData.addAll(data);
        if (!Api.isNullOrEmpty(mAdapter)){
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onEventMainThread(Object msg) {
        if (msg instanceof Evt){
            Evt event = (Evt)msg;
            if (event.requestType.equals("EVALUATE_SUCCESS")){
                // Status 200 means success. The event's requestMessage carries the reservation
                // number to match. Only the first entry with that number is updated; if none
                // matches, nothing changes.
                switch (event.statusCode) {
                    case 200:
                        // mark the evaluated reservation as status 5
                        for (int i=0;i<mData.size();i++){
                            // The entry's own number is the receiver of equals, so an entry whose
                            // reservation number is null throws here.
                            if (mData.get(i).getReservation_sn().equals(event.requestMessage)){
                                mData.get(i).setStatus(5);
                                // Status 5 falls in the same bucket as 4 in MyOrderFragment's
                                // grouping. Only this page's list is changed; the parent's buckets
                                // are not.
                                mAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                        break;
                }
            }
        }
    }

}
