/*
 * Fetches the signed-in user's reservations from the server and shows them on a single
 * OrderFragment page inside a ViewPager. The Volley response listener does not touch views itself.
 * It posts a Message to handler, and handleMessage then either parses the JSON and calls
 * setFragmentsData (what 1) or toasts the server message (what 2). The selected tab is kept in the
 * static currentIndex, which is shared by all instances, updated when a page is selected, and
 * re-applied by startLoadData. initView must run before startLoadData, because the tab views,
 * lists and handler it creates are used there and in the response path.
 */
package com.bridemex.daishuxueche.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.bridemex.daishuxueche.R;
import com.bridemex.daishuxueche.adapter.FragmentAdapter;
import com.bridemex.daishuxueche.bean.Citys;
import com.bridemex.daishuxueche.bean.HeaderData;
import com.bridemex.daishuxueche.bean.MyOrderData;
import com.bridemex.daishuxueche.bean.UserInfoBean;
import com.bridemex.daishuxueche.network.JsonObjectParamsRequest;
import com.bridemex.daishuxueche.util.Api;
import com.bridemex.daishuxueche.util.BaiduLocationOption;
import com.bridemex.daishuxueche.util.Evt;
import com.bridemex.daishuxueche.util.UserUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyOrderFragment extends AbsFragment implements View.OnClickListener,Handler.Callback{
    public final static String TAG = "LearnFragment";

    private List<Fragment> mFragments;
    private FragmentAdapter mFragmentAdapter;
    /**
     * Because the field is static, the last selected page outlives this instance, and every later
     * MyOrderFragment starts on that page.
     */
    private static int currentIndex = 0;

    private List<TextView> mTabs;
    private List<View> mTabUnderLines;
    private TextView mTab1;
    private TextView mTab2;
    private TextView mTab3;
    private TextView mTab4;
    private View mTabUnder1;
    private View mTabUnder2;
    private View mTabUnder3;
    private View mTabUnder4;

    private ViewPager mViewpager;

    private OrderFragment fragment1;

    private Handler handler;

    private MyOrderData mData;

    /**
     * Buckets filled by setFragmentsData from each entry's status: 1 goes to data1, 4 or 5 to
     * data2, 2 or 3 to data3, and any other status goes to none. For example, statuses [1, 3, 5,
     * 7] give one entry in each list, and the 7 is dropped.
     */
    private List<MyOrderData.DataEntity> data1;
    private List<MyOrderData.DataEntity> data2;
    private List<MyOrderData.DataEntity> data3;

    public static MyOrderFragment newInstance(Bundle bundle) {
        MyOrderFragment f = new MyOrderFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    public View onInflateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_myorder, parent, false);
    }

    @Override
    public void initView(View parentView, Bundle savedInstanceState) {
        mFragments = new ArrayList<>();
        fragment1 = new OrderFragment();
        mFragments.add(fragment1);

        mTabs = new ArrayList<>();
        mTab1 = (TextView) mRootView.findViewById(R.id.ke1);
        mTab2 = (TextView) mRootView.findViewById(R.id.ke2);
        mTab3 = (TextView) mRootView.findViewById(R.id.ke3);
        mTab4 = (TextView) mRootView.findViewById(R.id.ke4);
        // changeTabTitle walks only mTabs and mTabUnderLines, which hold just the first tab and
        // its underline. ke2 to ke4 and their underlines are bound and given click listeners but
        // are never recoloured.
        mTabs.add(mTab1);

        mTabUnderLines = new ArrayList<>();
        mTabUnder1 = mRootView.findViewById(R.id.v_under1);
        mTabUnder2 = mRootView.findViewById(R.id.v_under2);
        mTabUnder3 = mRootView.findViewById(R.id.v_under3);
        mTabUnder4 = mRootView.findViewById(R.id.v_under4);
        mTabUnderLines.add(mTabUnder1);

        data1 = new ArrayList<>();
        data2 = new ArrayList<>();
        data3 = new ArrayList<>();

        mViewpager = (ViewPager) mRootView.findViewById(R.id.vp_fg);

        // The Handler takes this fragment as its Callback and uses the looper of the thread
        // running initView. Messages posted from the response listener are therefore handled
        // there, in order.
        handler = new Handler(this);
    }

    @Override
    public void startLoadData() {
        mTab1.setOnClickListener(this);
        mTab2.setOnClickListener(this);
        mTab3.setOnClickListener(this);
        mTab4.setOnClickListener(this);

        changeTabTitle(currentIndex);

        mViewpager.setCurrentItem(currentIndex);

        requestData();
    }

    public void requestData(){
        // The body is built from the fixed value "1057" plus the stored user ID, mobile and
        // password. The current city's ID and the latitude and longitude from BaiduLocationOption
        // are added, turned into strings by concatenation with "".
        UserInfoBean info = new UserInfoBean("1057", UserUtil.with().getID(mActivity), UserUtil.with().getMobile(mActivity),
                UserUtil.with().getPwd(mActivity));
        info.setRegion_id(Citys.getIntance().getPosition().getCity_id());
        info.setLat(""+ BaiduLocationOption.lat);
        info.setLng(""+BaiduLocationOption.lng);
        sendRequest(new JsonObjectParamsRequest("https://app.drivingschool.example/api",
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The progress dialog is closed before parsing, on every successful HTTP
                        // response. Failed requests go to errorListener() instead.
                        dismissProgressDialog();
                        // This first parse reads only the result code and message. The full text
                        // is parsed a second time, as MyOrderData, in handleMessage.
                        HeaderData headerData = JSON.parseObject(response.toString(), HeaderData.class);
                        Message msg = new Message();
                        // Any result code other than 1 sends what 2 with the server's message, to
                        // be toasted. Code 1 sends what 1 with the raw JSON string.
                        if (headerData.getResCode() != 1){
                            msg.what = 2;
                            msg.obj = headerData.getResMsg();
                            handler.sendMessage(msg);
                        }else{
                            msg.what = 1;
                            msg.obj = response.toString();
                            handler.sendMessage(msg);
                        }
                    }
                },
                errorListener(),
                Api.getPostParams(info), Request.Method.POST));
    }

    /**
     * Colours the tab at pos and its underline red, and resets every other listed tab to the
     * normal font colour with a light underline. A pos outside the list's range leaves all tabs
     * unselected.
     */
    public void changeTabTitle(int pos){
        for (int i = 0; i < mTabs.size(); i++) {
            if (i==pos){
                mTabs.get(i).setTextColor(ContextCompat.getColor(mActivity,R.color.app_red_normal));
                mTabUnderLines.get(i).setBackgroundColor(ContextCompat.getColor(mActivity,R.color.app_red_normal));
            }else {
                mTabs.get(i).setTextColor(ContextCompat.getColor(mActivity,R.color.nomal_font_color));
                mTabUnderLines.get(i).setBackgroundColor(ContextCompat.getColor(mActivity,R.color.lineColor_light));
            }
        }
    }

    @Override
    public void onEventMainThread(Object msg) {
        if (msg instanceof Evt){
            Evt event = (Evt)msg;
            if (event.requestType.equals("UPDATELEARN_SILDERIMG")){
                switch (event.statusCode) {
                    case 201:
                        // Status 201 on this event shows a "request data error" toast. Any other
                        // status code for it does nothing.
                        Api.toastMsg(mActivity,"请求数据错误");
                        break;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            case 1:
                mData = JSON.parseObject(((String)msg.obj),MyOrderData.class);
                setFragmentsData();
                break;
            case 2:
                Api.toastMsg(mActivity,(String)msg.obj);
                break;
        }
        // Returning false tells Handler the message was not fully handled. A plain Handler has no
        // handleMessage override, so nothing else runs.
        return false;
    }

    /**
     * Runs only after a successful response has set mData. If getResData is null, nothing changes:
     * the buckets, the page's list and the adapter all keep their earlier state.
     */
    public void setFragmentsData(){
        // An empty result empties the lists too, so no earlier order stays shown.
        if (mData.getResData() != null){
            data1.clear();
            data2.clear();
            data3.clear();
            for (int i=0;i<mData.getResData().size();i++){
                if (mData.getResData().get(i).getStatus()==1){
                    data1.add(mData.getResData().get(i));
                }else if (mData.getResData().get(i).getStatus()==4 ||mData.getResData().get(i).getStatus()==5){
                    data2.add(mData.getResData().get(i));
                }else if (mData.getResData().get(i).getStatus()==2 ||mData.getResData().get(i).getStatus()==3){
                    data3.add(mData.getResData().get(i));
                }
            }
            ((OrderFragment) mFragments.get(0)).setData(mData.getResData());
            // Every successful response installs a new adapter and the one page listener.
            mFragmentAdapter = new FragmentAdapter(getChildFragmentManager(),mFragments);
            mViewpager.setAdapter(mFragmentAdapter);
            // Listeners are cleared before one is added, so repeated responses never stack page
            // listeners that would each recolour the tabs.
            mViewpager.clearOnPageChangeListeners();
            mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    changeTabTitle(position);
                    // Storing the position in the static field is what lets the next startLoadData
                    // restore this page.
                    currentIndex = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }
}
