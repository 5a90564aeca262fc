/*
 * Holds the payment order as one OrderBean and exposes its fields through IPayModel. Every getter
 * and setter reads or writes that bean directly, so values set here are in the bean that
 * PayPresenter posts.
 */
package com.bridemex.daishuxueche.pay;

import com.bridemex.daishuxueche.bean.OrderBean;

/**
 * 数据
 */
public class PayModel implements IPayModel {
    /**
     * Set in the constructor and replaced only by setOrderBean; every accessor dereferences it.
     */
    private OrderBean orderBean;

    public PayModel() {
        // Each new model starts with a bean constructed from "1026", and PayPresenter turns this
        // bean into the POST parameters.
        orderBean = new OrderBean("1026");
    }

    @Override
    public String getCode() {
        // All accessors below follow this pattern: plain delegation to the current bean, with no
        // validation or conversion.
        return orderBean.getCode();
    }

    @Override
    public void setCode(String code) {
        orderBean.setCode(code);
    }

    @Override
    public String getUser_id() {
        return orderBean.getUser_id();
    }

    @Override
    public void setUser_id(String user_id) {
        orderBean.setUser_id(user_id);
    }

    @Override
    public String getMobile() {
        return orderBean.getMobile();
    }

    @Override
    public void setMobile(String mobile) {
        orderBean.setMobile(mobile);
    }

    @Override
    public String getPassword() {
        return orderBean.getPassword();
    }

    @Override
    public void setPassword(String password) {
        orderBean.setPassword(password);
    }

    @Override
    public String getReal_name() {
        return orderBean.getReal_name();
    }

    @Override
    public void setReal_name(String real_name) {
        orderBean.setReal_name(real_name);
    }

    @Override
    public String getClass_id() {
        return orderBean.getClass_id();
    }

    @Override
    public void setClass_id(String class_id) {
        orderBean.setClass_id(class_id);
    }

    @Override
    public String getPlace_id() {
        return orderBean.getPlace_id();
    }

    @Override
    public void setPlace_id(String place_id) {
        orderBean.setPlace_id(place_id);
    }

    @Override
    public String getPayment_method() {
        return orderBean.getPayment_method();
    }

    @Override
    public void setPayment_method(String payment_method) {
        orderBean.setPayment_method(payment_method);
    }

    @Override
    public String getPayment_type() {
        return orderBean.getPayment_type();
    }

    @Override
    public void setPayment_type(String payment_type) {
        orderBean.setPayment_type(payment_type);
    }

    @Override
    public String getStudent_name() {
        return orderBean.getStudent_name();
    }

    @Override
    public void setStudent_name(String student_name) {
        orderBean.setStudent_name(student_name);
    }

    @Override
    public String getPhone_number() {
        return orderBean.getPhone_number();
    }

    @Override
    public void setPhone_number(String phone_number) {
        orderBean.setPhone_number(phone_number);
    }

    @Override
    public String getId_card_number() {
        return orderBean.getId_card_number();
    }

    @Override
    public void setId_card_number(String id_card_number) {
        orderBean.setId_card_number(id_card_number);
    }

    @Override
    public String getOrder_amount() {
        // The amount is kept in the bean's number field, so getOrder_amount and the bean's
        // getNumber return the same value.
        return orderBean.getNumber();
    }

    @Override
    public void setOrder_amount(String order_amount) {
        // Writes the bean's number field; this model has no separate amount field.
        orderBean.setNumber(order_amount);
    }

    @Override
    public OrderBean getOrderBean() {
        // Returns the live bean, not a copy, so changes made to it show up in later accessor calls
        // and in the next request.
        return orderBean;
    }

    @Override
    public void setOrderBean(OrderBean orderBean) {
        // Replaces the bean as a whole. Every accessor after this reads and writes the new bean,
        // and values set on the old one are no longer posted.
        this.orderBean = orderBean;
    }
}
