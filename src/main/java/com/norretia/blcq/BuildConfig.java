package com.norretia.blcq;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.norretia.blcq";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1009145;
  public static final String VERSION_NAME = "1.009.145";
}
