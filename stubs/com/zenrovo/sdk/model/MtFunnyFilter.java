package com.zenrovo.sdk.model;

// Stand-in for the beauty SDK's MtFunnyFilter (funny (face-warp) filters); the SDK itself can't be had.
// Each constant carries the int code that MtSDK hands to MtNative.

public enum MtFunnyFilter {
    NO_FUNNY_FILTER(0),
    ALIEN_FUNNY_FILTER(1),
    BIG_NOSE_FUNNY_FILTER(2),
    BIG_MOUTH_FUNNY_FILTER(3),
    SQUARE_FACE_FUNNY_FILTER(4),
    BIG_HEAD_FUNNY_FILTER(5),
    PLUMP_FACE_FUNNY_FILTER(6),
    PEAS_EYES_FUNNY_FILTER(7),
    LARGE_FOREHEAD_FUNNY_FILTER(8),
    ARCH_FACE_FUNNY_FILTER(9),
    SNAKE_SPIRIT_FUNNY_FILTER(10);

    private final int value;

    MtFunnyFilter(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
