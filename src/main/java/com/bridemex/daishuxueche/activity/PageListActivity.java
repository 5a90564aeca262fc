/*
 * Shows a paged list of trainers that it fetches by POST, with pull-down to reload from page one
 * and pull-up to fetch the next page. The constructor builds the request bean from the current
 * city and location. bindData copies optional intent extras into that bean and starts the first
 * request, and every later request reuses the same bean with only the page changed. The response
 * listener and the refresh callbacks share mPageNum and refreshIsBottom: a response either
 * advances the page or, on the last page, posts REFRESHFINISH, after which pull-up stops
 * requesting until a pull-down resets both. Tapping a row opens TrainerDetailActivity for that
 * trainer.
 */
package com.bridemex.daishuxueche.activity;

import android.content.Intent;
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
import com.bridemex.daishuxueche.adapter.PageListAdapter;
import com.bridemex.daishuxueche.bean.Citys;
import com.bridemex.daishuxueche.bean.HeaderData;
import com.bridemex.daishuxueche.bean.PageListBean;
import com.bridemex.daishuxueche.bean.RecommendTrainerListData;
import com.bridemex.daishuxueche.network.JsonObjectParamsRequest;
import com.bridemex.daishuxueche.util.Api;
import com.bridemex.daishuxueche.util.BaiduLocationOption;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 教练列表页
 */
