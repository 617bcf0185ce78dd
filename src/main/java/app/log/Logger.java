/*
 * Static logging facade over android.util.Log, gated by one shared enabled flag that setEnabled
 * changes for every caller. Many methods are aliases that funnel into debug, info, error or
 * logChunked. The location variants read the caller from a fresh Exception's stack trace, and
 * logChunked splits long text over several Log.i calls. printLines writes to standard output and
 * ignores the flag, while init, initLog, uploadLog and uploadLogs have empty bodies.
 */
package app.log;

import android.content.Context;
import android.util.Log;

/**
 * Every method checks isLogEnabled, which is false unless setEnabled(true) was called, so by
 * default all output here except printLines is skipped.
 */
public class Logger {
    /**
     * Tags passed to Log; TAG_INFO and TAG_ERROR are also used by CrashHandler.
     */
    public static final String TAG_INFO = "Logutil_i";
    public static final String TAG_ERROR = "Logutil_e";
    public static final String TAG_SEND = "Logutil_send";
    public static final String TAG_LOGGER = "Logger_i";
    private static final String SEPARATOR = ":";
    private static boolean enabled = false;

    public static void init(){
    }
    public static void initLog(Context context){
    }
    public static void uploadLog(Object exception){
    }
    public static void uploadLogs(String... msg){
    }
    //此处处理自动化换行
    public static void logObject(Object object,String msg){
        if(isLogEnabled()) {
            // A String first argument becomes the Log tag and msg the text. Any other object logs
            // under TAG_INFO with its simple class name in front, e.g. a Foo gives "Foo:msg". A
            // null object fails the instanceof test and then throws NullPointerException on
            // getClass.
            if (object instanceof String) {
                logChunked((String) object, msg);
            } else {
                logChunked(TAG_INFO, object.getClass().getSimpleName() + SEPARATOR + msg);
            }
        }
    }
    public static void logError(String msg){
        if(isLogEnabled()) {
            Exception exception = new Exception();
            // Index 0 of the stack trace is this method, so index 1 is its caller. Removing "java"
            // turns "Main.java" into "Main.", and the method name is appended, giving e.g.
            // "Main.onCreate:msg".
            String fileNameAndMethod = exception.getStackTrace()[1].getFileName().replace("java", "") + exception.getStackTrace()[1].getMethodName();
            Log.e(TAG_ERROR, fileNameAndMethod + SEPARATOR + msg);
        }
    }
    public static void logErrorWithCause(String msg,Throwable throwable){
        if(isLogEnabled()) {
            Exception exception = new Exception();
            String fileNameAndMethod = exception.getStackTrace()[1].getFileName().replace("java", "") + exception.getStackTrace()[1].getMethodName();
            Log.e(TAG_ERROR, fileNameAndMethod + SEPARATOR + msg,throwable);
        }
    }
    public static void logException(Throwable throwable){
        if(isLogEnabled()) {
            Exception exception = new Exception();
            String fileNameAndMethod = exception.getStackTrace()[1].getFileName().replace("java", "") + exception.getStackTrace()[1].getMethodName();
            Log.e(TAG_ERROR, fileNameAndMethod + SEPARATOR,throwable);
        }
    }
    public static void logInfoWithLocation(String... msg){
        if(isLogEnabled()) {
            // Kept as the location text when reading the caller's frame throws.
            String stackTrace = "获取路径失败！";
            try {
                Exception exception = new Exception();
                StackTraceElement element = exception.getStackTrace()[1];
                stackTrace = "(" + element.getFileName() + ":" + element.getLineNumber() + ")." + element.getMethodName();

            } catch (Exception ignored) {
            }
            StringBuilder builder = new StringBuilder();
            // Each part is followed by a comma, so ("a", "b") logs "a,b," after the location.
            for (String m : msg) {
                builder.append(m).append(",");
            }
            logChunked(TAG_INFO,stackTrace + SEPARATOR + builder.toString());
        }
    }
    public static void printLines(String... msg){
        for (String m : msg) {
            System.out.println(m);
        }
    }
    public static boolean isLogEnabled() {
        return enabled;
    }
    public static void setEnabled(boolean on) {
        enabled = on;
    }
    public static boolean isEnabled() {
        return isLogEnabled();
    }
    /**
     * Debug output goes straight to Log.d without chunking, unlike log.
     */
    public static void debug(Object... msg) {
        if (isLogEnabled()) Log.d(TAG_INFO, join(msg));
    }
    public static void log(Object... msg) {
        if (isLogEnabled()) logChunked(TAG_INFO, join(msg));
    }
    public static void d(Object... msg) {
        // The array is passed on as is, so d("a", 1) logs "a 1" exactly like debug.
        debug(msg);
    }
    public static void logDebug(Object... msg) {
        debug(msg);
    }
    public static void info(Object... msg) {
        if (isLogEnabled()) Log.i(TAG_INFO, join(msg));
    }
    public static void logInfo(Object msg) {
        info(msg);
    }
    public static void warn(Object msg) {
        if (isLogEnabled()) Log.w(TAG_INFO, String.valueOf(msg));
    }
    public static void error(String msg) {
        if (isLogEnabled()) Log.e(TAG_ERROR, msg);
    }
    public static void error(Throwable throwable) {
        if (isLogEnabled()) Log.e(TAG_ERROR, "", throwable);
    }
    public static void error(String msg, Throwable throwable) {
        if (isLogEnabled()) Log.e(TAG_ERROR, msg, throwable);
    }
    /**
     * A call with a String and a Throwable picks error(String, Throwable) as the more specific
     * overload, so this one handles other pairs and prints them as "msg:detail".
     */
    public static void error(Object msg, Object detail) {
        if (isLogEnabled()) Log.e(TAG_ERROR, msg + SEPARATOR + detail);
    }
    public static void e(String msg, Throwable throwable) {
        error(msg, throwable);
    }
    public static void exception(String msg, Throwable throwable) {
        error(msg, throwable);
    }
    public static void errorWithCause(String msg, Throwable throwable) {
        error(msg, throwable);
    }
    public static void logError(Throwable throwable) {
        error(throwable);
    }
    public static void logError(String msg, Throwable throwable) {
        error(msg, throwable);
    }
    /** Logs the calling method, e.g. "(Main.java:12).onCreate". */
    public static void logCaller() {
        if (isLogEnabled()) {
            StackTraceElement element = new Exception().getStackTrace()[1];
            Log.d(TAG_INFO, "(" + element.getFileName() + ":" + element.getLineNumber() + ")." + element.getMethodName());
        }
    }
    private static String join(Object... msg) {
        // Joins with single spaces, e.g. ("x", 1, null) becomes "x 1 null". A null array gives
        // "null" and an empty array gives an empty string.
        if (msg == null) return "null";
        StringBuilder builder = new StringBuilder();
        for (Object m : msg) {
            if (builder.length() > 0) builder.append(" ");
            builder.append(m);
        }
        return builder.toString();
    }
    private static void logChunked(String tag, String message) {
        // Splits the text into 2048-character pieces, all logged at info level under tag. A
        // 5000-character message gives pieces of 2048, 2048 and 904, and an empty message still
        // produces one empty line.
        while (message.length() > 2048) {
            String part = message.substring(0, 2048);//单条日志长度有限，分段输出
            message=message.substring(2048);
            Log.i(tag, part);
        }
        Log.i(tag, message);
    }
}
