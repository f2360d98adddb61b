// Stand-in for Android_CN_OAID's DeviceID (com.github.gzuliyujiang.oaid.DeviceID): no vendor OAID
// service is present here, so OAID is unsupported and a request reports onOAIDGetError.
package com.github.gzuliyujiang.oaid;

import android.content.Context;

public class DeviceID {

    public static boolean supportedOAID(Context context) {
        return false;
    }

    public static void getOAID(Context context, IGetter getter) {
        getter.onOAIDGetError(new UnsupportedOperationException("OAID is not available on this device"));
    }
}
