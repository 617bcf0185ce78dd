package com.webank.mbank.wehttp2;

// Stand-in for the WeBank HTTP library's request type (the SDK can't be had): the callback the
// face SDK's uploads answer through, and the kinds of failure.

import java.io.IOException;

public interface WeReq {
    enum ErrType {
        NETWORK,
        SERVER,
        LOCAL
    }

    interface Callback<T> {
        void onStart(WeReq req);

        void onFinish();

        void onSuccess(WeReq req, T result);

        void onFailed(WeReq req, ErrType type, int code, String msg, IOException e);
    }
}
