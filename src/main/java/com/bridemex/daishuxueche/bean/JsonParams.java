package com.bridemex.daishuxueche.bean;

/**
 * Arguments a web page passes to the alert and confirm dialogs: texts for the title, the message
 * and the two buttons, and the callback name handed back when a button is used.
 */
public class JsonParams {
    private String title;
    private String msg;
    private String yes;
    private String no;
    private String callback;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getYes() {
        return yes;
    }

    public void setYes(String yes) {
        this.yes = yes;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }
}
