/*
 * Feedback request in which the four identity values are fixed by the constructor and have no
 * setters, while the content and e-mail are set afterwards and stay null if never set.
 */
package com.bridemex.daishuxueche.bean;

/**
 * Sends the user's feedback text and an optional e-mail address.
 */
public class FeedBackBean {
    private String code;
    private String user_id;
    private String password;
    private String mobile;
    /**
     * Filled through setFeedback_content after construction; nothing here checks it for emptiness.
     */
    private String feedback_content;
    /**
     * Optional, so it stays null when the user gives no address.
     */
    private String email;

    /**
     * Parameter order is code, user_id, password, mobile: password comes before mobile.
     */
    public FeedBackBean(String code, String user_id, String password, String mobile) {
        this.code = code;
        this.user_id = user_id;
        this.password = password;
        this.mobile = mobile;
    }

    public String getCode() {
        return code;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getPassword() {
        return password;
    }

    public String getMobile() {
        return mobile;
    }

    public String getFeedback_content() {
        return feedback_content;
    }

    public void setFeedback_content(String feedback_content) {
        this.feedback_content = feedback_content;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
