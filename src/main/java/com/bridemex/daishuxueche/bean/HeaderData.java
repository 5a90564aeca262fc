package com.bridemex.daishuxueche.bean;

/**
 * The part every response shares: resCode, 1 when the request succeeded, and resMsg, the server's
 * message to show otherwise. A response is read as HeaderData first and, on success, again as the
 * bean for its data.
 */
public class HeaderData {
    private int resCode;
    private String resMsg;

    public int getResCode() {
        return resCode;
    }

    public void setResCode(int resCode) {
        this.resCode = resCode;
    }

    public String getResMsg() {
        return resMsg;
    }

    public void setResMsg(String resMsg) {
        this.resMsg = resMsg;
    }
}
