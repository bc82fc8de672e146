package com.cylerel.pla;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.cylerel.pla";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "production";
  public static final int VERSION_CODE = 32319;
  public static final String VERSION_NAME = "2.11.13";
  public static final String BASE_URL = "https://backend.example/api/";
  public static final String VELRAVEX_BASE_URL = "https://monitor.example";
  public static final String VELRAVEX_MONITOR_URL = "https://monitor.example/v2/auth/autologin/";
}