public class PageListActivity extends AbsHasStatusBarActivity implements PullToRefreshBase.OnRefreshListener2<ListView>,
        AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, Handler.Callback {

    public static final String TAG = "PageListActivity";

    private PullToRefreshListView mPullToRefreshListView;
    /**
     * Backing list owned by mAdapter; a response clears it on page one and appends to it
     * otherwise, and the adapter is notified after each change.
     */
    private List<RecommendTrainerListData.DataEntity.RecommendTrmainer> mData;
    private PageListBean mBean;
    private PageListAdapter mAdapter;

    private Handler handler;
    /**
     * Message codes handled in handleMessage: REFRESHFINISH marks that the last page has been
     * reached, and VIS_LIST shows the empty-list view.
     */
    private final static int REFRESHFINISH = 0x1;
    private final static int VIS_LIST = 0x2;
    private TextView mTitle;

    /**
     * null list
     */
    private LinearLayout mLlNullList;
    private TextView mTvNullList;

    /**
     * One-based number of the page the next request sends; it only advances after a successful
     * response that reports more pages.
     */
    private int mPageNum = 1;
    /**
     * Set once the last page has loaded; while true, pull-up only ends the refresh animation and
     * sends no request.
     */
    private boolean refreshIsBottom = false;
    /**
     * Values from intent extras; when non-empty, bindData writes them into mBean before the first
     * request.
     */
    private String placeId = "";
    private String code = "";

    public PageListActivity() {
        // Built at construction, so the city id and coordinates are read once here and sent
        // unchanged with every page; page starts as "1" from mPageNum.
        mBean = new PageListBean("1025", Citys.getIntance().getPosition().getCity_id(), "" + mPageNum, "" + BaiduLocationOption.lat, "" + BaiduLocationOption.lng);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_school);
    }

    private void setTitle() {
        mTitle = (TextView) findViewById(R.id.tv_common_title);
        mTitle.setText(getIntent().getStringExtra("title"));
    }

    @Override
    protected void initView() {
        // Read from the intent before the list is built; bindData checks both with
        // Api.isNullOrEmpty before copying them into mBean.
        code = getIntent().getStringExtra("code");
        placeId = getIntent().getStringExtra("placeId");
        setTitle();

        mData = new ArrayList<RecommendTrainerListData.DataEntity.RecommendTrmainer>();
        mAdapter = new PageListAdapter(mData, mActivity);

        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list_view);
        mPullToRefreshListView.setAdapter(mAdapter);
        // BOTH enables pull-down (reload) and pull-up (next page), and both call back into this
        // activity through OnRefreshListener2.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setOnRefreshListener(this);
        mPullToRefreshListView.setOnItemClickListener(this);
        // These labels go on the start (top) loading layout only; the end layout's labels are
        // switched between normal and bottom text by onPullDownToRefresh and handleMessage.
        mPullToRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel(getString(R.string.up_to_load));
        mPullToRefreshListView.getLoadingLayoutProxy(true, false).setRefreshingLabel(getString(R.string.loading));
        mPullToRefreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel(getString(R.string.release_to_load));
        mLlNullList = (LinearLayout) findViewById(R.id.ll_null_list);
        mTvNullList = (TextView) findViewById(R.id.tv_null_list);
        // The Handler is created on the main thread with this activity as its Callback, so
        // messages posted from the response listener run in handleMessage.
        handler = new Handler(this);
    }

    @Override
    protected void bindData() {
        // Only non-empty values override the bean; otherwise the code and place id from
        // construction stay.
        if (!Api.isNullOrEmpty(code))
            mBean.setCode(code);
        if (!Api.isNullOrEmpty(placeId))
            mBean.setPlace_id(placeId);
        requestData();
    }

    @Override
    public void onEventMainThread(Object o) {
    }

    /**
     * http request method
     */
    public void requestData() {
        showProgressDialog();

        // The page is written on every call, so a reload after pull-down sends 1 and a pull-up
        // sends the already advanced number.
        mBean.setPage("" + mPageNum);
        JsonObjectParamsRequest request = new JsonObjectParamsRequest("https://app.example/api", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The spinner and refresh indicator stop before the status check, so an error
                // response also leaves the list usable.
                dismissProgressDialog();
                mPullToRefreshListView.onRefreshComplete();
                // The response is parsed twice: first into HeaderData only for the status code and
                // message, then, when the code is 1, into the typed list data.
                HeaderData header = JSON.parseObject(response.toString(), HeaderData.class);
                if (header.getResCode() != 1) {
                    Api.toastMsg(mActivity, header.getResMsg());
                    return;
                }

                RecommendTrainerListData data = JSON.parseObject(response.toString(), RecommendTrainerListData.class);
                // Page one replaces the rows (first load or pull-down); later pages append to
                // them.
                if (mPageNum == 1)
                    mData.clear();
                mData.addAll(data.getResData().getData());
                mAdapter.notifyDataSetChanged();
                // The empty view is shown through the handler only when it is hidden and there are
                // no rows, and it is hidden again as soon as any row exists.
                if (mLlNullList.getVisibility() == View.GONE && mData.isEmpty()) {
                    handler.sendEmptyMessage(VIS_LIST);
                } else if (!mData.isEmpty()) {
                    mLlNullList.setVisibility(View.GONE);
                }

                // getCount is compared with the page number, so it acts as the number of pages:
                // with a count of 3, the responses for pages 1 and 2 move mPageNum to 2 and 3, and
                // the response for page 3 posts REFRESHFINISH and leaves mPageNum at 3.
                if (mPageNum >= data.getResData().getCount()) {
                    Message msg = new Message();
                    msg.what = REFRESHFINISH;
                    handler.sendMessage(msg);
                } else {
                    mPageNum++;
                }
            }
        }, errorListener(), Api.getPostParams(mBean), Request.Method.POST);

        sendRequest(request);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Shows the selected position as a toast, so position 2 shows "2".
        Api.toastMsg(mActivity, position + "");
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //内部必须减1, 不然会出现数组越界
        position--;
        // After the decrement, position 1 maps to mData index 0; a click at position 0 becomes -1
        // and opens nothing.
        if (position >= 0) {
            // Passes the trainer's id, avatar and name so the detail page can read them from its
            // intent.
            Intent intent = new Intent(mActivity, TrainerDetailActivity.class);
            intent.putExtra("coach_id", mData.get(position).getCoach_id());
            intent.putExtra("trainerAvatar", mData.get(position).getImg());
            intent.putExtra("trainerName", mData.get(position).getName());
            startActivity(intent);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resets paging so the response clears the list and refills it from page one, and later
        // pull-ups may fetch again.
        mPageNum = 1;
        refreshIsBottom = false;
        // Restores the end-layout labels that handleMessage replaced with the bottom text.
        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_load));
        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.loading));
        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.release_to_load));
        requestData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // At the last page no request is sent; the message only closes the pull-up indicator and
        // reapplies the bottom labels.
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
                // Ends the indicator, marks the bottom, and switches all three end-layout labels
                // to the same bottom text until a pull-down restores them.
                mPullToRefreshListView.onRefreshComplete();
                refreshIsBottom = true;
                mPullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.bottom_pull));
                mPullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.bottom_pull));
                mPullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.bottom_pull));
                break;
            case VIS_LIST:
                mLlNullList.setVisibility(View.VISIBLE);
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well; this Handler is not
        // subclassed, so that adds nothing.
        return false;
    }
}
