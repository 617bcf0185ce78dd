/*
 * Adapts two logging interfaces onto WLogger. YTLogger passes each tag and message unchanged to
 * the WLogger method of the same level. The shared cameraLogProxy first formats its message with
 * the given arguments, then logs the throwable's stack trace as a second entry at that same level.
 * Neither keeps any state.
 */
package com.webank.facelight.contants;

import camera.CaptureConfig;

import android.util.Log;

import com.tencent.youtufacelive.tools.YTFaceLiveLogger;
import com.webank.normal.tools.WLogger;

public class Loggers {
    /**
     * Implements the face-live library's logger hook; each of its five methods forwards
     * one-to-one, so output appears under the caller's own tag.
     */
    public static class YTLogger implements YTFaceLiveLogger.IFaceLiveLogger{
        @Override
        public void d(String tag, String message) {
            WLogger.d(tag, message);
        }

        @Override
        public void e(String tag, String message) {
            WLogger.e(tag, message);
        }

        @Override
        public void i(String tag, String message) {
            WLogger.i(tag, message);
        }

        @Override
        public void v(String tag, String message) {
            WLogger.v(tag, message);
        }

        @Override
        public void w(String tag, String message) {
            WLogger.w(tag, message);
        }
    }


    // Forwards camera log calls to WLogger, followed by the throwable's stack trace.
    public static CaptureConfig.Options cameraLogProxy = new CaptureConfig.Options() {
        @Override
        public void debug(String key, Throwable throwable, String message, Object... args) {
            // The message is a String.format pattern: "%d frames" with 3 logs "3 frames", and a
            // pattern whose specifiers don't match the args throws before anything is logged.
            WLogger.d(key, String.format(message, args));
            // Android returns an empty string for a null throwable, so a call without one still
            // adds a blank second entry.
            WLogger.d(key, Log.getStackTraceString(throwable));
        }

        @Override
        public void error(String key, Throwable throwable, String message, Object... args) {
            WLogger.e(key, String.format(message, args));
            WLogger.e(key, Log.getStackTraceString(throwable));
        }

        @Override
        public void info(String key, Throwable throwable, String message, Object... args) {
            WLogger.i(key, String.format(message, args));
            WLogger.i(key, Log.getStackTraceString(throwable));
        }

        @Override
        public void verbose(String key, Throwable throwable, String message, Object... args) {
            WLogger.v(key, String.format(message, args));
            WLogger.v(key, Log.getStackTraceString(throwable));
        }

        @Override
        public void warn(String key, Throwable throwable, String message, Object... args) {
            WLogger.w(key, String.format(message, args));
            WLogger.w(key, Log.getStackTraceString(throwable));
        }
    };
}
