package com.ralbetec.jalnoren.miumiu;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ralbetec.jalnoren.miumiu";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 8640000;
  public static final String VERSION_NAME = "8.64.00.00";
}
