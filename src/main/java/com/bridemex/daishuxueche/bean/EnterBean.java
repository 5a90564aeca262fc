/*
 * Request bean whose code is fixed at construction; class_id is given either then or later through
 * setClass_id, and the one-argument constructor leaves it null.
 */
package com.bridemex.daishuxueche.bean;

/**
 * Request for the details of one class, named by class_id.
 */
public class EnterBean {
    private String code;
    private String class_id;

    public EnterBean(String code) {
        this.code = code;
    }

    public EnterBean(String code, String class_id) {
        this.code = code;
        this.class_id = class_id;
    }

    public String getCode() {
        return code;
    }

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }
}
