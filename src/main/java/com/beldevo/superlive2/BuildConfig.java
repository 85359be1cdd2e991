package com.beldevo.superlive2;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "video.dvc";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "hr04";
  public static final int VERSION_CODE = 10841;
  public static final String VERSION_NAME = "2.3.2.0923841";
  public static final boolean isStoreApp = true;
}
