package com.zenrovo.sdk.model;

// Stand-in for the beauty SDK's MtRotation (input frame rotation); the SDK itself can't be had.
// The value is the rotation in degrees, as MtSDK hands it to MtNative.

public enum MtRotation {
    CLOCKWISE_0(0),
    CLOCKWISE_90(90),
    CLOCKWISE_180(180),
    CLOCKWISE_270(270);

    private final int value;

    MtRotation(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
