/*
 * Offers info, debug, warn and error entry points, keyed by a class or a tag string, plus an info
 * overload for a URL and request body. Every body is empty, so calls produce no output and do not
 * read their arguments.
 */
package com.midenor.lltg.utils;

import okhttp3.RequestBody;

/**
 * 日志输出，当前所有方法均为空实现
 *
 */
public class LogUtils {

    public static void info(Class cls, String msg) {
    }

    public static void info(String tag, String msg) {
    }

    public static void info(String url, RequestBody requestBody) {
    }

    public static void debug(Class cls, String msg) {
    }

    public static void debug(String tag, String msg) {
    }

    public static void warn(Class cls, String msg) {
    }

    public static void warn(String tag, String msg) {
    }

    public static void error(Class cls, String msg) {
    }

    public static void error(String tag, String msg) {
    }

}
