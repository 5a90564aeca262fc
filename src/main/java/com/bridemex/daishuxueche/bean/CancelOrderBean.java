package com.bridemex.daishuxueche.bean;

/**
 * Request about the user's practice reservations; reservation_id holds one id or several joined
 * with commas.
 */
public class CancelOrderBean {
    private String code;
    private String user_id;
    private String mobile;
    private String password;
    private String reservation_id;

    public CancelOrderBean(String code, String user_id, String mobile, String password) {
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

    public String getReservation_id() {
        return reservation_id;
    }

    public void setReservation_id(String reservation_id) {
        this.reservation_id = reservation_id;
    }
}
