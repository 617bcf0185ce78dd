package com.zenrovo.sdk.net;

// Stand-in for the beauty SDK's AuthResultData, the "data" object of the licence server's reply,
// read with Gson; the SDK itself can't be had.

public class AuthResultData {
    /** Message to show the user. */
    private String toast;
    /** Base URL of the effect resources. */
    private String url;
    /** Licence key for MtNative.authorizeSDK. */
    private String key;

    public String getToast() {
        return toast;
    }

    public String getUrl() {
        return url;
    }

    public String getKey() {
        return key;
    }
}
