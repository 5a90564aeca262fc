package com.bridemex.daishuxueche.bean;

/**
 * Order for a later fee. payment_fee_type says which fee, 0 while none is chosen; payment_method is
 * 1 WeChat, 2 Alipay or 3 UnionPay, 0 while none is chosen. Both are posted as numbers.
 */
public class RechargeOrderBean extends UserBean {
    private int payment_fee_type;
    private int payment_method;

    public RechargeOrderBean(String code, String user_id, String mobile, String password) {
        super(code, user_id, mobile, password);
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
