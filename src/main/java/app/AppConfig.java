package app;

/**
 * 应用的配置信息
 */
public final class AppConfig {
  /** 应用的编译类型 */
  public static final String BUILD_TYPE = "release";
  /** 是否是Debug */
  public static final boolean DEBUG = false;
  /** 包名 */
  public static final String PACKAGE_NAME = "com.vd.baselibrary";
}
