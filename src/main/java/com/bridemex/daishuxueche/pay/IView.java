/*
 * Callbacks the payment screen implements so the presenter can toggle a progress dialog, report a
 * result and start a payment SDK with an order string.
 */
package com.bridemex.daishuxueche.pay;

/**
 * 接口——view
 */
public interface IView {
    void wxpayResult();

    void showDialog();

    void dismissDialog();

    //应用调用支付宝支付接口
    void startAlipay(String payInfo);

    //应用调用微信支付接口
    void startWxpay(String payInfo);

    //应用调用银联支付接口
    void startUnionPay(String payInfo);
}
