/*
 * Static helpers with no shared state apart from a main-thread Handler created on the first
 * off-thread toast. Request beans are flattened into string maps through fastjson's bean
 * conversion. Answer records round-trip between HashMap and JSON text through the paired
 * string2HashMap and hashMap2String. The remaining methods are independent checks and conversions.
 */
package com.bridemex.daishuxueche.util;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bridemex.daishuxueche.App;
import com.bridemex.daishuxueche.bean.AnswerData;

import java.io.File;
import java.lang.reflect.Array;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Pattern;

/**
 * 常用的静态工具：判空、提示、请求参数、答题记录的序列化、时间格式化、单位换算等。
 */
public class Api {

    private static final Pattern EMAIL = Pattern.compile(
            "^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
    /**
     * 极光推送tag/alias允许的字符：字母、数字、下划线、汉字和@!#$&*+=.|
     */
    private static final Pattern TAG_ALIAS = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_@!#$&*+=.|]+$");
    /**
     * 只含分、秒（及毫秒）的格式按时长处理
     */
    private static final Pattern DURATION_PATTERN = Pattern.compile("^[^a-zA-Z]*([msS][^a-zA-Z]*)+$");

    /**
     * Created once under the Api.class lock on the first toast from a background thread, then
     * reused.
     */
    private static Handler mainHandler;

    /** ACTION_CALL needs the CALL_PHONE permission; without it the dialer opens with the number. */
    public static String callAction(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED ? Intent.ACTION_CALL : Intent.ACTION_DIAL;
    }

    /**
     * null、空字符串、空集合、空Map、空数组、空的org.json对象都算空；其他对象不为空。
     */
    public static boolean isNullOrEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence) {
            // Only length is tested, so a blank string such as " " counts as non-empty.
            return ((CharSequence) obj).length() == 0;
        }
        if (obj instanceof Collection) {
            return ((Collection<?>) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map<?, ?>) obj).isEmpty();
        }
        if (obj.getClass().isArray()) {
            return Array.getLength(obj) == 0;
        }
        if (obj instanceof org.json.JSONObject) {
            return ((org.json.JSONObject) obj).length() == 0;
        }
        if (obj instanceof org.json.JSONArray) {
            return ((org.json.JSONArray) obj).length() == 0;
        }
        return false;
    }

    /**
     * 短时提示。可在任意线程调用，非主线程时转到主线程显示。
     */
    public static void toastMsg(Context context, final String msg) {
        // A null context falls back to App.getInstanceApp(). Using the application context keeps
        // the toast from holding an activity.
        final Context ctx = context != null ? context.getApplicationContext() : App.getInstanceApp();
        if (ctx == null || msg == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
        } else {
            synchronized (Api.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 请求bean转为POST参数：字段名取自bean的getter（fastjson），null值跳过，字符串原样，
     * 数字和布尔值转字符串，列表和对象转为JSON文本。
     */
    public static Map<String, String> getPostParams(Object bean) {
        Map<String, String> params = new HashMap<>();
        if (bean == null) {
            return params;
        }
        // JSON.toJSON turns a bean into a map keyed by getter-derived names. Input that does not
        // convert to a Map yields an empty result.
        Object json = JSON.toJSON(bean);
        if (!(json instanceof Map)) {
            return params;
        }
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) json).entrySet()) {
            Object value = entry.getValue();
            if (entry.getKey() == null || value == null) {
                continue;
            }
            String text;
            if (value instanceof String) {
                text = (String) value;
            } else if (value instanceof Map || value instanceof Collection || value.getClass().isArray()) {
                text = JSON.toJSONString(value);
            } else {
                text = String.valueOf(value);
            }
            params.put(String.valueOf(entry.getKey()), text);
        }
        return params;
    }

    /**
     * 答题记录（题目id → 作答情况）的JSON文本转回Map；null、空串或无法解析时返回空Map，不返回null。
     */
    public static HashMap<String, AnswerData> string2HashMap(String str) {
        HashMap<String, AnswerData> map = null;
        if (!isNullOrEmpty(str)) {
            try {
                // The anonymous TypeReference subclass keeps the generic type, so values are
                // parsed as AnswerData instead of plain JSON objects.
                map = JSON.parseObject(str, new TypeReference<HashMap<String, AnswerData>>() {
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return map != null ? map : new HashMap<String, AnswerData>();
    }

    /**
     * 答题记录转为JSON文本（与string2HashMap对应）；null转为空串。
     */
    public static String hashMap2String(HashMap<String, AnswerData> map) {
        if (map == null) {
            return "";
        }
        return JSON.toJSONString(map);
    }

    /**
     * 毫秒数按格式转为文字。格式只含分、秒时（如"mm:ss"、"ss"、"mm分ss秒"）按时长处理，
     * 不受时区影响；否则按时刻用本地时区（如"yyyy-MM-dd HH:mm:ss"）。
     */
    public static String convert2String(long millis, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        if (DURATION_PATTERN.matcher(pattern).matches()) {
            // Formatting durations in GMT makes 90000 ms with "mm:ss" give "01:30" in every zone,
            // including half-hour offsets. Since no hour field is allowed, 3690000 ms also gives
            // "01:30".
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
        }
        return format.format(new Date(millis));
    }

    /**
     * 按格式解析本地时间文字为毫秒数；null或无法解析时返回0。
     */
    public static long timeStr2Long(String timeStr, String pattern) {
        if (isNullOrEmpty(timeStr)) {
            return 0;
        }
        try {
            // Parsed in the device zone. 0 is returned both for missing and for unparseable text.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(timeStr).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 字节数转为带单位的文字，保留两位小数，如"0.00B"、"1.50KB"、"12.34MB"。
     */
    public static String byte2Unit(long size) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        // Negative sizes show as 0. Example: 1536 divides once to 1.5, giving "1.50KB". Values
        // beyond TB stay in TB because the loop stops at the last unit.
        double value = size < 0 ? 0 : size;
        int i = 0;
        while (value >= 1024 && i < units.length - 1) {
            value /= 1024;
            i++;
        }
        return new DecimalFormat("0.00").format(value) + units[i];
    }

    /**
     * dp转px（四舍五入）
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds half away from zero: 10dp at density 1.5 is 15.0 + 0.5, giving 15, and -1dp gives
        // -1.5 - 0.5, giving -2.
        return (int) (dpValue * scale + (dpValue >= 0 ? 0.5f : -0.5f));
    }

    /**
     * 缓存目录：外部存储可用时用外部缓存目录，否则用内部缓存目录。返回的路径以分隔符结尾。
     */
    public static String getDiskCacheDir(Context context) {
        File dir = null;
        // External cache is tried when storage is mounted or built in. getExternalCacheDir can
        // still return null, and then the internal cache is used.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            dir = context.getExternalCacheDir();
        }
        if (dir == null) {
            dir = context.getCacheDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getPath() + File.separator;
    }

    /**
     * 隐藏手机号中间部分，保留前3位和后4位，如"138****5678"；7位及以下原样返回，null返回空串。
     */
    public static String getStarString(String mobile) {
        if (mobile == null) {
            return "";
        }
        if (mobile.length() <= 7) {
            return mobile;
        }
        StringBuilder sb = new StringBuilder(mobile.substring(0, 3));
        // Stars replace every character between the first 3 and the last 4. An 11-digit number
        // gets 4 stars, and "12345678" becomes "123*5678".
        for (int i = 3; i < mobile.length() - 4; i++) {
            sb.append('*');
        }
        sb.append(mobile.substring(mobile.length() - 4));
        return sb.toString();
    }

    /**
     * 邮箱格式校验
     */
    public static boolean checkEmail(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    /**
     * 当前是否有已连接的网络
     */
    public static boolean isConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network.
        return info != null && info.isConnected();
    }

    /**
     * 极光推送的tag/alias是否合法
     */
    public static boolean isValidTagAndAlias(String s) {
        return s != null && TAG_ALIAS.matcher(s).matches();
    }
}
