/*
 * Exposes app_name as an int, the same value used in UiResources.
 */
package com.shuyu.gsyvideoplayer.renderresources;

public final class RenderResources {
  public static final class Strings {
    public static final int app_name = 2131755051;
  }
}
