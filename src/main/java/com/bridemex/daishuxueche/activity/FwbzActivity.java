/*
 * Shows a list of service-guarantee entries fetched from the server. initView attaches an adapter
 * to an empty list, and bindData starts the single request. A successful reply's entries are added
 * to that same list, and the adapter is told to redraw.
 */
package com.bridemex.daishuxueche.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.bridemex.daishuxueche.R;
import com.bridemex.daishuxueche.adapter.FwbzListAdapter;
import com.bridemex.daishuxueche.bean.FwbzData;
import com.bridemex.daishuxueche.bean.HeaderData;
import com.bridemex.daishuxueche.bean.RequestBean;
import com.bridemex.daishuxueche.network.JsonObjectParamsRequest;
import com.bridemex.daishuxueche.util.Api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 功能描述: 服务保障
 */
public class FwbzActivity extends AbsHasStatusBarActivity {
    public final String TAG = FwbzActivity.class
            .getSimpleName();
    private TextView mTitle;
    private ListView mListView;
    /**
     * Holds a reference to mData, so adding to mData and notifying the adapter is enough to update
     * the view.
     */
    private FwbzListAdapter mAdapter;
    private List<FwbzData.DataEntity> mData;
    private RequestBean mBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same list layout as another screen. Only the title text differs.
        setContentView(R.layout.activity_bkxz);
    }

    @Override
    protected void initView() {
        mTitle = (TextView) findViewById(R.id.tv_common_title);
        mTitle.setText("服务保障");

        mData = new ArrayList<>();
        mListView = (ListView) findViewById(R.id.listview);
        mAdapter = new FwbzListAdapter(mData, mActivity);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void bindData() {
        requestData();
    }

    public void requestData() {
        showProgressDialog();
        // The request carries only a fixed code string.
        mBean = new RequestBean("1008");
        sendRequest(new JsonObjectParamsRequest("https://app.drivecoach.example/api", new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                dismissProgressDialog();
                HeaderData headerData = JSON.parseObject(response.toString(), HeaderData.class);
                // Result codes other than 1 only show the server message, and the list stays as it
                // was.
                if (headerData.getResCode() != 1) {
                    Api.toastMsg(mActivity, headerData.getResMsg());
                } else {
                    FwbzData data = JSON.parseObject(response.toString(), FwbzData.class);
                    // An empty or missing data array adds nothing. Otherwise the entries are
                    // appended to the list shared with the adapter.
                    if (!Api.isNullOrEmpty(data.getResData())) {
                        mData.addAll(data.getResData());
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        }, errorListener(), Api.getPostParams(mBean), Request.Method.POST));
    }

    @Override
    public void onEventMainThread(Object evt)
    {
    }

}
