/*
 * Shows a list screen filled by one POST request. initView creates an empty backing list and hands
 * it to the adapter, and bindData starts requestData, whose listener appends the server's entries
 * to that same list and refreshes the adapter. The response is parsed twice, once for its status
 * header and once for its entries. initView must have run before a response arrives, because the
 * listener uses mData and mAdapter.
 */
package com.bridemex.daishuxueche.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.bridemex.daishuxueche.R;
import com.bridemex.daishuxueche.adapter.BkxzListAdapter;
import com.bridemex.daishuxueche.bean.BkxzData;
import com.bridemex.daishuxueche.bean.HeaderData;
import com.bridemex.daishuxueche.bean.RequestBean;
import com.bridemex.daishuxueche.network.JsonObjectParamsRequest;
import com.bridemex.daishuxueche.util.Api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BkxzActivity extends AbsHasStatusBarActivity {
    public final String TAG=BkxzActivity.class.getSimpleName();
    private TextView mTitle;
    /**
     * The adapter holds this same list by reference, so it only shows new items after addAll
     * followed by notifyDataSetChanged.
     */
    private List<BkxzData.DataEntity> mData;
    private BkxzListAdapter mAdapter;
    private ListView mListView;
    private RequestBean mBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bkxz);

    }

    @Override
    protected void initView() {
        mTitle=(TextView) findViewById(R.id.tv_common_title);
        mTitle.setText("报考须知");
        mData=new ArrayList<BkxzData.DataEntity>();
        mListView=(ListView)findViewById(R.id.listview);
        mAdapter=new BkxzListAdapter(mData,mActivity);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void bindData() {
        requestData();
    }


    public void requestData(){
        showProgressDialog();
        mBean=new RequestBean("1006");
        JsonObjectParamsRequest request = new JsonObjectParamsRequest("https://app.school.example/api",
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        dismissProgressDialog();
                        HeaderData headerData= JSON.parseObject(response.toString(), HeaderData.class);
                        // Any result code other than 1 counts as failure: the server message is
                        // toasted and the list stays as it was.
                        if(headerData.getResCode()!=1){
                            Api.toastMsg(mActivity,headerData.getResMsg());
                        }else{
                            BkxzData bkxzData=JSON.parseObject(response.toString(),BkxzData.class);
                            // A null or empty entry list leaves the screen untouched. Otherwise
                            // entries are appended rather than replaced, so calling requestData
                            // again would add the same entries a second time.
                            if(!Api.isNullOrEmpty(bkxzData.getResData())){
                                mData.addAll(bkxzData.getResData());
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
