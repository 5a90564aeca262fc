/*
 * Shows the user's notices in a list. The list is fetched by a POST carrying code "1064", and
 * tapping a row sends a "1065" request for that row before its detail opens. Both network
 * callbacks post a Message to a Handler. arg1 tells which request replied (1 for the list, 2 for
 * the tapped item) and what separates success (1) from failure (0), so parsing into NoticeListData
 * or NoticeDetailData and all view updates happen in handleMessage. The tapped position and mData
 * are kept between the tap, the reply and the local read-flag update. On pause it sends an event
 * saying whether any notice is still unread.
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
import com.bridemex.daishuxueche.AppManager;
import com.bridemex.daishuxueche.R;
import com.bridemex.daishuxueche.adapter.NoticeListAdapter;
import com.bridemex.daishuxueche.bean.HeaderData;
import com.bridemex.daishuxueche.bean.NoticeDetailData;
import com.bridemex.daishuxueche.bean.NoticeListData;
import com.bridemex.daishuxueche.bean.UserBean;
import com.bridemex.daishuxueche.network.JsonObjectParamsRequest;
import com.bridemex.daishuxueche.util.Api;
import com.bridemex.daishuxueche.util.UserUtil;

import org.json.JSONObject;

public class NoticeListActivity extends AbsHasStatusBarActivity implements Handler.Callback{

    public static final String TAG = "NoticeListActivity";

    private TextView mTitle;
    private ListView mListView;
    private LinearLayout mLlNullList;
    private TextView mTvNullList;

    private NoticeListAdapter mAdapter;
    private NoticeListData mData;
    /**
     * Both requests share this bean. requestData and setNoticeRead each overwrite its code before
     * sending, so the bean carries the code of the current call.
     */
    private UserBean mBean = new UserBean("1064");
    /**
     * Holds the position of the last tapped row. handleMessage reads it again when that tap's
     * reply arrives, so it must still index into mData at that point.
     */
    private int  selectItem=0;

    private Handler handler = new Handler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
    }

    @Override
    protected void initView() {
        mTitle = (TextView) findViewById(R.id.tv_common_title);
        mTitle.setText("消息列表");

        mListView = (ListView) findViewById(R.id.listview);
        // mData is still null here; the adapter only receives real rows later, through setmData in
        // handleMessage.
        mAdapter = new NoticeListAdapter(mActivity, mData);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem=position;
                // Taps made before the list reply has been parsed are ignored, since setNoticeRead
                // indexes into mData.
                if (mData != null) {
                    setNoticeRead();
                }
            }
        });

        mLlNullList = (LinearLayout) findViewById(R.id.ll_null_list);
        mTvNullList = (TextView) findViewById(R.id.tv_null_list);
        mTvNullList.setText("暂无消息");
    }

    @Override
    protected void bindData() {

        // Copies the stored ID, mobile and password into the request bean only when an ID exists.
        // If the mobile or password is empty, the bean keeps its earlier value for it. Without an
        // ID, all three are sent as empty strings.
        if(!Api.isNullOrEmpty(UserUtil.with().getID(mActivity))){
            mBean.setUser_id(UserUtil.with().getID(mActivity));
            if(!Api.isNullOrEmpty(UserUtil.with().getMobile(mActivity))) {
                mBean.setMobile(UserUtil.with().getMobile(mActivity));
            }
            if(!Api.isNullOrEmpty(UserUtil.with().getPwd(mActivity))) {
                mBean.setPassword(UserUtil.with().getPwd(mActivity));
            }
        }else{
            mBean.setUser_id("");
            mBean.setMobile("");
            mBean.setPassword("");
        }

        requestData();
    }

    public void requestData(){
        showProgressDialog();

        mBean.setCode("1064");
        sendRequest(new JsonObjectParamsRequest("https://app.example/api", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                dismissProgressDialog();

                // Only the header is parsed here. On success the raw JSON string goes into msg.obj
                // and is turned into NoticeListData in handleMessage; on failure msg.obj carries
                // the server's message for the toast.
                HeaderData headerData = JSON.parseObject(response.toString(),HeaderData.class);
                Message msg = new Message();
                msg.arg1 = 1;
                if (headerData.getResCode() == 1) {
                    msg.what = 1;
                    msg.obj = response.toString();
                }else {
                    msg.what = 0;
                    msg.obj = headerData.getResMsg();
                }
                handler.sendMessage(msg);
            }
        },errorListener(), Api.getPostParams(mBean), Request.Method.POST));
    }

    public void  setNoticeRead(){
        showProgressDialog();

        mBean.setCode("1065");
        // Sends the sendno of the tapped row, so this must only run once mData holds a row at
        // selectItem.
        mBean.setSendno(mData.getResData().get(selectItem).getSendno());
        sendRequest(new JsonObjectParamsRequest("https://app.example/api", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                dismissProgressDialog();

                HeaderData headerData = JSON.parseObject(response.toString(),HeaderData.class);
                Message msg = new Message();
                msg.arg1 = 2;
                if (headerData.getResCode() == 1) {
                    msg.what = 1;
                    msg.obj = response.toString();
                }else {
                    msg.what = 0;
                    msg.obj = headerData.getResMsg();
                }
                handler.sendMessage(msg);

            }
        },errorListener(), Api.getPostParams(mBean), Request.Method.POST));
    }

    @Override
    public void onEventMainThread(Object e) {

    }

    @Override
    protected void onDestroy() {
        // When AppManager reports no HomeActivity, this starts one in a new task with CLEAR_TOP,
        // so leaving this list returns the user to a home screen.
        if(!AppManager.getAppManager().isActivityExists(HomeActivity.class)){
            Intent intent = new Intent(mActivity, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        super.onDestroy();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0://请求失败
                Api.toastMsg(mActivity, (String) msg.obj);
                break;
            case 1://请求成功
                // arg1 says which request replied: 1 is the list load, 2 is the reply to a tapped
                // notice.
                switch (msg.arg1) {
                    case 1:
                        mData = JSON.parseObject((String) msg.obj, NoticeListData.class);
                        // A missing or empty list shows the empty-state layout instead of filling
                        // the adapter.
                        if (mData != null && !mData.getResData().isEmpty() ) {
                            mListView.setVisibility(View.VISIBLE);
                            mAdapter.setmData(mData);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            mLlNullList.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 2:
                        // A row with a msg_url opens that page in WebViewActivity. Otherwise the
                        // reply body is parsed as NoticeDetailData, and its title, creation time
                        // and content are passed to NoticeDetailActivity.
                        if(!Api.isNullOrEmpty(mData.getResData().get(selectItem).getMsg_url())) {
                            Intent intent = new Intent(mActivity, WebViewActivity.class);
                            intent.putExtra("title", "消息详情");
                            intent.putExtra("KEY_WEB_URL", mData.getResData().get(selectItem).getMsg_url());
                            startActivity(intent);
                        }else{
                            NoticeDetailData noticeDetailData=JSON.parseObject((String) msg.obj, NoticeDetailData.class);

                            Intent intent = new Intent(mActivity, NoticeDetailActivity.class);
                            intent.putExtra("msgTitle",noticeDetailData.getResData().getMsg_title());
                            intent.putExtra("msgTime",noticeDetailData.getResData().getCreate_time());
                            intent.putExtra("msgContent",noticeDetailData.getResData().getMsg_content());
                            startActivity(intent);
                        }
                        // Marks the row as read locally (is_read 1) and redraws, but only when
                        // mData is present and a user ID is stored.
                        if(!Api.isNullOrEmpty(mData)&&!Api.isNullOrEmpty(UserUtil.with().getID(mActivity)) ) {
                            mData.getResData().get(selectItem).setIs_read(1);
                            mAdapter.notifyDataSetChanged();
                        }
                        break;
                }
                break;
        }
        return false;
    }

    @Override
    protected void onPause() {

        if(mData!=null) {
            int i;
            // Looks for any row with is_read 2 (unread). Example: flags [1,2,1] break at i=1 and
            // send 2, while flags [1,1,1] run to i=3, which equals the size, so 1 is sent. An
            // empty list also ends with i=0 equal to its size and sends 1.
            for (i = 0; i < mData.getResData().size(); i++) {
                if (mData.getResData().get(i).getIs_read() == 2) {
                    //未读
                    sendEvent("EVT_NOTICE_ISREAD", 2, "");
                    break;
                }
            }

            if(i>=mData.getResData().size()){
                //已阅读
                sendEvent("EVT_NOTICE_ISREAD", 1, "");
            }
        }
        super.onPause();
    }
}
