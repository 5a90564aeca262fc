/*
 * Groups three string values, code, subject_id and model_id. They can be filled through the
 * three-argument constructor or one at a time through setters.
 */
package com.bridemex.daishuxueche.bean;

public class RankExamScoreBean {
    private String code;
    private String subject_id;
    private String model_id;

    /**
     * Keeps the class constructible without arguments, leaving every field null until a setter
     * runs.
     */
    public RankExamScoreBean() {
    }

    public RankExamScoreBean(String code, String subject_id, String model_id) {
        this.code = code;
        this.subject_id = subject_id;
        this.model_id = model_id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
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
