/*
 * Exposes a single fixed int constant inside a nested Strings class.
 */
package com.shuyu.gsyvideoplayer.buildinfo;

public final class PlayerResources {
  public static final class Strings {
    public static final int ijkplayer_dummy = 2131755157;
  }
}
