package com.peldaria.qummute;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.peldaria.commuteconnector";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "CommuteConnector";
  public static final int VERSION_CODE = 177;
  public static final String VERSION_NAME = "19.0.0";
  public static final boolean ENABLE_GOOGLE_ANALYTICS = true;
  public static final String API_KEY = "YOUR_API_KEY";
}
