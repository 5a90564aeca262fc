/*
 * Request body for syncing the answer record. The constructor fixes who is asking and which bank,
 * and those six fields have no setters. The setters then fill the per-state id lists and the mock
 * exam list before the bean is posted. Its reply counterpart, DownloadCountData.DataEntity,
 * carries the states as JSON text rather than comma-joined ids, and it has no uncollection field.
 */
package com.bridemex.daishuxueche.bean;

import java.util.List;

/**
 * Syncs the answer record of one subject_id and model_id. right, error, collection and uncollection
 * are the exam ids in each state joined with commas; mk, the finished mock exams, is posted as JSON
 * text.
 */
public class DownloadCountBean {
    private String code;
    private String user_id;
    private String mobile;
    private String password;
    private String model_id;
    private String subject_id;
    private String right;
    private String error;
    private String collection;
    private String uncollection;
    /**
     * Kept here as a list of objects, while the reply side holds mk as one JSON string; it stays
     * null until setMk is called.
     */
    private List<MockExamCountEntity> mk;

    /**
     * All six values must be given here because none of them can be changed later; right, error,
     * collection, uncollection and mk start as null.
     */
    public DownloadCountBean(String code, String user_id, String mobile, String password,
            String model_id, String subject_id) {
        this.code = code;
        this.user_id = user_id;
        this.mobile = mobile;
        this.password = password;
        this.model_id = model_id;
        this.subject_id = subject_id;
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

    public String getModel_id() {
        return model_id;
    }

    public String getSubject_id() {
        return subject_id;
    }

    public String getRight() {
        return right;
    }

    public void setRight(String right) {
        this.right = right;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getCollection() {
        return collection;
    }

    public void setCollection(String collection) {
        this.collection = collection;
    }

    public String getUncollection() {
        return uncollection;
    }

    public void setUncollection(String uncollection) {
        this.uncollection = uncollection;
    }

    public List<MockExamCountEntity> getMk() {
        return mk;
    }

    public void setMk(List<MockExamCountEntity> mk) {
        this.mk = mk;
    }
}
