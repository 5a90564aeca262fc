/*
 * Order request that adds the sign-up details to the identity fields of UserBean, passing its two
 * constructors straight through. Each order field starts null and is set one by one, so the caller
 * decides which of them are filled. Nothing here ties payment_type "2" to a value in number.
 */
package com.bridemex.daishuxueche.bean;

/**
 * Sign-up order. payment_method is "1" WeChat, "2" Alipay or "3" UnionPay, payment_type "1" for the
 * full fee or "2" by stages, and number the count of stages; coupon is the coupon code, if any.
 * Every value is text.
 */
public class OrderBean extends UserBean {
    /**
     * real_name and student_name are separate fields, and nothing here makes one follow the other.
     */
    private String real_name;
    private String class_id;
    private String place_id;
    private String payment_method;
    private String payment_type;
    private String student_name;
    private String phone_number;
    /**
     * Held as text, so no characters are lost to number parsing.
     */
    private String id_card_number;
    /**
     * Count of stages as text, for example "3" for three payments; by the class comment it applies
     * when payment_type is "2".
     */
    private String number;
    /**
     * Left null when no coupon is used.
     */
    private String coupon;

    public OrderBean(String code) {
        super(code);
    }

    public OrderBean(String code, String user_id, String mobile, String password) {
        super(code, user_id, mobile, password);
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public String getPlace_id() {
        return place_id;
    }

    public void setPlace_id(String place_id) {
        this.place_id = place_id;
    }

    public String getPayment_method() {
        return payment_method;
    }

    public void setPayment_method(String payment_method) {
        this.payment_method = payment_method;
    }

    public String getPayment_type() {
        return payment_type;
    }

    public void setPayment_type(String payment_type) {
        this.payment_type = payment_type;
    }

    public String getStudent_name() {
        return student_name;
    }

    public void setStudent_name(String student_name) {
        this.student_name = student_name;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public String getId_card_number() {
        return id_card_number;
    }

    public void setId_card_number(String id_card_number) {
        this.id_card_number = id_card_number;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }
}
