package com.bridemex.daishuxueche.bean;

/**
 * A response whose resData is plain text, read together with resCode and resMsg.
 */
public class ReciveStringData extends HeaderData {
    private String resData;

    public String getResData() {
        return resData;
    }

    public void setResData(String resData) {
        this.resData = resData;
    }
}
