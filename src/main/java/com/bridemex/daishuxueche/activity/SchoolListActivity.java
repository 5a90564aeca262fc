/*
 * Shows a paged list of training grounds fetched by POST and lets the user open one of them.
 * initView reads the intent extras and connects the pull-to-refresh list to an adapter over mData.
 * bindData applies the optional code and requests the first page. requestData sends mBean with the
 * current mPageNum; its response callback replaces or appends rows, then either raises mPageNum
 * or, on the last page, posts REFRESHFINISH, which handleMessage turns into refreshIsBottom so
 * later pull-ups stop requesting. A pull-down resets to page 1, and result codes 2 and 3 from the
 * detail screen are passed back to this screen's caller.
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
import com.bridemex.daishuxueche.App;
import com.bridemex.daishuxueche.R;
import com.bridemex.daishuxueche.adapter.SchoolListAdapter;
import com.bridemex.daishuxueche.bean.Citys;
import com.bridemex.daishuxueche.bean.HeaderData;
import com.bridemex.daishuxueche.bean.PageListBean;
import com.bridemex.daishuxueche.bean.SchoolListData;
import com.bridemex.daishuxueche.network.JsonObjectParamsRequest;
import com.bridemex.daishuxueche.util.Api;
import com.bridemex.daishuxueche.util.BaiduLocationOption;
import com.bridemex.daishuxueche.util.ShowDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 名称：学校列表<br>
 * 功能：显示学校列表<br>
 */

