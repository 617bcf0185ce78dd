package app.api;

/**
 * Values of the HTTP client that screens log.
 */
public final class AppConfig {
    /** The platform's HTTP user agent (Dalvik/... on a device). */
    public static final String userAgent = System.getProperty("http.agent", "");

    /**
     * The class holds constants only; the private constructor keeps it from being created.
     */
    private AppConfig() {
    }
}
