package com.webank.facelight.contants;

// Stand-in for the WeBank face-verification SDK's error (the SDK and its cloud can't be had):
// the error domain and code (for the log) and the description shown to the user.

import java.io.Serializable;

public class WbFaceError implements Serializable {
    private final String domain;
    private final String code;
    private final String desc;

    public WbFaceError(String domain, String code, String desc) {
        this.domain = domain;
        this.code = code;
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    @Override
    public String toString() {
        return domain + " " + code + ": " + desc;
    }
}
