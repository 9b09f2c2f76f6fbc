/*
 * Wraps one private SharedPreferences file named "telvorix" behind static typed put and get
 * methods. The file is opened through a single instance created on first use from the application
 * context. Writes use commit, so each put finishes its disk write before returning.
 */
package com.telvorix.app.other.popup;

import android.content.Context;
import android.content.SharedPreferences;

import com.telvorix.app.MyApplication;

/**
 * @Description: SharedPreferences 工具类</br>
 */
public class PrefsHelper {

    /**
     * Key names shared by callers: one for whether updates are checked automatically and one for a
     * version code to skip.
     */
    public interface PrefKeys {

        String AUTO_CHECK_UPDATE_KEY = "isAutoCheckUpdate"; /* 是否自动检查更新 **/
        String NOT_UPDATE_VERSION_CODE_KEY = "notUpdateVersionCode"; /* 忽略更新 **/


    }

    private static String prefsName = "telvorix";
    private static PrefsHelper instance;
    private SharedPreferences prefs;

    private PrefsHelper() {
        prefs = MyApplication.getInstance().getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
    }

    private static PrefsHelper getInstance() {
        if (instance == null)
            instance = new PrefsHelper();
        return instance;
    }

    public static void put(final String key, final String value) {
        getInstance().prefs.edit().putString(key, value).commit();
    }

    public static void put(final String key, final boolean value) {
        getInstance().prefs.edit().putBoolean(key, value).commit();
    }


    public static void put(final String key, final int value) {
        getInstance().prefs.edit().putInt(key, value).commit();
    }

    public static String get(final String key, final String defaultValue) {
        return getInstance().prefs.getString(key, defaultValue);
    }

    /**
     * Each getter returns defaultValue when the key is absent, and reading a key stored with a
     * different type makes the typed getter throw ClassCastException.
     */
    public static int get(final String key, final int defaultValue) {
        return getInstance().prefs.getInt(key, defaultValue);
    }

    public static boolean get(final String key, final boolean defaultValue) {
        return getInstance().prefs.getBoolean(key, defaultValue);
    }

}
