package com.bridemex.daishuxueche.bean;

/**
 * Request sent on behalf of the signed-in user: code plus user_id, mobile and the MD5 of the
 * password. sendno names one push message when it is marked read.
 */
public class UserBean {
    private String code;
    private String user_id;
    private String mobile;
    private String password;
    private String sendno;

    public UserBean(String code) {
        this.code = code;
    }

    public UserBean(String code, String user_id, String mobile, String password) {
        this.code = code;
        this.user_id = user_id;
        this.mobile = mobile;
        this.password = password;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSendno() {
        return sendno;
    }

    public void setSendno(String sendno) {
        this.sendno = sendno;
    }
}
