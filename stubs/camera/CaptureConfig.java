package camera;

// Stand-in for the camera library of the WeBank face-verification SDK (scrambled name
// camera.CaptureConfig, used by com/webank/facelight/contants/Loggers.java); the SDK can't be had.
// Only its log sink is used.

public final class CaptureConfig {
    private CaptureConfig() {
    }

    /** Where the camera library's log lines go. */
    public interface Options {
        void debug(String key, Throwable throwable, String message, Object... args);

        void error(String key, Throwable throwable, String message, Object... args);

        void info(String key, Throwable throwable, String message, Object... args);

        void verbose(String key, Throwable throwable, String message, Object... args);

        void warn(String key, Throwable throwable, String message, Object... args);
    }
}
