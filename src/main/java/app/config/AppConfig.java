/*
 * Build-time constants for the app: distribution channel, version name, build type, a minimum age,
 * package name and a debug flag.
 */
package app.config;

public final class AppConfig {
    public static final String CHANNEL = "huawei";
    public static final String VERSION_NAME = "1.1.8";
    public static final String BUILD_TYPE = "release";
    public static final int MIN_AGE = 18;
    public static final String PACKAGE_NAME = "com.example.moliao";
    public static final boolean DEBUG = false;
}
