/*
 * Reads and writes strings and booleans in the private "config" SharedPreferences file through one
 * static handle that is opened lazily. Whichever method runs first opens the file, from the passed
 * Context or from the application context. Every later call reuses that handle, whatever Context
 * it gets. Writes use commit, so the caller waits until the value is saved.
 */
package com.midenor.lltg.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.midenor.lltg.application.BaseApplication;

public class ConfigUtils {
    /**
     * Null until the first call of any method here, and public, so outside code can read or
     * replace the shared handle.
     */
    public static SharedPreferences preferences;
    private static final String CONFIG_NAME = "config";

    public static void putString(Context context, String key, String value) {
        if (preferences == null) {
            preferences = context.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
        }
        // commit writes synchronously before returning; its boolean success result is discarded.
        preferences.edit().putString(key, value).commit();

    }
    /**
     * Context-free variant; if it is the first call, BaseApplication.getAppContext must already
     * return a context.
     */
    public static void putString(String key, String value) {
        if (preferences == null) {
            preferences = BaseApplication.getAppContext().getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
        }
        preferences.edit().putString(key, value).commit();

    }

    public static String getString(Context context, String key, String defValue) {
        if (preferences == null) {
            preferences = context.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
        }
        return preferences.getString(key, defValue);

    }

    /**
     * Returns defValue when the key is missing; a key stored as a non-string type throws
     * ClassCastException.
     */
    public static String getString(String key, String defValue) {
        if (preferences == null) {
            preferences = BaseApplication.getAppContext().getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
        }
        return preferences.getString(key, defValue);

    }


    public static void putBoolean(Context context, String key, boolean values) {
        if (preferences == null) {
            preferences = context.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
        }
        preferences.edit().putBoolean(key, values).commit();


    }


    /**
     * A key stored under another type, such as a string, throws ClassCastException instead of
     * returning defValue.
     */
    public static boolean getBoolean(Context context, String key, boolean defValue) {
        if (preferences == null) {
            preferences = context.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
        }
        return preferences.getBoolean(key, defValue);
    }

}
