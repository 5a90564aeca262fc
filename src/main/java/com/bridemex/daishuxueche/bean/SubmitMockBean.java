package com.bridemex.daishuxueche.bean;

import java.util.List;

/**
 * Uploads finished mock exams of one subject_id and model_id; mk is posted as JSON text.
 */
public class SubmitMockBean {
    private String code;
    private String user_id;
    private String password;
    private String mobile;
    private String model_id;
    private String subject_id;
    private List<MockExamCountEntity> mk;

    /**
     * Parameter order is code, user_id, password, mobile, model_id, subject_id: password comes
     * before mobile and model_id before subject_id.
     */
    public SubmitMockBean(String code, String user_id, String password, String mobile,
            String model_id, String subject_id) {
        this.code = code;
        this.user_id = user_id;
        this.password = password;
        this.mobile = mobile;
        this.model_id = model_id;
        this.subject_id = subject_id;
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

    public String getModel_id() {
        return model_id;
    }

    public String getSubject_id() {
        return subject_id;
    }

    public List<MockExamCountEntity> getMk() {
        return mk;
    }

    public void setMk(List<MockExamCountEntity> mk) {
        this.mk = mk;
    }
}
