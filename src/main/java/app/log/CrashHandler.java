/*
 * Acts as an uncaught-exception handler. It gathers the stack traces of the exception and its
 * cause chain into one string, writes that string to the error log with a timestamp, and then
 * exits the app through ActivityTracker.
 */
package app.log;

import android.util.Log;

import androidx.annotation.NonNull;

import app.ActivityTracker;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashHandler implements Thread.UncaughtExceptionHandler{
    @Override
    public void uncaughtException(@NonNull Thread t, @NonNull Throwable exception) {
        Log.i(Logger.TAG_INFO,"setContext: 保存全局applicationContext和开启全局奔溃监听！");
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        Throwable throwable = exception;
        // Follows getCause() until it returns null, printing each throwable's trace into the same
        // writer so the whole chain ends up in one logged string.
        while (throwable != null) {
            throwable.printStackTrace(printWriter);
            throwable = throwable.getCause();
        }
        String result = stringWriter.toString();
        // Logged directly through Log, so the trace appears even while Logger is disabled.
        Log.e(Logger.TAG_ERROR,"全局Crash监听："+System.currentTimeMillis()+result);
        printWriter.close();

        // 退出应用
        ActivityTracker.exitApp();
    }
}
