/*
 * Shows a list screen whose rows come from one POST request. initView builds an empty list shared
 * with the adapter, and bindData calls requestData, whose listener first reads the status header
 * and then, on success, parses the full body and appends its entries. initView has to run before
 * any response, since the listener writes into mData and calls mAdapter.
 */
package com.bridemex.daishuxueche.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.bridemex.daishuxueche.R;
import com.bridemex.daishuxueche.adapter.CjwtListAdapter;
import com.bridemex.daishuxueche.bean.CjwtData;
import com.bridemex.daishuxueche.bean.HeaderData;
import com.bridemex.daishuxueche.bean.RequestBean;
import com.bridemex.daishuxueche.network.JsonObjectParamsRequest;
import com.bridemex.daishuxueche.util.Api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CjwtActivity extends AbsHasStatusBarActivity {
    public final String TAG=CjwtActivity.class.getSimpleName();
    private TextView mTitle;
    /**
     * Owned by this activity but read by the adapter, which receives the same list instance in
     * initView.
     */
    private List<CjwtData.ResDataEntity> mData;
    private CjwtListAdapter mAdapter;
    private ListView mListView;
    private RequestBean mBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cjwt);
    }

    @Override
    protected void initView() {
        mTitle=(TextView) findViewById(R.id.tv_common_title);
        mTitle.setText("常见问题");
        mData=new ArrayList<CjwtData.ResDataEntity>();
        mListView=(ListView)findViewById(R.id.listview);
        mAdapter=new CjwtListAdapter(mData,mActivity);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void bindData() {
        requestData();
    }


    public void requestData(){
        showProgressDialog();
        mBean=new RequestBean("1005");
        JsonObjectParamsRequest request = new JsonObjectParamsRequest("https://app.school.example/api",
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        dismissProgressDialog();
                        HeaderData headerData= JSON.parseObject(response.toString(), HeaderData.class);
                        // A code of 1 is the only success value. Anything else toasts the server
                        // message and adds nothing.
                        if(headerData.getResCode()!=1){
                            Api.toastMsg(mActivity,headerData.getResMsg());
                        }else{
                            CjwtData cjwtData=JSON.parseObject(response.toString(),CjwtData.class);
                            // Entries are appended and never cleared, so each successful call
                            // grows the list. An empty or null result leaves it unchanged.
                            if(!Api.isNullOrEmpty(cjwtData.getResData())){
                                mData.addAll(cjwtData.getResData());
                                // The adapter's own dataSetChanged hook runs first, and then the
                                // ListView is told to redraw. Both calls happen only after mData
                                // already holds the new entries.
                                mAdapter.dataSetChanged();
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }, errorListener(), Api.getPostParams(mBean), Request.Method.POST);

        sendRequest(request);
    }


    @Override
    public void onEventMainThread(Object object) {

    }
}
