// Stand-in for the MSA OAID SDK (com.bun.miitmdid.core.MdidSdkHelper): this device offers no
// OAID service, so InitSdk answers INIT_ERROR_DEVICE_NOSUPPORT and, like the SDK on an unsupported
// device, never calls the listener.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {
    public static int InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
        if (context == null) {
            throw new NullPointerException("context");
        }
        return ErrorCode.INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
