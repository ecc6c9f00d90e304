/*
 * Reads and writes strings, booleans, ints and longs in the private "app" SharedPreferences file.
 * Unlike ConfigUtils, each call opens the preferences from the passed Context instead of caching a
 * handle, and every put commits synchronously. Getters without a default return "" for strings,
 * false for booleans and -1 for ints and longs. So a stored -1 reads the same as a missing key,
 * and a stored false reads the same as an absent flag. Reading a key stored under a different type
 * throws ClassCastException, as SharedPreferences does.
 */
package com.midenor.lltg.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences数据存储
 *
 */
public class SpUtils {
    /*
    存储SharedPreferences内容xml的名称
     */
    private static final String PREF_NAME = "app";

    public static String getString(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE);
        // A missing key gives an empty string rather than null.
        return sp.getString(key, "");
    }

    public static String getString(Context context, String key, String defValue) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE);
        return sp.getString(key, defValue);
    }

    /**
     * commit blocks until the file is written; its success flag is not passed back.
     */
    public static void putString(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * The primitive result is boxed, so this Boolean is never null.
     */
    public static Boolean getBoolean(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE);
        return sp.getBoolean(key, false);
    }

    /**
     * defValue is unboxed for the call, so a null default throws NullPointerException even when
     * the key exists.
     */
    public static Boolean getBoolean(Context context, String key, Boolean defValue) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE);
        return sp.getBoolean(key, defValue);
    }

    /**
     * A null values argument likewise throws NullPointerException when unboxed.
     */
    public static void putBoolean(Context context, String key, Boolean values) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, values);
        editor.commit();
    }

    public static int getInt(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE);
        // A missing key gives -1, the same as a stored -1.
        return sp.getInt(key, -1);
    }

    public static int getInt(Context context, String key, int defValue) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE);
        return sp.getInt(key, defValue);
    }

    /**
     * commit makes the write synchronous; use getInt to read it back, because getLong on this key
     * throws ClassCastException.
     */
    public static void putInt(Context context, String key, int values) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, values);
        editor.commit();
    }

    public static long getLong(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE);
        // A missing key gives -1L, the same as a stored -1.
        return sp.getLong(key, -1);
    }

    public static long getLong(Context context, String key, long defValue) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE);
        return sp.getLong(key, defValue);
    }

    /**
     * Saved as a long; reading it with getInt instead of getLong throws ClassCastException.
     */
    public static void putLong(Context context, String key, long values) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, values);
        editor.commit();
    }
}
