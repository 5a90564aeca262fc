/*
 * Shows a paged list of student evaluations for one place, which it fetches by POST, with
 * pull-down to reload and pull-up for the next page. initView reads the place id from the intent,
 * and each request writes it into the shared request bean together with the page number. The
 * response listener and the refresh callbacks share mPageNum and refreshIsBottom: a response
 * advances the page or, once the reported page count is reached, posts REFRESHFINISH, so later
 * pull-ups send no request until a pull-down resets both. The right-hand title text opens the
 * evaluation form, or the login screen when no user id is stored.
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
import com.bridemex.daishuxueche.adapter.PlaceEvaluteListAdapter;
import com.bridemex.daishuxueche.bean.HeaderData;
import com.bridemex.daishuxueche.bean.PageListBean;
import com.bridemex.daishuxueche.bean.PlaceEvaluateEntity;
import com.bridemex.daishuxueche.bean.PlaceEvaluateListData;
import com.bridemex.daishuxueche.network.JsonObjectParamsRequest;
import com.bridemex.daishuxueche.util.Api;
import com.bridemex.daishuxueche.util.UserUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 场地学员评价列表页
 */
public class PlaceEvaluateListActivity extends AbsHasStatusBarActivity implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView>,
        AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, Handler.Callback {

    public static final String TAG = "PlaceEvaluateListActivity";

    private TextView mTvSubmit;
    private PullToRefreshListView mPullToRefreshListView;
    /**
     * Backing list owned by mAdapter; page one replaces its contents and later pages append, with
     * the adapter notified after each change.
     */
    private List<PlaceEvaluateEntity> mData;
    private PageListBean mBean;
    private PlaceEvaluteListAdapter mAdapter;

    private Handler handler;
    /**
     * Message codes for handleMessage: REFRESHFINISH marks the last page, and VIS_LIST shows the
     * empty-list view.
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
     * One-based page the next request sends; only a successful response with pages left advances
     * it.
     */
    private int mPageNum = 1;
    /**
     * True after the last page loads; while set, pull-up just closes its indicator and sends no
     * request.
     */
    private boolean refreshIsBottom = false;
    private String placeId = "";

    public PlaceEvaluateListActivity() {
        // The bean starts with page "1" from mPageNum; place_id is filled in by requestData
        // because the extra is only read in initView.
        mBean = new PageListBean("1049", "" + mPageNum);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_evaluate);
    }

    /**
     * Also turns the right-hand title text into the submit button: it is made visible and
     * registers this activity as its click listener.
     */
    private void setTitle() {
        mTitle = (TextView) findViewById(R.id.tv_common_title);
        mTvSubmit = (TextView) findViewById(R.id.tv_right_text);
        mTitle.setText("学员评价列表");
        mTvSubmit.setText("我要评价");
        mTvSubmit.setOnClickListener(this);
        mTvSubmit.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initView() {
        // Read once here; each requestData call copies it into mBean, and onClick passes it on to
        // the evaluation form.
        placeId = getIntent().getStringExtra("placeId");
        setTitle();

        mData = new ArrayList<PlaceEvaluateEntity>();
        mAdapter = new PlaceEvaluteListAdapter(mData, mActivity);

        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list_view);
        mPullToRefreshListView.setAdapter(mAdapter);
        // BOTH enables pull-down (reload) and pull-up (next page), and both are routed to this
        // activity through OnRefreshListener2.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setOnRefreshListener(this);
        mPullToRefreshListView.setOnItemClickListener(this);
        // Sets the labels of the start (top) layout only; the end layout's labels are toggled by
        // onPullDownToRefresh and handleMessage.
        mPullToRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel(getString(R.string.up_to_load));
        mPullToRefreshListView.getLoadingLayoutProxy(true, false).setRefreshingLabel(getString(R.string.loading));
        mPullToRefreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel(getString(R.string.release_to_load));
        mLlNullList = (LinearLayout) findViewById(R.id.ll_null_list);
        mTvNullList = (TextView) findViewById(R.id.tv_null_list);
        // Text for the empty view, which is shown only when a response leaves mData with no rows.
        mTvNullList.setText("暂无评价");
        // Main-thread Handler with this activity as Callback, used to post REFRESHFINISH and
        // VIS_LIST from the response listener.
        handler = new Handler(this);
    }

    @Override
    protected void bindData() {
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

        // Page and place id are written on each call, so a reload sends page 1 and every page
        // targets the place from the intent.
        mBean.setPage("" + mPageNum);
        mBean.setPlace_id(placeId);
        JsonObjectParamsRequest request = new JsonObjectParamsRequest("https://app.example/api", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                dismissProgressDialog();
                // Both indicators stop before the status check, so a failed response also ends the
                // spinner.
                mPullToRefreshListView.onRefreshComplete();
                // Parses the response into HeaderData first, only for the status code and message;
                // the full list type is parsed only when the code is 1.
                HeaderData header = JSON.parseObject(response.toString(), HeaderData.class);
                if (header.getResCode() != 1) {
                    Api.toastMsg(mActivity, header.getResMsg());
                    return;
                }

                PlaceEvaluateListData data = JSON.parseObject(response.toString(), PlaceEvaluateListData.class);
                // Page one (first load or pull-down) replaces the rows; later pages add to them.
                if (mPageNum == 1)
                    mData.clear();
                mData.addAll(data.getResData().getData());
                mAdapter.notifyDataSetChanged();
                // The empty view is shown through the handler only when it is hidden and there are
                // no rows, and hidden once rows exist.
                if (mLlNullList.getVisibility() == View.GONE && mData.isEmpty()) {
                    handler.sendEmptyMessage(VIS_LIST);
                } else if (!mData.isEmpty()) {
                    mLlNullList.setVisibility(View.GONE);
                }

                // Here the count arrives as a string and is parsed to an int before it is compared
                // with the page number: with a count of "2", page 1 advances mPageNum to 2 and
                // page 2 posts REFRESHFINISH.
                if (mPageNum >= Integer.parseInt(data.getResData().getCount())) {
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
        // Shows the selected position as a toast, so position 4 shows "4".
        Api.toastMsg(mActivity, position + "");
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resets paging so the next response clears and refills from page one, and pull-up may
        // request again.
        mPageNum = 1;
        refreshIsBottom = false;
        // Restores the end-layout labels that handleMessage set to the bottom text.
        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_load));
        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.loading));
        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.release_to_load));
        requestData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Once the last page has loaded, no request is sent; the message just closes the pull-up
        // indicator and reapplies the bottom labels.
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
                // Closes the indicator, marks the bottom, and sets all three end-layout labels to
                // the bottom text until a pull-down resets them.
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
        // Returning false lets the Handler's default handleMessage also run, which does nothing
        // for this plain Handler.
        return false;
    }

    @Override
    public void onClick(View v) {
        // Compares view ids and handles only the right-hand title text.
        if (v.getId() == mTvSubmit.getId()) {
            // An empty stored user id means no one is logged in, so the login screen opens instead
            // of the form.
            if (Api.isNullOrEmpty(UserUtil.with().getID(mActivity))) {
                Intent intent = new Intent(mActivity, LoginActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(mActivity, EvaluateActivity.class);
                // The form receives a fixed code and the place id taken from this page's intent.
                intent.putExtra("code", "1046");
                intent.putExtra("placeId", placeId);
                startActivity(intent);
            }
        }
    }
}
