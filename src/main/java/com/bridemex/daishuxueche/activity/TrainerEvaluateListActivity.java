/*
 * Shows a paged list of evaluations for one coach, whose id arrives in the launching Intent's
 * "coach_id" extra. requestData posts the current page number with the coach id. Each successful
 * reply appends its rows to mData, clearing it first on page 1, and updates the empty-state view.
 * It then either advances mPageNum or, once the page reaches the reply's count, sends
 * REFRESHFINISH to the Handler. Pull-down starts again from page 1, while pull-up loads the next
 * page or, once the end is reached, only ends the refresh. The end-of-list labels and the empty
 * view are applied in handleMessage.
 */
package com.bridemex.daishuxueche.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.bridemex.daishuxueche.R;
import com.bridemex.daishuxueche.adapter.TrainerEvaluteListAdapter;
import com.bridemex.daishuxueche.bean.HeaderData;
import com.bridemex.daishuxueche.bean.PageListBean;
import com.bridemex.daishuxueche.bean.TrainerEvaluateEntity;
import com.bridemex.daishuxueche.bean.TrainerEvaluateListData;
import com.bridemex.daishuxueche.network.JsonObjectParamsRequest;
import com.bridemex.daishuxueche.util.Api;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TrainerEvaluateListActivity extends AbsHasStatusBarActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, Handler.Callback {

    private TextView mTitle;
    private PullToRefreshListView mPullToRefreshListView;
    private List<TrainerEvaluateEntity> mData;
    private TrainerEvaluteListAdapter mAdapter;
    private LinearLayout mLlNullList;
    private TextView mTvNullList;
    /**
     * Next page to request; starts at 1, is reset to 1 by pull-down, and stays at the last page
     * once the reply's count is reached.
     */
    private int mPageNum = 1;
    /**
     * Set through REFRESHFINISH when the last page has loaded; while true, pull-up sends no
     * request.
     */
    private boolean refreshIsBottom = false;
    private String coach_id = "";

    private static final int REFRESHFINISH = 1;
    private static final int VIS_LIST = 2;
    private Handler handler;
    public static final String TAG = "TrainerEvaluateListActivity";

    /**
     * Built once with page "1"; requestData overwrites the page and coach_id before every send.
     */
    private PageListBean mBean = new PageListBean("1050", "" + mPageNum);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_evaluate);
    }

    private void setTitle() {
        mTitle = (TextView) findViewById(R.id.tv_common_title);
        mTitle.setText("学员评价列表");
    }

    @Override
    protected void initView() {
        coach_id = getIntent().getStringExtra("coach_id");
        setTitle();
        mData = new ArrayList<>();
        mAdapter =  new TrainerEvaluteListAdapter(mData, mActivity);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list_view);
        mPullToRefreshListView.setAdapter(mAdapter);
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setOnRefreshListener(this);
        mPullToRefreshListView.setOnItemClickListener(this);
        // getLoadingLayoutProxy(true, false) targets only the header (pull-down) loading layout;
        // the footer labels are set in onPullDownToRefresh and handleMessage.
        mPullToRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel(getString(R.string.up_to_load));
        mPullToRefreshListView.getLoadingLayoutProxy(true, false).setRefreshingLabel(getString(R.string.loading));
        mPullToRefreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel(getString(R.string.release_to_load));

        mLlNullList = (LinearLayout) findViewById(R.id.ll_null_list);
        mTvNullList = (TextView) findViewById(R.id.tv_null_list);
        mTvNullList.setText("暂无评价");
        handler = new Handler(this);
    }

    @Override
    protected void bindData() {
        requestData();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Posts the current mPageNum and coach_id behind a progress dialog; mPageNum only changes
     * inside a successful reply, so a failed request leaves the same page to be asked for again.
     */
    public void requestData() {
        showProgressDialog();
        mBean.setPage("" + mPageNum);
        mBean.setCoach_id(coach_id);
        sendRequest(new JsonObjectParamsRequest("https://api.drivingschool.example/api", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                dismissProgressDialog();
                // Ends the pull-to-refresh animation for error and data replies alike, so the list
                // is not left in its refreshing state.
                mPullToRefreshListView.onRefreshComplete();
                HeaderData headerData = JSON.parseObject(response.toString(), HeaderData.class);
                // A resCode other than 1 is shown as a toast and leaves mData and mPageNum
                // unchanged.
                if (headerData.getResCode() != 1) {
                    Api.toastMsg(mActivity, headerData.getResMsg());
                } else {
                    TrainerEvaluateListData data = JSON.parseObject(response.toString(), TrainerEvaluateListData.class);
                    // Page 1 means a first load or a pull-down, so old rows are dropped before the
                    // new ones are appended.
                    if (mPageNum == 1) {
                        mData.clear();
                    }
                    mData.addAll(data.getResData().getData());
                    mAdapter.notifyDataSetChanged();

                    // The empty view is shown only when it is currently GONE and there are no
                    // rows; any rows hide it.
                    if(mLlNullList.getVisibility() == View.GONE && mData.isEmpty()) {
                        handler.sendEmptyMessage(VIS_LIST);
                    } else if (!mData.isEmpty()) {
                        mLlNullList.setVisibility(View.GONE);
                    }

                    // count is compared as the last page number: with count "3", pages 1 and 2
                    // advance mPageNum and page 3 sends REFRESHFINISH, leaving mPageNum at 3. A
                    // non-numeric count makes parseInt throw NumberFormatException.
                    if (mPageNum >= Integer.parseInt(data.getResData().getCount())) {
                        Message msg = new Message();
                        msg.what = REFRESHFINISH;
                        handler.sendMessage(msg);
                    } else {
                        mPageNum++;
                    }
                }
            }
        }, errorListener(), Api.getPostParams(mBean), Request.Method.POST));
    }


    @Override
    public void onEventMainThread(Object evt) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Api.toastMsg(mActivity, "" + position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting both the page and the bottom flag lets pull-up load again after the list was
        // exhausted; the footer labels replace the bottom_pull text set by REFRESHFINISH.
        mPageNum = 1;
        refreshIsBottom = false;
        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_load));
        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.loading));
        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.release_to_load));
        requestData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // At the bottom the REFRESHFINISH message is still needed to stop the footer's refreshing
        // state, since no reply will arrive to do it.
        if (refreshIsBottom) {
            Message msg = new Message();
            msg.what = REFRESHFINISH;
            handler.sendMessage(msg);
        } else {
            requestData();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case REFRESHFINISH:
                mPullToRefreshListView.onRefreshComplete();
                // Also rewrites all three footer labels to bottom_pull, so later pull-ups show the
                // end-of-list text.
                refreshIsBottom = true;
                mPullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.bottom_pull));
                mPullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.bottom_pull));
                mPullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.bottom_pull));
                break;

            case VIS_LIST:
                mLlNullList.setVisibility(View.VISIBLE);
                break;
        }
        // Returning false lets the Handler's own handleMessage run afterward as well.
        return false;
    }
}
