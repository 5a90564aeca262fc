/*
 * Stand-in for ShareSDK (not served by any registry): the error of a QQ share on a device without
 * the QQ app.
 */
package cn.sharesdk.onekeyshare;

/**
 * QQ (chats or QZone) was chosen, but the QQ app is not there to share through.
 */
public class QQClientNotExistException extends Exception {

    public QQClientNotExistException() {
        super("QQ client is not installed");
    }
}
