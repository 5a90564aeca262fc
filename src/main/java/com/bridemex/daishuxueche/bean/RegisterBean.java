package com.bridemex.daishuxueche.bean;

/**
 * Request for a verification code, and then for signing up or resetting the password with it.
 * verify_code and password are empty strings while only the code is asked for; password carries an
 * MD5.
 */
public class RegisterBean {
    private String code;
    private String mobile;
    private String verify_code;
    private String password;

    public RegisterBean(String code, String mobile, String verify_code, String password) {
        this.code = code;
        this.mobile = mobile;
        this.verify_code = verify_code;
        this.password = password;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getVerify_code() {
        return verify_code;
    }

    public void setVerify_code(String verify_code) {
        this.verify_code = verify_code;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
