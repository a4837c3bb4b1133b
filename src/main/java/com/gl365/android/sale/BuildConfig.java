package com.gl365.android.sale;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.gl365.android.sale";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "geile";
  public static final int VERSION_CODE = 20706000;
  public static final String VERSION_NAME = "2.7.6";
}
