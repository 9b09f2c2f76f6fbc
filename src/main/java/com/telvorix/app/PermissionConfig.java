package com.telvorix.app;

public final class PermissionConfig {
  public static final class JPushPermission {
    /**
     * Starts with the applicationId com.telvorix.app; keep the two in step.
     */
    public static final String messagePermission = "com.telvorix.app.permission.JPUSH_MESSAGE";
  }
}
