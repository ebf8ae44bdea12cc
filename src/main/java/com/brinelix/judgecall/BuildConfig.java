package com.brinelix.judgecall;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.brinelix.judgecall";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 20;
  public static final String VERSION_NAME = "2.2";
  public static final String CONTENT_MANIFEST_URL = "https://downloads.example/app-data/stable/manifest.json";
}
