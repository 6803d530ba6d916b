/*
 * Thin static wrapper over the application's default SharedPreferences. Each call fetches the
 * preferences again through MyApplication. Writes use apply, so the in-memory value changes at
 * once and the disk write happens in the background. The contacts version is a long stored under a
 * fixed key.
 */
package com.norterex.date.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.norterex.date.MyApplication;

public class PreferenceUtil {

    private static SharedPreferences getPreferences() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance());
        return sp;
    }

    private static SharedPreferences.Editor getEditor() {
        return getPreferences().edit();
    }

    /**
     * 默认值为 true
     * @return
     */
    public static boolean getBoolean(String key) {
        // A missing key therefore reads as true, not false.
        return getBoolean(key, true);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    public static String getString(String key, String defPsw) {
        return getPreferences().getString(key, defPsw);
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static void putString(String key, String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * 默认值为 0
     */
    public static long getLong(String key) {
        return getPreferences().getLong(key, 0);
    }

    public static void putLong(String key, long valve) {
        SharedPreferences.Editor edit = getEditor();
        edit.putLong(key, valve);
        edit.apply();
    }

    public static int getInt(String key, int defValue) {
        return getPreferences().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * 获取好友通讯录版本号
     *
     * @return
     */
    public static long getContactsVersion() {
        // Reads 0 until setContactsVersion has stored a value, because getLong defaults to 0.
        return getLong("sp_key_version_contacts");
    }

    /**
     * 保存通讯录版本号
     * @param version
     */
    public static void setContactsVersion(long version) {
        putLong("sp_key_version_contacts", version);
    }
}
