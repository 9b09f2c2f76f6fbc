/*
 * Compile-time build constants: release build 4.0.4, version code 404, empty flavor, debug off.
 */
package com.telvorix.app;

public final class AppConfig {
  public static final String applicationId = "com.telvorix.app";
  public static final int versionCode = 404;
  public static final String versionName = "4.0.4";
  public static final String buildType = "release";
  public static final String flavor = "";
  public static final boolean debug = false;
}
