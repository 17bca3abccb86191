// Stand-in for the MSA device-identifier SDK's entry point (com.bun.miitmdid.core.MdidSdkHelper,
// the OAID SDK). This device offers no OAID: the listener is told at once that it is unsupported,
// with no supplier, and the SDK's "device not supported" code is returned.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.supplier.IIdentifierListener;

public class MdidSdkHelper {

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        listener.OnSupport(false, null);
        return 1008612;
    }
}
