/*
 * Binds a list of the user's bookings to rows inflated from item_my_order and lets a row cancel
 * its booking or open the rating screen. getView fills an OrderViewHolder from the matching
 * MyOrderData.DataEntity and picks the button action from the booking status. Cancelling goes
 * cancelOrder → sendRequest → Volley queue → onResponse, or → errorListener. One progress dialog
 * is shown before the request and closed on every exit path. One CancelOrderBean is shared by all
 * cancel calls. A successful reply changes the cached entity's status so that redrawing shows the
 * row as cancelled.
 */
package com.bridemex.daishuxueche.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bridemex.daishuxueche.App;
import com.bridemex.daishuxueche.R;
import com.bridemex.daishuxueche.activity.EvaluateActivity;
import com.bridemex.daishuxueche.bean.CancelOrderBean;
import com.bridemex.daishuxueche.bean.HeaderData;
import com.bridemex.daishuxueche.bean.MyOrderData;
import com.bridemex.daishuxueche.network.JsonObjectParamsRequest;
import com.bridemex.daishuxueche.network.NetworkUtils;
import com.bridemex.daishuxueche.network.RequestManager;
import com.bridemex.daishuxueche.util.Api;
import com.bridemex.daishuxueche.util.UserUtil;
import com.bridemex.daishuxueche.viewholder.OrderViewHolder;
import com.bridemex.daishuxueche.widget.CustomProgressDialog;

import java.util.List;

import org.json.JSONObject;

/**
 * 我的预约列表
 */

