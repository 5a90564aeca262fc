/*
 * Reads today's year, month and day from a fresh Calendar on each call, and maps a date's day of
 * week to a Chinese label.
 */
package com.bridemex.daishuxueche.util;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期：当天的年、月、日，以及星期几的中文写法。
 */
public class DateUtil {

    private static final String[] WEEKS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * 当前月份，从0开始（与Calendar、DatePickerDialog一致）
     */
    public static int getMonth() {
        return Calendar.getInstance().get(Calendar.MONTH);
    }

    public static int getDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 星期几，如"周一"
     */
    public static String getWeek(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return getWeek(c);
    }

    /**
     * 星期几，如"周一"
     */
    public static String getWeek(Calendar c) {
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes the array
        // that starts with Sunday; a Wednesday (4) gives index 3.
        return WEEKS[c.get(Calendar.DAY_OF_WEEK) - 1];
    }
}
