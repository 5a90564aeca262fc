/*
 * Stand-in for ShareSDK (not served by any registry): the error of a WeChat share on a device
 * without the WeChat app.
 */
package cn.sharesdk.onekeyshare;

/**
 * WeChat (chats or moments) was chosen, but the WeChat app is not there to share through.
 */
public class WechatClientNotExistException extends Exception {

    public WechatClientNotExistException() {
        super("WeChat client is not installed");
    }
}