public class OrderListAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private List<MyOrderData.DataEntity> mData;
    protected Context mContext;
    /**
     * Points at the holder of the row most recently bound; getView reassigns it on every call, so
     * click listeners must not read it later.
     */
    private OrderViewHolder holder;
    /**
     * Created lazily on first use and then reused for every request this adapter sends.
     */
    private CustomProgressDialog mProgressDialog;
    /**
     * Built once per adapter; only the reservation id is overwritten before each cancel request.
     */
    private CancelOrderBean mBean;

    public OrderListAdapter(Context context, List<MyOrderData.DataEntity> data) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mData = data;
        // The request code and the user's id, mobile and password are read here once, so the bean
        // keeps the login data present when the adapter was built.
        mBean = new CancelOrderBean("1058", UserUtil.with().getID(context), UserUtil.with().getMobile(context), UserUtil.with().getPwd(context) );
    }

    @Override
    public int getCount() {
        // A null list gives an empty list view instead of an exception.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row carries its holder as a tag, so views are looked up only when a new row
        // is inflated.
        if (convertView != null && convertView.getTag() != null) {
            holder = (OrderViewHolder) convertView.getTag();
        } else {
            holder = new OrderViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_my_order, null);
            holder.assignViews(convertView);
            convertView.setTag(holder);
        }
        // Each empty or null field is skipped without clearing the view, so a recycled row keeps
        // the previous item's text for that field.
        if (!Api.isNullOrEmpty(mData.get(position).getCoach_name())) {
            holder.mTvName.setText(mData.get(position).getCoach_name());
        }
        if (!Api.isNullOrEmpty(mData.get(position).getCreate_time())) {
            holder.mTvCreateTime.setText(mData.get(position).getCreate_time());
        }
        if (!Api.isNullOrEmpty(mData.get(position).getPlace_title())) {
            holder.mTvPlaceName.setText(mData.get(position).getPlace_title());
        }
        if (!Api.isNullOrEmpty(mData.get(position).getSubject_type())) {
            holder.mTvSubject.setText(mData.get(position).getSubject_type());
        }
        if (!Api.isNullOrEmpty(mData.get(position).getReservation_sn())) {
            holder.mTvOrderId.setText(mData.get(position).getReservation_sn());
        }
        if (!Api.isNullOrEmpty(mData.get(position).getReservation_time())) {
            holder.mTvYuyueTime.setText(mData.get(position).getReservation_time());
        }
        if (!Api.isNullOrEmpty(mData.get(position).getStatus())) {
            if (mData.get(position).getStatus() == 1) {//订单状态：1 进行中，2/3 已取消，4 未评价，5 已评价
                holder.mBtnOrder.setText("取消预约");
                holder.mBtnOrder.setVisibility(View.VISIBLE);
                // The listener captures the final position, not the entity, so it acts on whatever
                // item sits at that index when it is clicked.
                holder.mBtnOrder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelOrder(position);
                    }
                });
                holder.mTvStatus.setText("进行中");
            } else if (mData.get(position).getStatus() == 2 || mData.get(position).getStatus() == 3) {
                // Hiding the button also drops it from layout; it is made visible again in the
                // status 1 and status 4 branches.
                holder.mBtnOrder.setVisibility(View.GONE);
                holder.mTvStatus.setText("已取消");
            } else if (mData.get(position).getStatus() == 4) {
                holder.mBtnOrder.setText("去评价");
                holder.mBtnOrder.setVisibility(View.VISIBLE);
                holder.mBtnOrder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The rating screen receives a fixed request code, the coach id and the
                        // booking number read from the list at click time.
                        Intent intent = new Intent(mContext, EvaluateActivity.class);
                        intent.putExtra("code", "1047");
                        intent.putExtra("coach_id", mData.get(position).getCoach_id());
                        intent.putExtra("reservation_sn", mData.get(position).getReservation_sn());
                        mContext.startActivity(intent);
                    }
                });//去评价
                holder.mTvStatus.setText("未评价");
            } else if (mData.get(position).getStatus() == 5) {
                holder.mBtnOrder.setVisibility(View.GONE);
                holder.mTvStatus.setText("已评价");
            }
        }
        // Only the last row shows the bottom view; every other row hides it so recycled rows do
        // not carry it over.
        if (position == mData.size() - 1) {
            holder.mBottom.setVisibility(View.VISIBLE);
        } else {
            holder.mBottom.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Shows the dialog before sending; every path from here must dismiss it (response, error
     * listener, or no network in sendRequest).
     */
    private void cancelOrder(final int pos) {
        showProgressDialog();
        // Because mBean is shared, two cancels in quick succession send whichever reservation id
        // was set last when each request is serialised.
        mBean.setReservation_id(mData.get(pos).getReservation_id());
        sendRequest(new JsonObjectParamsRequest("https://app.example/api", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                dismissProgressDialog();
                // The reply is re-parsed as HeaderData just to read the result code and message;
                // the message is toasted whether or not the cancel worked.
                HeaderData headerData = JSON.parseObject(response.toString(), HeaderData.class);
                Api.toastMsg(mContext, headerData.getResMsg());
                // Only code 1 counts as success; setting status 2 makes getView hide the button
                // and show the cancelled text on redraw.
                if (headerData.getResCode() == 1) {
                    mData.get(pos).setStatus(2);
                    notifyDataSetChanged();
                }
            }
        }, errorListener(), Api.getPostParams(mBean), Request.Method.POST));
    }

    /**
     * Does nothing without a context; otherwise builds the dialog once with the please-wait text
     * and shows it if not already visible.
     */
    private void showProgressDialog() {
        if (mContext != null) {
            if (mProgressDialog == null) {
                mProgressDialog = new CustomProgressDialog(mContext);
                mProgressDialog.setMessage(mContext.getString(R.string.please_wait));
            }
            if (!mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
        }
    }

    /**
     * Safe to call repeatedly: it only dismisses a dialog that exists and is showing.
     */
    private void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * With no network the request is dropped, the dialog closed and a toast shown through the
     * application context instead of the adapter's context.
     */
    private void sendRequest(Request<?> request) {
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            dismissProgressDialog();
            Toast.makeText(App.getInstanceApp(), "网络不可用,请检查网络连接", Toast.LENGTH_SHORT).show();
        } else {
            // Volley adds timeout × multiplier after each retry, so with 10000 ms, 2 retries and
            // multiplier 1 the tries wait 10 s, 20 s and 40 s.
            request.setRetryPolicy(new DefaultRetryPolicy(10000, 2, 1f));
            RequestManager.addToRequestQueue(request, this);
        }
    }

    /**
     * Every error first closes the dialog, then hands the error to onNetworkError so a subclass
     * can react.
     */
    protected Response.ErrorListener errorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgressDialog();
                onNetworkError(error);
            }
        };
    }

    /**
     * Empty by default; subclasses may override it to report the failure.
     */
    protected void onNetworkError(VolleyError error) {

    }
}
