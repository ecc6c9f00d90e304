/*
 * Thin static wrappers over android.util.Log at each level, all gated by one compile-time constant
 * so logging can be silenced in one place.
 */
package com.midenor.lltg.receiver;

import android.util.Log;

public class LogHelper {
    /**
     * While true every call reaches Log; set to false, each method does nothing.
     */
    private static final boolean LOG_ENABLED = true;

    public static void info(String tag, String log) {
        if (LOG_ENABLED)
            Log.i(tag, log);
    }

    public static void verbose(String tag, String log) {
        if (LOG_ENABLED)
            Log.v(tag, log);
    }

    public static void debug(String tag, String log) {
        if (LOG_ENABLED)
            Log.d(tag, log);
    }

    public static void warn(String tag, String log) {
        if (LOG_ENABLED)
            Log.w(tag, log);
    }

    public static void error(String tag, String log) {
        if (LOG_ENABLED)
            Log.e(tag, log);
    }
}
