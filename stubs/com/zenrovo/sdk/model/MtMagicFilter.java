package com.zenrovo.sdk.model;

// Stand-in for the beauty SDK's MtMagicFilter (magic filters); the SDK itself can't be had.
// Each constant carries the int code that MtSDK hands to MtNative.

public enum MtMagicFilter {
    NO_MAGIC_FILTER(0),
    RHYTHM_SPLIT_MAGIC_FILTER(1),
    VIRTUAL_MIRROR_MAGIC_FILTER(2),
    BLACK_WHITE_MAGIC_FILTER(3),
    GRID_VIEW_MAGIC_FILTER(4),
    FOUR_SCREEN_MAGIC_FILTER(5),
    DRUMBEAT_WAVE_MAGIC_FILTER(6),
    ANGEL_LIGHT_MAGIC_FILTER(7),
    COLOR_DANCE_MAGIC_FILTER(8),
    FLASH_BURR_MAGIC_FILTER(9),
    ILLUSION_VIGNETTE_MAGIC_FILTER(10);

    private final int value;

    MtMagicFilter(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
