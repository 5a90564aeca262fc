/*
 * Holds a code that is fixed at construction and can only be read, plus a coupon value that
 * callers set afterwards.
 */
package com.bridemex.daishuxueche.bean;

/**
 * Request that checks one coupon code.
 */
public class YhjBean {
    private String code;
    private String coupon;

    public YhjBean(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }
}
