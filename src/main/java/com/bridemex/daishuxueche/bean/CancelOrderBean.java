package com.bridemex.daishuxueche.bean;

/**
 * Request about the user's practice reservations; reservation_id holds one id or several joined
 * with commas.
 */
public class CancelOrderBean extends UserBean {
    private String reservation_id;

    public CancelOrderBean(String code, String user_id, String mobile, String password) {
        super(code, user_id, mobile, password);
    }

    public String getReservation_id() {
        return reservation_id;
    }

    public void setReservation_id(String reservation_id) {
        this.reservation_id = reservation_id;
    }
}
