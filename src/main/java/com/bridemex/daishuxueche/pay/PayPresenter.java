/*
 * Drives the payment request. It owns a PayModel, posts its OrderBean as parameters through
 * HttpApi, and hands the outcome to the caller's Handler as a Message. The view is used only to
 * show and hide a progress dialog around the request. The payment result code is read from stored
 * user data.
 */
package com.bridemex.daishuxueche.pay;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bridemex.daishuxueche.bean.HeaderData;
import com.bridemex.daishuxueche.bean.OrderBean;
import com.bridemex.daishuxueche.network.JsonObjectParamsRequest;
import com.bridemex.daishuxueche.util.Api;
import com.bridemex.daishuxueche.util.UserUtil;

import org.json.JSONObject;

/**
 * 控制器
 */
public class PayPresenter {
    private IView mView;
    private IPayModel mModel;

    public PayPresenter(IView mView) {
        this.mView = mView;
        mModel = new PayModel();
    }

    /**
     * Shows the dialog, then sends a POST. On a server response the dialog is dismissed and the
     * handler gets what=1 with the full JSON text when resCode is 1, or what=0 with resMsg
     * otherwise; for example, {resCode:0,resMsg:"x"} yields what=0 and obj="x". On a failure the
     * handler gets nothing: the dialog closes and a toast is shown.
     */
    public void requestData(final Context context, final Handler handler) {
        mView.showDialog();
        HttpApi.getIntance()
                .sendRequest(context, new JsonObjectParamsRequest("https://app.example/api", new Response.Listener<JSONObject>() {
                                                                      @Override
                                                                      public void onResponse(JSONObject response) {
                                                                          mView.dismissDialog();
                                                                          // The body is parsed here only for its header
                                                                          // fields; on success the complete JSON string is
                                                                          // forwarded, so the caller parses the payload
                                                                          // itself.
                                                                          HeaderData headerData = JSON.parseObject(response.toString(), HeaderData.class);
                                                                          Message msg = new Message();
                                                                          if (headerData.getResCode() != 1) {
                                                                              msg.what = 0;
                                                                              msg.obj = headerData.getResMsg();
                                                                              handler.sendMessage(msg);
                                                                          } else {
                                                                              msg.what = 1;
                                                                              msg.obj = response.toString();
                                                                              handler.sendMessage(msg);
                                                                          }
                                                                      }
                                                                  }, new Response.ErrorListener() {
                                                                      @Override
                                                                      public void onErrorResponse(VolleyError error) {
                                                                          // Also reached when HttpApi finds no network,
                                                                          // because it delivers its error here; the user then
                                                                          // sees HttpApi's toast as well as this one.
                                                                          mView.dismissDialog();
                                                                          Api.toastMsg(context, "网络请求错误");
                                                                      }
                                                                  }, Api.getPostParams(mModel.getOrderBean()),
                        Request.Method.POST));
    }


    /**
     * Returns the model's live bean, so callers can fill in order fields before they call
     * requestData.
     */
    public OrderBean getOrderBean() {
        return mModel.getOrderBean();
    }

    /**
     * Reads the stored result code through UserUtil; this presenter never writes it.
     */
    public int getWxpayResultCode(Context context) {
        return UserUtil.with().getWxpayResultCode(context);
    }
}
