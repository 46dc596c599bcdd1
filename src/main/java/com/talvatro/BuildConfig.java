package com.talvatro;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.sic.star";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "FlavorShootingStar";
  public static final int VERSION_CODE = 22;
  public static final String VERSION_NAME = "4.0.22.11-release";
}
