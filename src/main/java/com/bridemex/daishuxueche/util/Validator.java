/*
 * Checks user input strings against fixed patterns, and every method returns false on null. The ID
 * card check goes beyond its pattern: it parses the birth date out of the number and validates it
 * through isValidDate against the calendar and the current year. For 18-digit numbers it also
 * recomputes the check character from the weighted digits.
 */
package com.bridemex.daishuxueche.util;

import java.util.Calendar;
import java.util.regex.Pattern;

/**
 * 输入校验：姓名、身份证号、手机号、密码。
 */
public class Validator {

    private static final Pattern CHINESE = Pattern.compile("^[\u4e00-\u9fa5]+$");
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern ALL_AZ = Pattern.compile("^[a-zA-Z]+$");
    private static final Pattern ALL_NUM = Pattern.compile("^[0-9]+$");
    private static final Pattern ID_15 = Pattern.compile("^\\d{15}$");
    private static final Pattern ID_18 = Pattern.compile("^\\d{17}[0-9Xx]$");
    /**
     * 18位身份证前17位的加权因子和校验码（GB 11643）
     */
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] ID_CHECK = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * 是否全部是汉字（非空）
     */
    public static boolean isChinese(String str) {
        return str != null && CHINESE.matcher(str).matches();
    }

    /**
     * 身份证号：15位数字，或17位数字加一位数字/X；出生日期须有效，18位的还须校验码正确。
     * 其他长度一律不合法。
     */
    public static boolean isIDCard(String id) {
        if (id == null) {
            return false;
        }
        if (ID_15.matcher(id).matches()) {
            // In a 15-digit number, positions 6 to 11 hold a two-digit year, the month and the
            // day, and the year is taken as 19xx. Digits 850312 there give 1985-03-12.
            return isValidDate(1900 + Integer.parseInt(id.substring(6, 8)),
                    Integer.parseInt(id.substring(8, 10)), Integer.parseInt(id.substring(10, 12)));
        }
        if (ID_18.matcher(id).matches()) {
            // In an 18-digit number the four-digit year is at positions 6 to 9, the month at 10 to
            // 11 and the day at 12 to 13.
            if (!isValidDate(Integer.parseInt(id.substring(6, 10)),
                    Integer.parseInt(id.substring(10, 12)), Integer.parseInt(id.substring(12, 14)))) {
                return false;
            }
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
            }
            // The weighted sum of the first 17 digits, modulo 11, picks the expected last
            // character. A remainder of 2 expects 'X', so a lowercase 'x' is upper-cased before
            // the comparison.
            return Character.toUpperCase(id.charAt(17)) == ID_CHECK[sum % 11];
        }
        return false;
    }

    /**
     * 大陆手机号：1开头，第二位3-9，共11位
     */
    public static boolean isMobile(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    /**
     * 是否全部是英文字母（非空）
     */
    public static boolean allIsAZ(String str) {
        return str != null && ALL_AZ.matcher(str).matches();
    }

    /**
     * 是否全部是数字（非空）
     */
    public static boolean allIsNum(String str) {
        return str != null && ALL_NUM.matcher(str).matches();
    }

    private static boolean isValidDate(int year, int month, int day) {
        if (month < 1 || month > 12 || day < 1) {
            return false;
        }
        Calendar c = Calendar.getInstance();
        // Years before 1900 or after the current year are refused.
        if (year < 1900 || year > c.get(Calendar.YEAR)) {
            return false;
        }
        // clear resets every field, so getActualMaximum depends only on the given year and month.
        // February gives 29 days in 2000 and 28 in 1999.
        c.clear();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month - 1);
        return day <= c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
