package com.zenrovo.sdk.model;

// Stand-in for the beauty SDK's MtBeautyStyle (one-tap beauty styles); the SDK itself can't be had.
// Each constant carries the int code that MtSDK hands to MtNative.

public enum MtBeautyStyle {
    STANDARD(0),
    NATURAL(1),
    DELICATE(2),
    CUTE(3),
    GODDESS(4);

    private final int value;

    MtBeautyStyle(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
