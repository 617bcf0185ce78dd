// Stand-in for the MSA OAID SDK's result codes (com.bun.miitmdid.core.ErrorCode).
package com.bun.miitmdid.core;

public class ErrorCode {
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;
    /** The identifiers come later, through the listener. */
    public static final int INIT_ERROR_RESULT_DELAY = 1008614;
}
