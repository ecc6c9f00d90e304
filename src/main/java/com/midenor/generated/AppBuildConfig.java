/*
 * Compile-time constants for a release build of the socket chat app. Debug, logging and strict
 * mode are all off, and version 3.3.0 pairs with code 11.
 */
package com.midenor.generated;

/**
 * Build-time constants.
 */
public final class AppBuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.midenor.stone.socket";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 11;
    public static final String VERSION_NAME = "3.3.0";
    public static final boolean ENABLE_LOGGING = false;
    public static final boolean ENABLE_STRICT_MODE = false;
}
