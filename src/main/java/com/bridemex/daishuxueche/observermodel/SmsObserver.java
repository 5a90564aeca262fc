/*
 * On each content-change callback, queries the SMS inbox for the newest message body, takes the
 * first standalone run of 4 to 6 digits, and posts it as a message. The handler passed in both
 * dispatches onChange and receives the result, so the query runs on that handler's thread.
 */
package com.bridemex.daishuxueche.observermodel;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 短信数据库观察者：收件箱有变化时取最新一条短信，提取其中4-6位的验证码，
 * 以what=999、obj=验证码发给handler。由调用方注册到content://sms/。
 */
public class SmsObserver extends ContentObserver {

    public static final int MSG_RECEIVED_CODE = 999;

    private static final Uri SMS_INBOX = Uri.parse("content://sms/inbox");
    /**
     * The lookarounds reject digits next to the match. "1234567" yields nothing, while "code
     * 4821." yields "4821". Only the first match is sent.
     */
    private static final Pattern CODE = Pattern.compile("(?<!\\d)\\d{4,6}(?!\\d)");

    private final Context mContext;
    private final Handler mHandler;

    public SmsObserver(Context context, Handler handler) {
        super(handler);
        mContext = context;
        mHandler = handler;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        String body = readNewestInboxBody();
        if (body == null) {
            return;
        }
        Matcher matcher = CODE.matcher(body);
        // A body with no matching digits sends nothing.
        if (matcher.find()) {
            Message msg = mHandler.obtainMessage(MSG_RECEIVED_CODE, matcher.group());
            mHandler.sendMessage(msg);
        }
    }

    private String readNewestInboxBody() {
        Cursor cursor = null;
        try {
            cursor = mContext.getContentResolver().query(SMS_INBOX, new String[]{"body"},
                    null, null, "date desc");
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndex("body"));
            }
        } catch (Exception e) {
            // 没有读短信权限等
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
