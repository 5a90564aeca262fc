package com.bridemex.daishuxueche.bean;

/**
 * Order for changing to the class named by class_id. payment_method is 1 WeChat, 2 Alipay or 3
 * UnionPay, 0 while none is chosen.
 */
public class UpdateOrderBean {
    private String code;
    private String user_id;
    private String mobile;
    private String password;
    private String class_id;
    private int payment_method;

    public UpdateOrderBean(String code, String user_id, String mobile, String password) {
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

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public int getPayment_method() {
        return payment_method;
    }

    public void setPayment_method(int payment_method) {
        this.payment_method = payment_method;
    }
}
