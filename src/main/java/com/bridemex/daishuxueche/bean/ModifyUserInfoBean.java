/*
 * Profile-change request with a setter for every field and only the default constructor, so all
 * six values start null and must each be set before posting.
 */
package com.bridemex.daishuxueche.bean;

/**
 * Changes the user's nickname and sex ("1" male, "2" female, "3" undisclosed); it is posted
 * together with the new head image file.
 */
public class ModifyUserInfoBean {
    private String code;
    private String mobile;
    /**
     * Authenticates the change alongside mobile and user_id; nothing here hashes it.
     */
    private String password;
    private String user_id;
    /**
     * Held as text; the codes "1" to "3" from the class comment are not checked here, so any
     * string is accepted.
     */
    private String sex;
    private String nickname;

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

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
