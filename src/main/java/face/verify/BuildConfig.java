package face.verify;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.webank.cloudface";
  public static final String BUILD_TYPE = "release";
}
