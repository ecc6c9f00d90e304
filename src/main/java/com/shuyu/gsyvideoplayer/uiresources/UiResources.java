/*
 * Exposes app_name as an int, the same value used in RenderResources.
 */
package com.shuyu.gsyvideoplayer.uiresources;

public final class UiResources {
  public static final class Strings {
    public static final int app_name = 2131755051;
  }
}
