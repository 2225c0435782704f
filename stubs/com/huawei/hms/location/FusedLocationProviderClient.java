// Stand-in for Huawei HMS's FusedLocationProviderClient (com.huawei.hms.location, not served here): as on a phone
// without Huawei Mobile Services, every call returns a task failed with ApiException status 1 (service missing);
// no location is ever delivered.
package com.huawei.hms.location;

import android.content.Context;
import android.location.Location;
import android.os.Looper;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;

public class FusedLocationProviderClient {
    /** The ConnectionResult code for "service missing". */
    private static final int SERVICE_MISSING = 1;

    public FusedLocationProviderClient(Context context) {
    }

    private static <T> Task<T> serviceMissing() {
        return Tasks.fromException(new ApiException(new Status(SERVICE_MISSING, "HMS Core is not installed")));
    }

    public Task<Location> getLastLocation() {
        return serviceMissing();
    }

    public Task<LocationAvailability> getLocationAvailability() {
        return serviceMissing();
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        return serviceMissing();
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        return serviceMissing();
    }
}
