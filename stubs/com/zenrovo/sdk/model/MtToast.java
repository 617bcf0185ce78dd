package com.zenrovo.sdk.model;

// Stand-in for the beauty SDK's MtToast (its fixed messages); the SDK itself can't be had.

public final class MtToast {
    /** The message of a local (network-free) licence check. */
    public static final String NativeToast = "Local licence check";

    private MtToast() {
    }
}
