/*
 * Release build constants for the ebook app, with debug and logging off. AppStartActivity sends
 * CHANNEL in its version check.
 */
package com.midenor.lltg;

public final class LltgBuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "midenor.tougu.ebook";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 11;
    public static final String VERSION_NAME = "3.3.0";
    public static final boolean ENABLE_LOGGING = false;
    public static final String CHANNEL = "PDT";
}
