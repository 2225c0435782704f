/*
 * Adapts the Huawei fused location provider to the app's ApiLocationClient contract, and tags
 * every wrapped location with the "hms" client tag. One lazily built provider listener is shared
 * by all update requests. It forwards non-null results and availability changes to whichever
 * ApiLocationCallback requestLocationUpdates stored last, and removeLocationUpdates clears that
 * field and detaches the listener. The last-location and availability queries block on the
 * provider task with Tasks.await. The callback form of getLastLocation does that wait inside
 * doAsync and delivers the result on the UI thread. Update batches are turned into
 * WeplanLocationResultReadable objects by wrap.
 */
package com.zalrobex.utils.location.repository.datasource

import android.content.Context
import android.os.Looper
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.async.uiThread
import com.zalrobex.utils.location.domain.model.WeplanLocation
import com.zalrobex.utils.location.domain.model.WeplanLocationCallback
import com.zalrobex.utils.location.domain.model.WeplanLocationResultReadable
import com.zalrobex.utils.location.domain.model.WeplanLocationSettings
import com.zalrobex.utils.location.repository.WrappedLocation
import com.huawei.hmf.tasks.Tasks
import com.huawei.hms.location.FusedLocationProviderClient
import com.huawei.hms.location.LocationAvailability
import com.huawei.hms.location.LocationCallback
import com.huawei.hms.location.LocationRequest
import com.huawei.hms.location.LocationResult
import com.huawei.hms.location.LocationServices

@SuppressWarnings("MissingPermission")
internal class HuaweiApiLocationClient(context: Context) : ApiLocationClient<LocationResult> {

    companion object {
        private const val CLIENT = "hms"
    }

    /**
     * Holds one receiver at a time, so a second requestLocationUpdates replaces the first; while
     * it is null, results arriving from the provider are dropped.
     */
    private var callback: ApiLocationCallback<LocationResult>? = null

    private val client: FusedLocationProviderClient by lazy {
        LocationServices.getFusedLocationProviderClient(context)
    }

    /**
     * Built once and reused so removeLocationUpdates hands the provider the same instance it
     * registered; a new object there would not match the registration.
     */
    private val clientLocationCallback: LocationCallback by lazy {
        object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult?) {
                locationResult?.let { callback?.onLocationResult(it) }
            }

            override fun onLocationAvailability(locationAvailability: LocationAvailability?) {
                locationAvailability?.let { callback?.onLocationAvailabilityChange(it.isLocationAvailable) }
            }
        }
    }

    /**
     * Blocks the calling thread until the provider's last-known-location task finishes, and
     * returns null when that task yields no location.
     */
    override fun getLastLocation(): WeplanLocation? {
        return Tasks.await(client.lastLocation)?.let {
            WrappedLocation(it, CLIENT)
        }
    }

    /**
     * Runs the same blocking wait on a background worker through doAsync, then passes the result,
     * which may be null, to the callback on the UI thread.
     */
    override fun getLastLocation(callback: WeplanLocationCallback) {
        doAsync {
            val result = Tasks.await(client.lastLocation)?.let {
                WrappedLocation(it, CLIENT)
            }
            uiThread {
                callback.onLatestLocationAvailable(result)
            }
        }
    }

    override fun wrap(result: LocationResult, weplanLocationSettings: WeplanLocationSettings): WeplanLocationResultReadable {
        return WrappedHuaweiLocationResult(result, weplanLocationSettings)
    }

    /**
     * Copies the settings onto a new provider request: maxEvents caps how many updates the request
     * delivers, and expirationDurationInMillis ends the request after that long.
     */
    private fun toLocationRequest(settings: WeplanLocationSettings): LocationRequest {
        return LocationRequest().also {
            it.setPriority(settings.priority.toLocationRequestPriority())
            it.setInterval(settings.intervalInMillis)
            it.setMaxWaitTime(settings.maxIntervalInMillis)
            it.setFastestInterval(settings.minIntervalInMillis)
            it.setNumUpdates(settings.maxEvents)
            it.setExpirationDuration(settings.expirationDurationInMillis)
        }
    }

    /**
     * The when is used as a value with no else branch, so every priority needs its own mapping
     * here or the code stops compiling.
     */
    private fun WeplanLocationSettings.LocationPriority.toLocationRequestPriority(): Int {
        return when(this) {
            WeplanLocationSettings.LocationPriority.NoPower -> LocationRequest.PRIORITY_NO_POWER
            WeplanLocationSettings.LocationPriority.BalancedPowerAccuracy -> LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
            WeplanLocationSettings.LocationPriority.LowPower -> LocationRequest.PRIORITY_LOW_POWER
            WeplanLocationSettings.LocationPriority.HighAccuracy -> LocationRequest.PRIORITY_HIGH_ACCURACY
        }
    }

    override fun getClientTag(): String = CLIENT

    override fun isLocationAvailable(): Boolean {
        // Blocks the calling thread until the task completes. A null result reports false.
        return Tasks.await(client.locationAvailability)?.isLocationAvailable ?: false
    }

    /**
     * Clears the stored callback before unregistering, so a result that reaches the shared
     * listener after this point is dropped instead of forwarded.
     */
    override fun removeLocationUpdates(locationCallback: ApiLocationCallback<LocationResult>) {
        this.callback = null
        client.removeLocationUpdates(clientLocationCallback)
    }

    override fun requestLocationUpdates(
        weplanLocationSettings: WeplanLocationSettings,
        locationCallBack: ApiLocationCallback<LocationResult>
    ) {
        // Stored before registering so the first delivered result already has a receiver; updates
        // are tied to the calling thread's looper, and myLooper() returns null on a thread that
        // has none.
        this.callback = locationCallBack
        client.requestLocationUpdates(
            toLocationRequest(weplanLocationSettings),
            clientLocationCallback,
            Looper.myLooper()
        )
    }

    /**
     * Read-only view of one update batch that carries the settings used for the request; each
     * location wrapper is built on first access and then cached.
     */
    class WrappedHuaweiLocationResult(
        locationResult: LocationResult, private val settings: WeplanLocationSettings
    ) : WeplanLocationResultReadable {

        private val location: WeplanLocation by lazy {
            WrappedLocation(locationResult.lastLocation, CLIENT)
        }

        override fun getSettings(): WeplanLocationSettings = settings

        override fun getLastLocation(): WeplanLocation = location

        private val locations: List<WeplanLocation> by lazy {
            locationResult.locations.map { WrappedLocation(it, CLIENT) }
        }

        override fun getLocationList(): List<WeplanLocation> = locations
    }
}
