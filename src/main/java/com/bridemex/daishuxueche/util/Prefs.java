/*
 * Stores and reads simple values in one private SharedPreferences file. Every save or remove goes
 * through apply, which updates the in-memory values at once and writes to disk in the background.
 * Each call to with makes a new, cheap instance whose only state is the preferences object.
 */
package com.bridemex.daishuxueche.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.bridemex.daishuxueche.App;

/**
 * SharedPreferences的简单封装（用户信息、开关等，见UserUtil）。每次save立即apply。
 */
public class Prefs {

    private static final String PREFS_NAME = "daishuxueche_prefs";

    private final SharedPreferences preferences;

    private Prefs(Context context) {
        // The application context is used, so a Prefs never keeps an Activity alive.
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * context为null时（例如在Activity的字段初始化时调用）使用App的上下文。
     * SharedPreferences由系统按名称缓存，这里不再另存实例。
     */
    public static Prefs with(Context context) {
        return new Prefs(context != null ? context : App.getInstanceApp());
    }

    public void save(String key, boolean value) {
        // A read right after a save already sees the new value, even if the disk write has not
        // finished yet.
        preferences.edit().putBoolean(key, value).apply();
    }

    public void save(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void save(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void save(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
