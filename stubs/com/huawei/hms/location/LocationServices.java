// Stand-in for Huawei HMS's LocationServices (com.huawei.hms.location, not served here): hands out the fused location
// client, whose calls all fail (no HMS Core on this machine).
package com.huawei.hms.location;

import android.content.Context;

public class LocationServices {
    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
