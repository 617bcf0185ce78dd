package com.zenrovo.sdk.model;

// Stand-in for the beauty SDK's MtPixelsFormat (pixel formats of renderPixels); the SDK itself can't be had.
// Each constant carries the int code that MtSDK hands to MtNative.

public enum MtPixelsFormat {
    RGBA(0),
    NV21(1),
    NV12(2),
    I420(3);

    private final int value;

    MtPixelsFormat(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
