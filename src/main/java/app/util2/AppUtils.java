/*
 * Static utility holder with no members; construction is blocked.
 */
package app.util2;

/**
 * 应用工具类
 */
public final class AppUtils {
  private AppUtils() {}
}
