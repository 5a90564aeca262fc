/*
 * Wraps a payload whose resData is a plain string rather than a nested object.
 */
package com.bridemex.daishuxueche.bean;

public class OrderData1 {
    private String resData;

    public String getResData() {
        return resData;
    }

    public void setResData(String resData) {
        this.resData = resData;
    }
}
