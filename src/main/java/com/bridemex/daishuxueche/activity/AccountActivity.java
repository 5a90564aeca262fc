/*
 * Loads and lists the user's account details. bindData posts the user's id, mobile and password
 * with the code 1063, then checks the reply's header. A Handler passes the result back: a success
 * code hands the raw JSON to handleMessage, which parses it into AccountData and fills the list
 * adapter, and any other code shows the server's message as a toast.
 */
package com.bridemex.daishuxueche.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.bridemex.daishuxueche.R;
import com.bridemex.daishuxueche.adapter.AccountDetailListAdapter;
import com.bridemex.daishuxueche.bean.AccountData;
import com.bridemex.daishuxueche.bean.HeaderData;
import com.bridemex.daishuxueche.bean.UserBean;
import com.bridemex.daishuxueche.network.JsonObjectParamsRequest;
import com.bridemex.daishuxueche.util.Api;
import com.bridemex.daishuxueche.util.UserUtil;

import org.json.JSONObject;

/**
 * description：账户明细
 */
public class AccountActivity extends AbsHasStatusBarActivity implements Handler.Callback {

    private UserBean bean;

    private AccountDetailListAdapter mAdapter;
    private ListView listView;
    private TextView mTitle;
    private TextView mBalance;

    private AccountData mData;

    /**
     * Created when the activity object is built on the main thread, so handleMessage runs there
     * and can touch the list views.
     */
    private Handler handler=new Handler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
    }

    @Override
    protected void initView() {
        mTitle= (TextView) findViewById(R.id.tv_common_title);
        mTitle.setText("账户明细");
        findViewById(R.id.ll_right).setVisibility(View.INVISIBLE);
        mBalance= (TextView) findViewById(R.id.tv_balance);
        listView= (ListView) findViewById(R.id.listview);
        // The adapter starts with no data and is filled only when a successful reply arrives.
        mAdapter = new AccountDetailListAdapter(mActivity,null);
        listView.setAdapter(mAdapter);
    }

    @Override
    protected void bindData() {
        requestData();
    }

    private void requestData() {
        showProgressDialog();
        // The user fields are read from UserUtil on each request, and Api.getPostParams turns the
        // bean into the POST body.
        bean = new UserBean("1063", UserUtil.with().getID(mActivity),UserUtil.with().getMobile(mActivity), UserUtil.with().getPwd(mActivity));
        JsonObjectParamsRequest request = new JsonObjectParamsRequest("https://app.drivingschool.example/api",
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(final JSONObject response) {
                        dismissProgressDialog();
                        // Only the header is parsed first; resCode 1 is the single success value,
                        // and every other code takes the error path.
                        HeaderData data = JSON.parseObject(response.toString(), HeaderData.class);
                        // what=1 carries the full response text for a second, typed parse, while
                        // what=2 carries the server's message text.
                        Message msg = new Message();
                        msg.arg1 = 1;
                        if (data.getResCode() != 1) {
                            msg.what = 2;
                            msg.obj = data.getResMsg();
                        } else {
                            msg.what = 1;
                            msg.obj = response.toString();
                        }
                        handler.sendMessage(msg);
                    }
                }, errorListener(), Api.getPostParams(bean), Request.Method.POST);
        sendRequest(request);
    }

    @Override
    public void onEventMainThread(Object evt) {

    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            case 1:
                // The same response text is parsed again as AccountData, and its resData list
                // replaces the adapter's data before the list is refreshed.
                mData= JSON.parseObject((String) msg.obj, AccountData.class);
                mAdapter.setmData(mData.getResData());
                mAdapter.notifyDataSetChanged();
                break;
            case 2:
                Api.toastMsg(mActivity, (String) msg.obj);
                break;
        }
        // Returning false lets Handler call its own handleMessage as well, which does nothing for
        // a plain Handler.
        return false;
    }
}
