/*
 * Lists class types for one city and opens a detail or upgrade screen when a row is tapped.
 * bindData sets the title from the global App.areaType and posts a request carrying that area
 * type, the city id from the launching intent and the logged-in user's id and mobile. The response
 * listener stores the parsed data and hands a message to a Handler; handleMessage then either
 * toasts the error or calls loadData, which inflates one row per entry. Result codes 2 and 3
 * coming back from the child screens are passed up and close this screen. onDestroy resets the
 * shared App fields.
 */
package com.bridemex.daishuxueche.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.bridemex.daishuxueche.App;
import com.bridemex.daishuxueche.R;
import com.bridemex.daishuxueche.bean.ClassListBean;
import com.bridemex.daishuxueche.bean.ClassListData;
import com.bridemex.daishuxueche.bean.HeaderData;
import com.bridemex.daishuxueche.network.JsonObjectParamsRequest;
import com.bridemex.daishuxueche.util.Api;
import com.bridemex.daishuxueche.util.UserUtil;
import com.bridemex.daishuxueche.viewholder.ClassTypeViewHolder;
import com.koushikdutta.ion.Ion;

import org.json.JSONObject;

public class ClassListActivity extends AbsHasStatusBarActivity implements View.OnClickListener, Handler.Callback {
    public final String TAG = "EmptyActivity";
    private ClassListBean mBean;
    private ClassListData mData;
    private LinearLayout mLlContainer;
    private TextView mTitle;
    private Handler handler;
    /**
     * Read from the intent in initView and forwarded unchanged to the package detail screen and to
     * the request.
     */
    private String cityId;
    private String schoolName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_list);

    }

    @Override
    protected void initView() {
        schoolName = getIntent().getStringExtra("schoolName");
        cityId = getIntent().getStringExtra("cityId");
        mTitle = (TextView) findViewById(R.id.tv_common_title);
        mLlContainer = (LinearLayout) findViewById(R.id.ll_container);
        // Built with this activity as its callback, so messages from the response listener end up
        // in handleMessage on the looper of the thread that ran initView.
        handler = new Handler(this);
    }

    @Override
    protected void bindData() {
        // Sets 0 as the default result, so the caller gets 0 unless onActivityResult later
        // replaces it with 2 or 3.
        setResult(0);
        // Area type 1 selects the local title. Every other value, including the reset value 0,
        // selects the non-local one.
        if (App.areaType == 1) {
            mTitle.setText("本地班型");
        } else {
            mTitle.setText("外地班型");
        }
        requestData();
    }

    private void requestData() {
        showProgressDialog();
        mBean = new ClassListBean("1067", App.areaType + "", cityId);
        // A user with no stored id is sent as empty strings for both id and mobile, never as null.
        if (!Api.isNullOrEmpty(UserUtil.with().getID(mActivity))) {
            mBean.setUser_id(UserUtil.with().getID(mActivity));
            mBean.setMobile(UserUtil.with().getMobile(mActivity));
        } else {
            mBean.setUser_id("");
            mBean.setMobile("");
        }
        JsonObjectParamsRequest request = new JsonObjectParamsRequest("https://app.school.example/api",
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        dismissProgressDialog();
                        HeaderData headerData = JSON.parseObject(response.toString(), HeaderData.class);
                        // Success is signalled by what 1, with the data left in mData. Failure is
                        // signalled by what 0, with the server message carried in obj.
                        Message msg = new Message();
                        if (headerData.getResCode() == 1) {
                            mData = JSON.parseObject(response.toString(), ClassListData.class);
                            msg.what = 1;
                        } else {
                            msg.what = 0;
                            msg.obj = headerData.getResMsg();
                        }
                        handler.sendMessage(msg);
                    }
                }, errorListener(), Api.getPostParams(mBean), Request.Method.POST);

        sendRequest(request);
    }

    @Override
    public void onEventMainThread(Object object) {

    }

    @Override
    public void onClick(View v) {

    }

    private void loadData() {
        // Does nothing when the data or its entry list is null or empty, so any rows already shown
        // stay on screen.
        if (mData != null && mData.getResData() != null && !mData.getResData().isEmpty()) {
            // One holder is reused for all rows. assignViews rebinds it to each newly inflated
            // layout, and the row is filled before the next iteration rebinds it.
            ClassTypeViewHolder holder = new ClassTypeViewHolder();
            LinearLayout layout = null;
            LayoutInflater inflater = LayoutInflater.from(mActivity);
            // Clearing first means a reload replaces the rows instead of adding to them.
            mLlContainer.removeAllViews();
            for (int i = 0; i < mData.getResData().size(); i++) {
                layout = (LinearLayout) inflater.inflate(R.layout.item_class_type, null);
                holder.assignViews(layout);
                if (!Api.isNullOrEmpty(mData.getResData().get(i).getImg()))
                    Ion.with(holder.avatar).error(R.mipmap.placeholder).load(mData.getResData().get(i).getImg());
                if (!Api.isNullOrEmpty(mData.getResData().get(i).getModel_sub_title()))
                    holder.title.setText(mData.getResData().get(i).getModel_sub_title());
                if (!Api.isNullOrEmpty(mData.getResData().get(i).getPrice()))
                    holder.price.setText("¥" + mData.getResData().get(i).getPrice() + "元");
                if (!Api.isNullOrEmpty(mData.getResData().get(i).getPromise())) {
                    // The promise text is split on literal semicolons. For example, a;b;c;d;e
                    // gives five parts, and only a to d are shown because j stops at 4.
                    String[] describes = mData.getResData().get(i).getPromise().split("\\;");
                    for (int j = 0; j < describes.length && j < 4; j++) {
                        holder.describes.get(j).setText(describes[j]);
                    }
                }
                // The click handler reads mData at click time, so it indexes whatever data is
                // current when the row is tapped.
                final int fi = i;
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Upgrade type 1 opens the upgrade screen with request code 17. Any other
                        // value opens the package detail screen with code 11 and also passes the
                        // city and school name.
                        if (mData.getResData().get(fi).getUpgrade_type() == 1){
                            Intent intent = new Intent(mActivity, UpdateClassTypeActivity.class);
                            intent.putExtra("classId", mData.getResData().get(fi).getClass_id());
                            startActivityForResult(intent, 17);
                        } else {
                            Intent intent = new Intent(mActivity, PackageDetaileActivity.class);
                            intent.putExtra("classId", mData.getResData().get(fi).getClass_id());
                            intent.putExtra("cityId", cityId);
                            intent.putExtra("schoolName", schoolName);
                            startActivityForResult(intent, 11);
                        }
                    }
                });
                // Adding at index i keeps rows in the same order as the entries.
                mLlContainer.addView(layout, i);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, not the request code, so a 2 or 3 from either child
        // screen closes this one with the same code.
        switch (resultCode) {
            case 2:
                setResult(2);
                finish();
                break;
            case 3:
                setResult(3);
                finish();
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // 错误信息
                Api.toastMsg(mActivity, (String) msg.obj);
                break;
            case 1:
                loadData();
                break;
        }
        // Returning false lets Handler also run its own handleMessage after this callback.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // These shared values are cleared when this screen is destroyed, so a later screen that
        // opens it must set areaType again.
        App.areaType = 0;
        App.placeId = "";
        App.enterWay = false;
    }

}
