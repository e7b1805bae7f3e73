package net.fennefen.shared;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "net.fennefen.shared";
  public static final String BUILD_TYPE = "release";
  public static final String API_BASE = "https://streaming-site.example";
}
