/*
 * A mutable event value whose constructor stores its arguments as given. When called with no extra
 * arguments, objs is an empty array rather than null.
 */
package com.bridemex.daishuxueche.util;

/**
 * EventBus消息：类型、状态码、提示信息和附带的对象。
 */
public class Evt {

    /**
     * 事件类型，例如"EVT_UPDATEUSERINFO"
     */
    public String requestType;
    /**
     * 状态码，200表示成功
     */
    public int statusCode;
    /**
     * 提示信息
     */
    public String requestMessage;
    /**
     * 附带的对象
     */
    public Object[] objs;

    public Evt(String requestType, int statusCode, String requestMessage, Object... objs) {
        this.requestType = requestType;
        this.statusCode = statusCode;
        this.requestMessage = requestMessage;
        this.objs = objs;
    }
}
