/*
 * Exposes app_name as an int constant inside a nested Strings class.
 */
package com.shuyu.gsyvideoplayer.playerresources;

public final class PlayerStringResources {
  public static final class Strings {
    public static final int app_name = 2131755051;
  }
}
