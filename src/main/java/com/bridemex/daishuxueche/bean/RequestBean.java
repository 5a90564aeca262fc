package com.bridemex.daishuxueche.bean;

/**
 * Request that needs little more than its code. place_id names one place for the detail request;
 * subject_id and model_id select the chapter list. Fields left null are not posted.
 */
public class RequestBean {
    private String code;
    private String place_id;
    private String subject_id;
    private String model_id;

    public RequestBean(String code) {
        this.code = code;
    }

    public RequestBean(String code, String place_id) {
        this.code = code;
        this.place_id = place_id;
    }

    public String getCode() {
        return code;
    }

    public String getPlace_id() {
        return place_id;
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
