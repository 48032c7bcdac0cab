package de.tellavio.project.voehringer;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "de.tellavio.project.voehringer";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.5";
  public static final int VERSION_CODE = 6;
}
