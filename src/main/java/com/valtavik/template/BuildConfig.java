/**
 * Automatically generated file. DO NOT MODIFY
 */
package com.valtavik.template;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.stardust.casino";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "StardustPlayStore";
  public static final int VERSION_CODE = 1200921237;
  public static final String VERSION_NAME = "8.4.5";
}
