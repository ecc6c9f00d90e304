/*
 * Wraps one shared Gson instance, created lazily, for converting objects to and from JSON. It also
 * classifies a JSON string as object, array or neither by its first character. The private
 * constructor and static-only members mean it is never instantiated.
 */
package com.midenor.lltg.utils;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public final class GsonUtils {
    /**
     * volatile makes the double-checked lock in getGson safe to publish across threads.
     */
    private static volatile Gson gson = null;

    private static Gson getGson() {
        if (gson == null) {
            synchronized (GsonUtils.class) {
                if (gson == null) {
                    gson = new Gson();
                }
            }
        }
        return gson;
    }

    private GsonUtils() {

    }

    /**
     * Delegates to Gson; a null object gives Gson's JSON null text.
     */
    public static String toJson(Object object) {
        return getGson().toJson(object);
    }

    public static <T> T fromJson(String jsonStr, Class<T> clz) {
        return getGson().fromJson(jsonStr, clz);
    }

    /**
     * Use this overload for generic targets, such as a Type from a Gson TypeToken for List<Foo>,
     * which a Class cannot express.
     */
    public static <T> T fromJson(String jsonStr, Type type) {
        return getGson().fromJson(jsonStr, type);
    }

    public enum JsonType {
        JSON_TYPE_OBJECT,
        JSON_TYPE_ARRAY,
        JSON_TYPE_ERROR
    }

    /**
     * 判断json类型
     *
     * @param jsonStr jsonStr
     * @return JsonType
     */
    public static JsonType getJsonType(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return JsonType.JSON_TYPE_ERROR;
        }

        // Only the very first character is checked, with no trimming or parsing: " {" gives
        // JSON_TYPE_ERROR, while "{oops" gives JSON_TYPE_OBJECT.
        final char[] strChar = jsonStr.substring(0, 1).toCharArray();
        final char firstChar = strChar[0];

        if (firstChar == '{') {
            return JsonType.JSON_TYPE_OBJECT;
        } else if (firstChar == '[') {
            return JsonType.JSON_TYPE_ARRAY;
        } else {
            return JsonType.JSON_TYPE_ERROR;
        }
    }

}
