/*
 * Reports the device's Android API level.
 */
package net.sellelin.niofile.libs.core.device;

import android.os.Build;

public class DeviceInfo {

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }
}
