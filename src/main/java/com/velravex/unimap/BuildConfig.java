package com.velravex.unimap;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.cylerel.pla";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "pla";
  public static final String VERSION_CODE = "33434";
  public static final String VERSION_NAME = "5.0.0";
  public static final String COMPANY_NAME = "pla";
  public static final String APP_ID = "com.cylerel.pla";
  public static final String IOS_BUILD_NUMBER = "1";
  public static final String API_URL = "https://api.service.example";
  public static final String THEME_COLOR = "#ffcc00";
  public static final boolean IS_NEW_ARCHITECTURE_ENABLED = false;
  public static final boolean IS_HERMES_ENABLED = true;
}
