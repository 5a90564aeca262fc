/*
 * Shows a list of practice entries for one subject and model, read from the launching Intent, and
 * opens ExamActivity for the tapped entry. initView reads the Intent extras and wires the list,
 * then bindData calls requestData, which fills mData from an ACache entry or from a POST request
 * whose JSON reply is then cached under the same key. The adapter wraps mData, so new entries are
 * appended to that list and the adapter is told to refresh. The last row opens a different exam
 * mode than the other rows.
 */
package com.bridemex.daishuxueche.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.bridemex.daishuxueche.R;
import com.bridemex.daishuxueche.adapter.LxListAdapter;
import com.bridemex.daishuxueche.bean.HeaderData;
import com.bridemex.daishuxueche.bean.LxlistData;
import com.bridemex.daishuxueche.bean.RequestBean;
import com.bridemex.daishuxueche.network.JsonObjectParamsRequest;
import com.bridemex.daishuxueche.util.ACache;
import com.bridemex.daishuxueche.util.Api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LxListActivity extends AbsHasStatusBarActivity implements View.OnClickListener{
    private TextView mTitle;
    private RequestBean mBean;
    private String subjectId;
    private String modelId;
    private String subjectModelId;
    private String countKey;
    private List<LxlistData.DataEntity> mData;
    private LxListAdapter mAdapter;
    private ListView mListView;
    public static final String TAG="LxListActivity";
    private ACache mAcache;
    private String title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lxlist);
    }

    @Override
    protected void initView() {
        mAcache = ACache.get(mActivity);
        mTitle=(TextView)findViewById(R.id.tv_common_title);
        title=getIntent().getStringExtra("title");
        mTitle.setText(title);
        subjectId=getIntent().getStringExtra("subjectId");
        modelId=getIntent().getStringExtra("modelId");
        subjectModelId=getIntent().getStringExtra("subjectModelId");
        countKey=getIntent().getStringExtra("countKey");
        mData=new ArrayList<>();
        mListView=(ListView)findViewById(R.id.listview);
        // Only "1009" and "1011" create an adapter; the flag passed is true for the first and
        // false for the second.
        if("1009".equals(subjectModelId)) {
            mAdapter = new LxListAdapter(mData,mActivity, true);
        }else if("1011".equals(subjectModelId)){
            mAdapter = new LxListAdapter(mData,mActivity, false);
        }
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent=new Intent(mActivity,ExamActivity.class);
                intent.putExtra("countKey",countKey);
                // The last row opens a whole-subject exam: examSubject 0, model 1, and a dataKey
                // built from subjectId and modelId instead of a chapter id. With five rows,
                // position 4 takes this branch.
                if(position==mData.size()-1){
                    intent.putExtra("examSubject",0);
                    intent.putExtra("title",title);
                    intent.putExtra("subjectId",subjectId);
                    intent.putExtra("modelId",modelId);
                    intent.putExtra("model",1);
                    // the last item reuses the Ke1ke4Fragment data key
                    intent.putExtra("dataKey","Ke1ke4Fragment"+subjectId+modelId);

                }else{
                    // Other rows pass examSubject as position+1, so row 0 sends 1. They also
                    // replace the list's code with its paired chapter code, 1011 with 1012 and
                    // 1009 with 1010, and pass the row's chapter id.
                    intent.putExtra("examSubject",position+1);
                    intent.putExtra("title",mData.get(position).getName());
                    intent.putExtra("subjectId",subjectId);
                    intent.putExtra("modelId",modelId);
                    if ("1011".equals(subjectModelId)) {
                        intent.putExtra("subjectModelId","1012");
                    }else if("1009".equals(subjectModelId)) {
                        intent.putExtra("subjectModelId","1010");
                    }
                    intent.putExtra("chapterId",mData.get(position).getChapter_id());
                }
                startActivity(intent);
            }
        });
    }

    @Override
    protected void bindData() {
        requestData();
    }

    @Override
    public void onEventMainThread(Object event) {

    }

    @Override
    public void onClick(View view) {

    }

    public void requestData() {
        showProgressDialog();
        // The cache key joins TAG, subjectId, modelId and subjectModelId, the same key written in
        // onResponse. Each combination of subject, model and list type is therefore cached
        // separately.
        String dataStr=mAcache.getAsString(TAG+subjectId+modelId+subjectModelId);

        if(!(Api.isNullOrEmpty(dataStr))) {
            dismissProgressDialog();
            // A cache hit skips the network entirely. The stored text is the whole response, so it
            // parses as LxlistData just like a fresh reply.
            mData.addAll(JSON.parseObject(dataStr, LxlistData.class).getResData());
            mAdapter.notifyDataSetChanged();
        }else {
            // The request body carries subjectModelId with the subject and model ids and is sent
            // as POST parameters.
            mBean=new RequestBean(subjectModelId);
            mBean.setSubject_id(subjectId);
            mBean.setModel_id(modelId);
            sendRequest(new JsonObjectParamsRequest("https://app.drivingschool.example/api",
                    new Response.Listener<JSONObject>() {
                        public void onResponse(JSONObject jsonObject) {

                            dismissProgressDialog();
                            HeaderData headerData = JSON.parseObject(jsonObject.toString(), HeaderData.class);

                            // A resCode other than 1 only shows the server's message, and the list
                            // stays unchanged.
                            if (headerData.getResCode() != 1) {

                                Api.toastMsg(mActivity, headerData.getResMsg());
                            } else {
                                final LxlistData data = JSON.parseObject(jsonObject.toString(), LxlistData.class);
                                // Only a non-empty result is appended and cached, so an empty
                                // reply is fetched again the next time this list opens.
                                if (!(Api.isNullOrEmpty(data.getResData()))) {
                                    mData.addAll(data.getResData());
                                    mAcache.put(TAG + subjectId + modelId + subjectModelId, jsonObject.toString());
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }, errorListener(),
                    Api.getPostParams(mBean),Request.Method.POST));
        }

    }
}
