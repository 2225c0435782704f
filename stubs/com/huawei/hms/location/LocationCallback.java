// Stand-in for Huawei HMS's LocationCallback (com.huawei.hms.location, not served here): receives location results
// (never called here, as no HMS location is ever available).
package com.huawei.hms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult locationResult) {
    }

    public void onLocationAvailability(LocationAvailability locationAvailability) {
    }
}
