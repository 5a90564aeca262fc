/*
 * Carries two string values, sendno and msg_url, through plain getters and setters with no checks.
 * Either may be null.
 */
package com.bridemex.daishuxueche.bean;

public class PushExtraExtraData {
    private String sendno;
    private String msg_url;

    public String getSendno() {
        return sendno;
    }

    public void setSendno(String sendno) {
        this.sendno = sendno;
    }

    public String getMsg_url() {
        return msg_url;
    }

    public void setMsg_url(String msg_url) {
        this.msg_url = msg_url;
    }
}
