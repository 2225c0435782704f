// Stand-in for Huawei HMS's LocationAvailability (com.huawei.hms.location, not served here).
package com.huawei.hms.location;

public class LocationAvailability {
    private final boolean available;

    public LocationAvailability(boolean available) {
        this.available = available;
    }

    public boolean isLocationAvailable() {
        return available;
    }
}
