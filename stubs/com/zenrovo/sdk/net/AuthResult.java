package com.zenrovo.sdk.net;

// Stand-in for the beauty SDK's AuthResult, the body of the licence server's reply
// ({"data":{...}}), read with Gson; the SDK itself can't be had.

public class AuthResult {
    private AuthResultData data;

    public AuthResultData getData() {
        return data;
    }
}
