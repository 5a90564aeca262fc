package com.bridemex.daishuxueche.bean;

/**
 * Order for a later fee. payment_fee_type says which fee, 0 while none is chosen; payment_method is
 * 1 WeChat, 2 Alipay or 3 UnionPay, 0 while none is chosen. Both are posted as numbers.
 */
public class RechargeOrderBean {
    private String code;
    private String user_id;
    private String mobile;
    private String password;
    private int payment_fee_type;
    private int payment_method;

    public RechargeOrderBean(String code, String user_id, String mobile, String password) {
        this.code = code;
        this.user_id = user_id;
        this.mobile = mobile;
        this.password = password;
    }

    public String getCode() {
        return code;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPassword() {
        return password;
    }

    public int getPayment_fee_type() {
        return payment_fee_type;
    }

    public void setPayment_fee_type(int payment_fee_type) {
        this.payment_fee_type = payment_fee_type;
    }

    public int getPayment_method() {
        return payment_method;
    }

    public void setPayment_method(int payment_method) {
        this.payment_method = payment_method;
    }
}
