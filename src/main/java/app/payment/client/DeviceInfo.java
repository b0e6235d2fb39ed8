/*
 * Builds a short dash-separated description of the device and this client, and returns an empty
 * string if building it fails. The constructor fixes four of the five parts, reading the OS
 * release from Build.VERSION.RELEASE. Only the phone or tablet part is worked out later, on each
 * describe() call, from a boolean resource read through the stored Context.
 */
package app.payment.client;

import android.content.Context;
import android.os.Build;

import kotlin.jvm.internal.Intrinsics;

import payment.ids.BoolIds;

public final class DeviceInfo {

    private final String sourceType;
    private final String osVersion;
    private final String osName;
    private final String sdkVersion;
    private Context context;

    public DeviceInfo(Context context) {
        // Throws at once on a null context, so deviceType() can call it later without a null
        // check.
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.sourceType = "native";
        this.osVersion = Build.VERSION.RELEASE;
        this.osName = "android";
        this.sdkVersion = "2.2.0";
    }

    private final String deviceType() {
        // Returns "phone" when the boolean resource is true and "tablet" otherwise; a missing
        // resource throws, and describe() catches that.
        return context.getResources().getBoolean(BoolIds.isPhoneId) ? "phone" : "tablet";
    }

    public final String describe() {
        String str;
        try {
            StringBuilder val = new StringBuilder();
            val.append(deviceType());
            val.append("-");
            val.append(osName);
            val.append("-");
            val.append(osVersion);
            val.append("-");
            val.append(sourceType);
            val.append("-");
            val.append(sdkVersion);
            // For example, a phone on release "13" gives "phone-android-13-native-2.2.0".
            str = val.toString();
        } catch (Exception e) {
            // Any exception while building, such as one from the resource lookup, gives "" instead
            // of a partial string.
            str = "";
        }
        return str;
    }
}
