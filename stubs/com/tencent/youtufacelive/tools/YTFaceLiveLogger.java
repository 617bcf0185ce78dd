package com.tencent.youtufacelive.tools;

// Stand-in for the Youtu face-liveness library's logger hook (the library can't be had).

public final class YTFaceLiveLogger {
    private YTFaceLiveLogger() {
    }

    public interface IFaceLiveLogger {
        void d(String tag, String message);

        void e(String tag, String message);

        void i(String tag, String message);

        void v(String tag, String message);

        void w(String tag, String message);
    }
}
