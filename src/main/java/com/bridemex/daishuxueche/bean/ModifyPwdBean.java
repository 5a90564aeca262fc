package com.bridemex.daishuxueche.bean;

/**
 * Changes the password. password is the MD5 of the current password, which also authenticates the
 * request, and new_password the MD5 of the new one.
 */
public class ModifyPwdBean {
    private String code;
    private String mobile;
    private String user_id;
    private String password;
    private String new_password;

    /**
     * Parameter order is code, mobile, user_id, then the current and the new password.
     */
    public ModifyPwdBean(String code, String mobile, String user_id, String password,
            String new_password) {
        this.code = code;
        this.mobile = mobile;
        this.user_id = user_id;
        this.password = password;
        this.new_password = new_password;
    }

    public String getCode() {
        return code;
    }

    public String getMobile() {
        return mobile;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getPassword() {
        return password;
    }

    public String getNew_password() {
        return new_password;
    }
}
