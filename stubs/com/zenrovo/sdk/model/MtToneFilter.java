package com.zenrovo.sdk.model;

// Stand-in for the beauty SDK's MtToneFilter (tone filters); the SDK itself can't be had.
// Each constant carries the int code that MtSDK hands to MtNative.

public enum MtToneFilter {
    NO_FILTER(0),
    NATURAL(1),
    FRESH(2),
    WARM(3),
    COOL(4),
    VINTAGE(5);

    private final int value;

    MtToneFilter(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
