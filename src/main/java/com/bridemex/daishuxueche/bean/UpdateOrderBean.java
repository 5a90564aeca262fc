package com.bridemex.daishuxueche.bean;

/**
 * Order for changing to the class named by class_id. payment_method is 1 WeChat, 2 Alipay or 3
 * UnionPay, 0 while none is chosen.
 */
public class UpdateOrderBean extends UserBean {
    private String class_id;
    private int payment_method;

    public UpdateOrderBean(String code, String user_id, String mobile, String password) {
        super(code, user_id, mobile, password);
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
