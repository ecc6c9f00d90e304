/*
 * Holds fixed build values as compile-time constants; this release build has debugging, crash
 * reporting and analytics switched off.
 */
package com.shuyu.gsyvideoplayer.buildinfo;

public final class BuildInfo {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.shuyu.gsy.base";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "";

  public static final int VERSION_CODE = 11;

  public static final String VERSION_NAME = "3.3.0";

  public static final boolean ENABLE_CRASH_REPORTING = false;

  public static final boolean ENABLE_ANALYTICS = false;
}
