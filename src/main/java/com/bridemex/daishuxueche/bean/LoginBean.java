/*
 * Sign-in request whose three fields are all given to the constructor; each has a setter, so a
 * caller can replace any of them after construction.
 */
package com.bridemex.daishuxueche.bean;

/**
 * Sign-in request; password carries the MD5 of what the user typed.
 */
public class LoginBean {
    private String code;
    private String mobile;
    private String password;

    /**
     * Arguments follow field order; the password must arrive already hashed, since nothing here
     * hashes it.
     */
    public LoginBean(String code, String mobile, String password) {
        this.code = code;
        this.mobile = mobile;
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

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
