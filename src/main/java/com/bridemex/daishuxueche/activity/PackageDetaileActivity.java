/*
 * Shows the details of one class package. The data comes from a POST with code "1043", the current
 * city from Citys and the classId passed in the Intent. The response callback parses the body into
 * mData itself, then posts a Message whose what is 1 on success or 0 on failure. handleMessage
 * then either toasts the server message or fills the views through updateViews and
 * loadFeatureService. The submit button opens one of two sign-up screens depending on
 * App.enterWay, and a result code of 2 from either is passed back to this screen's caller before
 * it finishes.
 */
package com.bridemex.daishuxueche.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.bridemex.daishuxueche.App;
import com.bridemex.daishuxueche.R;
import com.bridemex.daishuxueche.bean.Citys;
import com.bridemex.daishuxueche.bean.HeaderData;
import com.bridemex.daishuxueche.bean.PackageDetaileBean;
import com.bridemex.daishuxueche.bean.PackageDetaileData;
import com.bridemex.daishuxueche.network.JsonObjectParamsRequest;
import com.bridemex.daishuxueche.util.Api;
import com.bridemex.daishuxueche.util.UserUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PackageDetaileActivity extends AbsHasStatusBarActivity implements View.OnClickListener, Handler.Callback{

    public static final String TAG = "PackageDetaileActivity";

    private TextView mTitle;
    private ImageView mIvType;
    /**
     * The four promise lines, filled in order from the ';'-separated promise string.
     */
    private List<TextView> mTvTexts;
    /**
     * The four fee labels, filled in order from the ';'-separated fee_title string.
     */
    private List<TextView> mTvFeeTexts;
    private TextView mTvPackageTitle;
    private TextView mTvPackagePrice;
    private TextView mTvFee1;
    private TextView mTvFee2;
    private TextView mTvFee3;
    private TextView mTvFee4;
    private TextView mTvRemark;
    private LinearLayout mLlFeatureServiceContainer;
    private Button mBtnSubmit;

    private String classId;
    private String cityId;
    private String schoolName;
    /**
     * Written on the network callback and read by updateViews once the handler message arrives.
     */
    PackageDetaileData mData = null;

    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_detaile);
    }

    @Override
    protected void initView() {
        // classId feeds the detail request and both sign-up intents; cityId and schoolName are
        // only forwarded to the sign-up screens.
        classId=getIntent().getStringExtra("classId");
        cityId=getIntent().getStringExtra("cityId");
        schoolName=getIntent().getStringExtra("schoolName");

        mTitle = (TextView) findViewById(R.id.tv_common_title);
        mTitle.setText("班型详情");
        mIvType = (ImageView) findViewById(R.id.iv_type);

        mTvTexts = new ArrayList<>();
        mTvTexts.add((TextView) findViewById(R.id.tv_text1));
        mTvTexts.add((TextView) findViewById(R.id.tv_text2));
        mTvTexts.add((TextView) findViewById(R.id.tv_text3));
        mTvTexts.add((TextView) findViewById(R.id.tv_text4));
        mTvFeeTexts = new ArrayList<>();
        mTvFeeTexts.add((TextView) findViewById(R.id.tv_fee_text1));
        mTvFeeTexts.add((TextView) findViewById(R.id.tv_fee_text2));
        mTvFeeTexts.add((TextView) findViewById(R.id.tv_fee_text3));
        mTvFeeTexts.add((TextView) findViewById(R.id.tv_fee_text4));
        mTvPackageTitle = (TextView) findViewById(R.id.tv_package_title);
        mTvPackagePrice = (TextView) findViewById(R.id.tv_package_price);
        mTvFee1 = (TextView) findViewById(R.id.tv_fee1);
        mTvFee2 = (TextView) findViewById(R.id.tv_fee2);
        mTvFee3 = (TextView) findViewById(R.id.tv_fee3);
        mTvFee4 = (TextView) findViewById(R.id.tv_fee4);
        mTvRemark = (TextView) findViewById(R.id.tv_remark);
        mLlFeatureServiceContainer = (LinearLayout) findViewById(R.id.ll_feature_service_container);

        mBtnSubmit = (Button) findViewById(R.id.btn_submit);
        mBtnSubmit.setOnClickListener(this);

        // Defaults the result to 0, so the caller only sees 2 when a sign-up screen reports it
        // through onActivityResult.
        setResult(0);

        handler = new Handler(this);
    }

    @Override
    protected void bindData() {
        // An areaType of 2 swaps in the non-local icon; other values keep the layout's image.
        if (App.areaType == 2) {
            mIvType.setImageResource(R.mipmap.icon_nonlocal);
        }

        requestData();
    }

    @Override
    protected void onResume() {
        // Checked on every resume, so the button follows changes to the stored progress made while
        // another screen was on top. Only progress 1 shows it.
        if (UserUtil.with().getProgress(mActivity) != 1) {
            mBtnSubmit.setVisibility(View.GONE);
        } else {
            mBtnSubmit.setVisibility(View.VISIBLE);
        }
        super.onResume();
    }

    public void requestData() {
        showProgressDialog();
        // The city sent is the one held by Citys, not the cityId from the Intent.
        PackageDetaileBean bean = new PackageDetaileBean("1043", Citys.getIntance().getPosition().getCity_id(),classId);
        sendRequest(new JsonObjectParamsRequest("https://app.example/api", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                dismissProgressDialog();

                HeaderData headerData = JSON.parseObject(response.toString(),HeaderData.class);
                Message msg = new Message();
                // On success msg.obj stays empty because mData already holds the parsed body; on
                // failure it carries the server message for the toast.
                if (headerData.getResCode() != 1) {
                    msg.what = 0;
                    msg.obj = headerData.getResMsg();
                }else{
                    msg.what = 1;
                    mData = JSON.parseObject(response.toString(),PackageDetaileData.class);
                }
                handler.sendMessage(msg);
            }
        }, errorListener(), Api.getPostParams(bean), Request.Method.POST));
    }

    @Override
    public void onEventMainThread(Object e) {

    }

    @Override
    public void onClick(View v) {
        if(v.getId()==mBtnSubmit.getId()){
            // When enterWay is true, the school list opens (request 12) with its dialog shown for
            // this class and city. Otherwise the enrolment form for the given school opens
            // (request 14).
            if(App.enterWay) {  //从列表项报名
                Intent intent = new Intent(mActivity, SchoolListActivity.class);
                intent.putExtra("displayDialog",true);
                intent.putExtra("classId",classId);
                intent.putExtra("cityId",cityId);
                startActivityForResult(intent, 12);
            }else {                 //从驾校点击进入报名
                Intent intent = new Intent(mActivity, EnterActivity.class);
                intent.putExtra("schoolName",schoolName);
                intent.putExtra("classId",classId);
                startActivityForResult(intent, 14);
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0://请求失败
                Api.toastMsg(mActivity, (String) msg.obj);
                break;
            case 1://请求成功
                updateViews();
                break;
        }
        return false;
    }

    public void updateViews() {
        // Each field is set only when non-empty, so blank fields keep whatever text the views
        // already have.
        if (Api.isNullOrEmpty(mData)) {
            return;
        }
        if (!Api.isNullOrEmpty(mData.getResData().getSub_title())) {
            mTvPackageTitle.setText(mData.getResData().getSub_title());
        }
        if (!Api.isNullOrEmpty(mData.getResData().getPrice())) {
            mTvPackagePrice.setText("¥"+mData.getResData().getPrice());
        }
        if (!Api.isNullOrEmpty(mData.getResData().getPromise())) {
            String[] strs = mData.getResData().getPromise().split(";");
            // At most four parts are used, since only four views exist. For example, "A;B;C;D;E"
            // fills all four and drops E, while "A;B" leaves the last two views unchanged.
            for (int i = 0; i < strs.length && i < 4; i++) {
                mTvTexts.get(i).setText(strs[i]);
            }
        }
        if (!Api.isNullOrEmpty(mData.getResData().getFee_title())) {
            String[] strs = mData.getResData().getFee_title().split(";");
            for (int i = 0; i < strs.length && i < 4; i++) {
                mTvFeeTexts.get(i).setText(strs[i]);
            }
        }
        loadFeatureService();
        if (!Api.isNullOrEmpty(mData.getResData().getSub_title())) {
            mTvPackageTitle.setText(mData.getResData().getSub_title());
        }
        if (!Api.isNullOrEmpty(mData.getResData().getRemark())) {
            mTvRemark.setText(mData.getResData().getRemark());
        }

    }


    /**
     * Holds the three text views and the underline of one inflated feature row; assignViews
     * repoints it at each new row.
     */
    class FeatureServiceViewHolder {
        private List<TextView> tvs;
        private View underLine;

        private void assignViews(View view) {
            tvs = new ArrayList<>();
            tvs.add((TextView) view.findViewById(R.id.tv_text1));
            tvs.add((TextView) view.findViewById(R.id.tv_text2));
            tvs.add((TextView) view.findViewById(R.id.tv_text3));
            underLine = view.findViewById(R.id.v_under);
        }
    }
    public void loadFeatureService() {
        if (!Api.isNullOrEmpty(mData.getResData().getFeature_service())) {
            FeatureServiceViewHolder holder = new FeatureServiceViewHolder();
            LayoutInflater inflater = LayoutInflater.from(mActivity);
            String[] strs = mData.getResData().getFeature_service().split(";");
            int len = strs.length;
            int column = 3;
            // Rounds up to whole rows of three. Example: 7 services give 7/3 = 2 with remainder 1,
            // so 3 rows. The last row holds only index 6 in its first column, and its other two
            // text views keep their layout visibility.
            int rows = len / column;
            if (len % column != 0) {
                ++rows;
            }
            for (int i = 0; i < rows; i++) {
                LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.item_feature_service, null);
                holder.assignViews(layout);
                for (int j = 0; j < column; j++) {
                    if (i * column + j < len) {
                        holder.tvs.get(j).setText(strs[i * column + j]);
                        holder.tvs.get(j).setVisibility(View.VISIBLE);
                    } else {
                        continue;
                    }
                }
                // The underline is made visible on the final row only; other rows keep the
                // layout's setting.
                if (i == rows - 1) {
                    holder.underLine.setVisibility(View.VISIBLE);
                }
                // Inserting at index i keeps the rows in order, ahead of any children the
                // container already had.
                mLlFeatureServiceContainer.addView(layout, i);
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 12: //选择报名驾校页面
            case 14:
                // Only result code 2 from either sign-up screen is forwarded, by setting 2 and
                // closing. Any other result leaves this screen open with its earlier result.
                switch (resultCode){
                    case 2:
                        setResult(2);
                        finish();
                        break;
                }
                break;
        }
    }
}
