// Stand-in for Android_CN_OAID's DeviceIdentifier (com.github.gzuliyujiang.oaid.DeviceIdentifier):
// with no OAID service and no IMEI access there is nothing to register, and the IMEI is "".
package com.github.gzuliyujiang.oaid;

import android.app.Application;
import android.content.Context;

public class DeviceIdentifier {

    public static void register(Application application) {
    }

    public static String getIMEI(Context context) {
        return "";
    }
}
