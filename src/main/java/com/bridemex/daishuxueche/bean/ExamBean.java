package com.bridemex.daishuxueche.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Request for a question bank. subject_id and model_id pick the bank and chapter_id one chapter of
 * it; user_id, mobile and password are set only when the request is made for the signed-in user.
 */
public class ExamBean {
    private String code;
    private String subject_id;
    private String model_id;
    private String chapter_id;
    private String user_id;
    private String mobile;
    private String password;

    public ExamBean(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public String getSubject_id() {
        return subject_id;
    }

    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
    }

    public String getModel_id() {
        return model_id;
    }

    public void setModel_id(String model_id) {
        this.model_id = model_id;
    }

    public String getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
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

    /**
     * Key under which the answer to this request is cached: code, subject_id, model_id and
     * chapter_id joined, a null one counting as empty. It is not a request field, so it is kept out
     * of the POST.
     */
    @JSONField(serialize = false)
    public String getExamAcacheKey() {
        return textOf(code) + textOf(subject_id) + textOf(model_id) + textOf(chapter_id);
    }

    private static String textOf(String value) {
        return value == null ? "" : value;
    }
}
