/*
 * Builds a numbered list of learning steps by hand inside a LinearLayout rather than through an
 * adapter. initView sets the title, creates the empty mData list and finds the container. bindData
 * calls requestData, which posts the request; when the response's resCode is 1 it parses the same
 * JSON again as XclcData, appends its parts to mData and calls loadData. The response listener and
 * loadData use mData and mLlContainer, so initView must have run before a response arrives.
 */
package com.bridemex.daishuxueche.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.bridemex.daishuxueche.R;
import com.bridemex.daishuxueche.bean.HeaderData;
import com.bridemex.daishuxueche.bean.RequestBean;
import com.bridemex.daishuxueche.bean.XclcData;
import com.bridemex.daishuxueche.network.JsonObjectParamsRequest;
import com.bridemex.daishuxueche.util.Api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 学车流程
 */
public class XclcActivity extends AbsHasStatusBarActivity {

    public static final String TAG = "XclcActivity";

    private TextView mTitle;
    private LinearLayout mLlContainer;

    private RequestBean mBean;
    /**
     * Parts in response order, each with its own step list; this class only appends to it.
     */
    private List<XclcData.PartDataEntity> mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xclc);
    }

    @Override
    protected void initView() {
        mTitle = (TextView) findViewById(R.id.tv_common_title);

        mTitle.setText("学车流程");

        mData = new ArrayList<>();

        mLlContainer = (LinearLayout) findViewById(R.id.ll_container);
    }

    @Override
    protected void bindData() {
        requestData();
    }

    /**
     * 请求数据
     */
    public void requestData() {
        showProgressDialog();

        // Parameters come from a RequestBean built with a fixed code and are sent as POST fields
        // through Api.getPostParams.
        mBean = new RequestBean("1007");

        sendRequest(new JsonObjectParamsRequest("https://app.driving-school.example/api",
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        dismissProgressDialog();

                        HeaderData headerData = JSON.parseObject(response.toString(), HeaderData.class);
                        // Any resCode other than 1 shows resMsg as a toast and draws nothing.
                        if (headerData.getResCode() != 1) {
                            Api.toastMsg(mActivity, headerData.getResMsg());
                        } else {
                            XclcData xclcData = JSON.parseObject(response.toString(), XclcData.class);
                            // A null or empty resData adds nothing; loadData still runs and adds
                            // no rows.
                            if (!Api.isNullOrEmpty(xclcData.getResData())) {
                                mData.addAll(xclcData.getResData());
                            }

                            loadData();
                        }
                    }
                }, errorListener(), Api.getPostParams(mBean), Request.Method.POST));
    }

    /**
     * 填充数据
     */
    private void loadData() {
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        // One holder serves every row: each assign call repoints its fields at the newly inflated
        // view.
        ViewHolder viewHolder = new ViewHolder();
        LinearLayout itemView;
        // seq numbers the rows across all parts and is also the insert index in mLlContainer.
        // Example: parts with 2 and 3 steps give rows 1 to 5, with header layouts at seq 0 and 2.
        int seq = 0;
        for (int i = 0; i < mData.size(); i++) {
            for (int j = 0; j < mData.get(i).getData().size(); j++) {
                // A part's first step uses the header layout, which also carries the part title,
                // so a part with no steps adds no title either.
                if (j == 0) {
                    itemView = (LinearLayout) inflater.inflate(R.layout.item_xclc_header, null);
                    viewHolder.assignHeaderViews(itemView);

                    if (!Api.isNullOrEmpty(mData.get(i).getPart_title())){
                        viewHolder.partTitle.setText(mData.get(i).getPart_title());
                    }
                } else {
                    itemView = (LinearLayout) inflater.inflate(R.layout.item_xclc_content, null);
                    viewHolder.assignViews(itemView);
                }

                viewHolder.num.setText((seq + 1) + "");

                if (!Api.isNullOrEmpty(mData.get(i).getData().get(j).getTitle())){
                    viewHolder.title.setText(mData.get(i).getData().get(j).getTitle());
                }

                if (!Api.isNullOrEmpty(mData.get(i).getData().get(j).getContent())){
                    viewHolder.content.setText(mData.get(i).getData().get(j).getContent());
                }

                // Only the last step of the last part hides its divider.
                if (i == mData.size() -1 &&j == mData.get(i).getData().size() -1){
                    viewHolder.underLine.setVisibility(View.GONE);
                }

                mLlContainer.addView(itemView, seq);

                seq++;
            }
        }
    }

    @Override
    public void onEventMainThread(Object event) {

    }

    class ViewHolder {
        private TextView partTitle;
        private TextView num;
        private TextView title;
        private TextView content;

        private View underLine;

        private void assignViews(View contentView) {
            num = (TextView) contentView.findViewById(R.id.tv_num);
            title = (TextView) contentView.findViewById(R.id.tv_title);
            content = (TextView) contentView.findViewById(R.id.tv_content);
            underLine = contentView.findViewById(R.id.v_line1);
        }

        private void assignHeaderViews(View partView) {
            partTitle = (TextView) partView.findViewById(R.id.tv_part_title);
            num = (TextView) partView.findViewById(R.id.tv_num);
            title = (TextView) partView.findViewById(R.id.tv_title);
            content = (TextView) partView.findViewById(R.id.tv_content);
            underLine = partView.findViewById(R.id.v_line1);
        }
    }
}