public class SchoolListActivity extends AbsHasStatusBarActivity implements PullToRefreshBase.OnRefreshListener2<ListView>,
        AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener,
        Handler.Callback {

    public static final String TAG = "SchoolListActivity";
    /**
     * Message codes for handleMessage: REFRESHFINISH marks that the last page has loaded, and
     * VIS_LIST shows the empty-list hint.
     */
    private static final int REFRESHFINISH = 1; //刷新完成
    private static final int VIS_LIST = 2; //显示空列表提示

    private PullToRefreshListView mPullToRefreshListView;
    private LinearLayout mLlNullList; //没有课程显示View
    private TextView mTvNullList; //没有课程显示
    private TextView mTitle;//标题

    private SchoolListAdapter mAdapter;
    private List<SchoolListData.ResDataEntity.DataEntity> mData;

    /**
     * Next page to request. It starts at 1, is reset to 1 on pull-down and goes up by one after
     * each loaded page that is not the last.
     */
    private int mPageNum = 1; //获取列表的页面值
    /**
     * Set once the last page has loaded, so a pull-up only ends the refresh animation instead of
     * sending a request; a pull-down clears it.
     */
    private boolean refreshIsBottom = false; //列表是否加载到了最底部
    /**
     * Built when the activity is constructed, so it keeps the city id and latitude/longitude held
     * at that moment. Afterwards only the page and, in bindData, the code are changed.
     */
    private PageListBean mBean = new PageListBean("1002", Citys.getIntance().getPosition().getCity_id()
            , mPageNum + "", BaiduLocationOption.lat + "", BaiduLocationOption.lng + "");
    private String code = "";
    private Handler handler;
    private String classId ,cityId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_school);
    }

    @Override
    protected void initView() {
        // classId and cityId are not part of the request; they are only forwarded to the detail
        // screen in onItemClick.
        code = getIntent().getStringExtra("code");
        classId = getIntent().getStringExtra("classId");
        cityId = getIntent().getStringExtra("cityId");

        mTitle = (TextView) findViewById(R.id.tv_common_title);
        // The title depends on App.areaType: 1 and 2 pick the local and non-local texts, and any
        // other value picks the nearby-school title.
        switch (App.areaType) {
            case 1:
                mTitle.setText(getResources().getString(R.string.local_text));
                break;
            case 2:
                mTitle.setText(getResources().getString(R.string.nonlocal_text));
                break;
            default:
                mTitle.setText(getResources().getString(R.string.title_near_school));
                break;
        }

        mData = new ArrayList<>();
        mAdapter = new SchoolListAdapter(mData, mActivity);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list_view);
        mPullToRefreshListView.setAdapter(mAdapter);
        // BOTH enables pull-down, which reloads from page 1, and pull-up, which loads the next
        // page.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setOnRefreshListener(this);
        mPullToRefreshListView.setOnItemClickListener(this);
        // These calls set labels on the start-side loading layout. The end-side labels are set in
        // onPullDownToRefresh and replaced with bottom_pull in handleMessage.
        mPullToRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel(getString(R.string.up_to_load));
        mPullToRefreshListView.getLoadingLayoutProxy(true, false).setRefreshingLabel(getString(R.string.loading));
        mPullToRefreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel(getString(R.string.release_to_load));
        // Result 0 is what the caller gets unless onActivityResult replaces it with 2 or 3.
        setResult(0);

        mLlNullList = (LinearLayout) findViewById(R.id.ll_null_list);
        mTvNullList = (TextView) findViewById(R.id.tv_null_list);

        handler = new Handler(this);

    }

    @Override
    protected void bindData() {
        if (getIntent().getBooleanExtra("displayDialog", false)) {
            ShowDialog.getInstance().alert(mActivity, "温馨提示", "请选择合适的训练场,进行报名！", "我知道了", null);
        }
        // The code extra replaces the bean's initial "1002" only when it is present and non-empty.
        if (!Api.isNullOrEmpty(code)) {
            mBean.setCode(code);
        }
        requestData();
    }


    public void requestData() {
        showProgressDialog();
        // The page is written into the bean on every call, so each request carries the current
        // mPageNum.
        mBean.setPage("" + mPageNum);
        sendRequest(new JsonObjectParamsRequest("https://app.example/api",
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        //停止刷新
                        dismissProgressDialog();
                        mPullToRefreshListView.onRefreshComplete();

                        HeaderData headerData = JSON.parseObject(response.toString(),
                                HeaderData.class);

                        // Any result code other than 1 shows the server message and empties the
                        // whole list, even while a later page was loading.
                        if (headerData.getResCode() != 1) {
                            Api.toastMsg(mActivity, headerData.getResMsg());
                            mData.clear();
                            mAdapter.notifyDataSetChanged();
                        } else {
                            SchoolListData data = JSON.parseObject(response.toString(),
                                    SchoolListData.class);

                            // Page 1 (first load or pull-down) replaces the rows, and later pages
                            // are appended.
                            if (mPageNum == 1) mData.clear();
                            mData.addAll(data.getResData().getData());
                            mAdapter.notifyDataSetChanged();

                            // The GONE check posts the hint only once; data that arrives later hides it.
                            if (mLlNullList.getVisibility() == View.GONE && mData.isEmpty()) {
                                //显示空列表提示
                                handler.sendEmptyMessage(VIS_LIST);
                            } else if (!mData.isEmpty()) {
                                mLlNullList.setVisibility(View.GONE);
                            }

                            // count is parsed as a decimal integer and treated as the last page
                            // number. With count "3", pages 1 and 2 raise mPageNum to 2 and then
                            // 3, and page 3 posts REFRESHFINISH without raising it.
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
        // Position 0 of the list is the header added by the pull-to-refresh view, so list position
        // 3 maps to mData index 2. A tap on the header gives -1 and is ignored.
        position = position - 1;
        if (position >= 0) {
            //打开训练场详情
            Intent intent = new Intent(mActivity, SchoolDetailActivity.class);
            intent.putExtra("classId", classId);
            intent.putExtra("cityId", cityId);
            intent.putExtra("place_id", mData.get(position).getPlace_id());
            intent.putExtra("schoolName", mData.get(position).getPlace_title());
            intent.putExtra("distance", mData.get(position).getDistance());
            // onActivityResult matches request code 13 to pass the detail screen's result on.
            startActivityForResult(intent, 13);
        }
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
        // Restarts from page 1 and clears the last-page flag. The end-side labels are restored
        // here because handleMessage replaced them with bottom_pull.
        mPageNum = 1;
        refreshIsBottom = false;
        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_load));
        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.loading));
        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.release_to_load));
        requestData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // After the last page, a pull-up only completes the refresh through REFRESHFINISH and
        // sends no request.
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
                // Ends the refresh animation, marks the bottom as reached and sets all end-side
                // labels to bottom_pull.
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
        // Returning false lets the Handler also run its own handleMessage.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 13:
                switch (resultCode) {
                    // Codes 2 and 3 from the detail screen go unchanged to this screen's caller,
                    // and the list closes. Any other code leaves the list open.
                    case 2 :
                        setResult(2);
                        finish();
                        break;
                    case 3 :
                        setResult(3);
                        finish();
                        break;
                }
                break;
        }
    }
}
