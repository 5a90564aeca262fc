/*
 * Contract for the payment order data: each order field is read and written as a String, and the
 * whole OrderBean can be fetched or replaced. PayModel implements it by delegating to one
 * OrderBean, and PayPresenter posts that bean as the request parameters.
 */
package com.bridemex.daishuxueche.pay;

import com.bridemex.daishuxueche.bean.OrderBean;

/**
 * 接口——model
 */
public interface IPayModel {
    String getCode();

    void setCode(String code);

    String getUser_id();

    void setUser_id(String user_id);

    String getMobile();

    void setMobile(String mobile);

    String getPassword();

    void setPassword(String password);

    String getReal_name();

    void setReal_name(String real_name);

    String getClass_id();

    void setClass_id(String class_id);

    String getPlace_id();

    void setPlace_id(String place_id);

    String getPayment_method();

    void setPayment_method(String payment_method);

    String getPayment_type();

    void setPayment_type(String payment_type);

    String getStudent_name();

    void setStudent_name(String student_name);

    String getPhone_number();

    void setPhone_number(String phone_number);

    String getId_card_number();

    void setId_card_number(String id_card_number);

    /**
     * Order amount; PayModel stores it in the bean's number field, not in a field of the same
     * name.
     */
    String getOrder_amount();

    void setOrder_amount(String order_amount);

    OrderBean getOrderBean();

    void setOrderBean(OrderBean orderBean);
}
