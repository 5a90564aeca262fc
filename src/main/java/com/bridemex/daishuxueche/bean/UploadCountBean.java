package com.bridemex.daishuxueche.bean;

/**
 * Adds one question, exam_id, of the bank named by subject_id and model_id to the user's collection
 * or takes it out again; the code says which.
 */
public class UploadCountBean {
    private String code;
    private String user_id;
    private String mobile;
    private String password;
    private String exam_id;
    private String subject_id;
    private String model_id;

    public UploadCountBean(String code, String user_id, String mobile, String password,
            String exam_id) {
        this.code = code;
        this.user_id = user_id;
        this.mobile = mobile;
        this.password = password;
        this.exam_id = exam_id;
    }

    public String getCode() {
        return code;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPassword() {
        return password;
    }

    public String getExam_id() {
        return exam_id;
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
}
