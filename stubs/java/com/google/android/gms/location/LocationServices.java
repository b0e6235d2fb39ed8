// Stand-in for play-services-location's LocationServices: the real client only talks to the
// Google Play services app, which is not on this device (Robolectric), so the fused client here
// reads the device's own location providers.
package com.google.android.gms.location;

import android.content.Context;

public final class LocationServices {
    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
