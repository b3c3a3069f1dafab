package com.cn.jj;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.cn.jj";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "jj";
  public static final int VERSION_CODE = 1162;
  public static final String VERSION_NAME = "1.1.62";
  public static final boolean VIVO_CHANNEL = true;
}
