package com.bridemex.daishuxueche.bean;

/**
 * Books the practice slots whose ids are joined with commas in reservation_id. It carries the same
 * fields as CancelOrderBean.
 */
public class SubmitYuyuanTranierBean extends CancelOrderBean {
    public SubmitYuyuanTranierBean(String code, String user_id, String mobile, String password) {
        super(code, user_id, mobile, password);
    }
}
