/*
 * Implements ApiLocationClient with the fused location provider. Requests register one lazily
 * built LocationCallback, which records availability and forwards each result to the
 * ApiLocationCallback set by the latest requestLocationUpdates. removeLocationUpdates clears that
 * forwarding and unregisters the callback. Results are wrapped as WrappedGoogleLocationResult,
 * which turns Play services locations into WrappedLocation objects tagged "gms" on first access.
 */
package com.zalrobex.utils.location.repository.datasource

import android.content.Context
import android.os.Looper
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.gms.tasks.Tasks
import com.zalrobex.utils.location.domain.model.WeplanLocation
import com.zalrobex.utils.location.domain.model.WeplanLocationCallback
import com.zalrobex.utils.location.domain.model.WeplanLocationResultReadable
import com.zalrobex.utils.location.domain.model.WeplanLocationSettings
import com.zalrobex.utils.location.repository.WrappedLocation

/**
 * Google Play services' fused location client.
 */
@SuppressWarnings("MissingPermission")
internal class GoogleApiLocationClient(context: Context) : ApiLocationClient<LocationResult> {

    companion object {
        private const val CLIENT = "gms"
    }

    /**
     * Only one repository callback is kept; a second requestLocationUpdates replaces the first.
     */
    private var callback: ApiLocationCallback<LocationResult>? = null

    private var locationAvailable: Boolean = false

    private val client: FusedLocationProviderClient by lazy {
        LocationServices.getFusedLocationProviderClient(context)
    }

    /**
     * Built once and reused, so the provider sees the same LocationCallback in
     * removeLocationUpdates as in requestLocationUpdates; results that arrive after callback is
     * cleared are dropped by the safe call.
     */
    private val clientLocationCallback: LocationCallback by lazy {
        object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                callback?.onLocationResult(locationResult)
            }

            override fun onLocationAvailability(availability: LocationAvailability) {
                locationAvailable = availability.isLocationAvailable
                callback?.onLocationAvailabilityChange(locationAvailable)
            }
        }
    }

    /**
     * Blocks the calling thread (not the main one) until the task completes.
     */
    override fun getLastLocation(): WeplanLocation? {
        return Tasks.await(client.lastLocation)?.let { WrappedLocation(it, CLIENT) }
    }

    /**
     * Delivers on the main thread; null when no location is known or the services fail.
     */
    override fun getLastLocation(callback: WeplanLocationCallback) {
        // The listener runs once the task completes, whether it succeeded or not, so the callback
        // gets exactly one call.
        client.lastLocation.addOnCompleteListener { task ->
            val location = if (task.isSuccessful) task.result else null
            callback.onLatestLocationAvailable(location?.let { WrappedLocation(it, CLIENT) })
        }
    }

    override fun wrap(result: LocationResult, weplanLocationSettings: WeplanLocationSettings): WeplanLocationResultReadable {
        return WrappedGoogleLocationResult(result, weplanLocationSettings)
    }

    private fun toLocationRequest(settings: WeplanLocationSettings): LocationRequest {
        // Maps each setting onto the builder: interval is the desired rate, minInterval the
        // fastest accepted rate, maxInterval the batching delay, maxEvents the update count and
        // expiration the total duration. With Default that means every 5 min, at most once a
        // minute, batched for up to 10 min, with no count or time limit.
        return LocationRequest.Builder(settings.priority.toLocationRequestPriority(), settings.intervalInMillis)
            .setMinUpdateIntervalMillis(settings.minIntervalInMillis)
            .setMaxUpdateDelayMillis(settings.maxIntervalInMillis)
            .setMaxUpdates(settings.maxEvents)
            .setDurationMillis(settings.expirationDurationInMillis)
            .build()
    }

    /**
     * The when is exhaustive over the enum, so a new LocationPriority will not compile until it is
     * mapped here.
     */
    private fun WeplanLocationSettings.LocationPriority.toLocationRequestPriority(): Int {
        return when (this) {
            WeplanLocationSettings.LocationPriority.NoPower -> Priority.PRIORITY_PASSIVE
            WeplanLocationSettings.LocationPriority.BalancedPowerAccuracy -> Priority.PRIORITY_BALANCED_POWER_ACCURACY
            WeplanLocationSettings.LocationPriority.LowPower -> Priority.PRIORITY_LOW_POWER
            WeplanLocationSettings.LocationPriority.HighAccuracy -> Priority.PRIORITY_HIGH_ACCURACY
        }
    }

    override fun getClientTag(): String = CLIENT

    /**
     * The last availability the services reported while updates were requested; false before any.
     */
    override fun isLocationAvailable(): Boolean = locationAvailable

    override fun removeLocationUpdates(locationCallback: ApiLocationCallback<LocationResult>) {
        this.callback = null
        client.removeLocationUpdates(clientLocationCallback)
    }

    override fun requestLocationUpdates(
        weplanLocationSettings: WeplanLocationSettings,
        locationCallBack: ApiLocationCallback<LocationResult>
    ) {
        // callback is set before the request, so results delivered straight away already find it.
        this.callback = locationCallBack
        // Callbacks run on the caller's looper when it has one and otherwise on the main thread,
        // so a background thread without a looper still gets results.
        client.requestLocationUpdates(
            toLocationRequest(weplanLocationSettings),
            clientLocationCallback,
            Looper.myLooper() ?: Looper.getMainLooper()
        )
    }

    class WrappedGoogleLocationResult(
        private val locationResult: LocationResult,
        private val settings: WeplanLocationSettings
    ) : WeplanLocationResultReadable {

        /**
         * Wraps the result's last location the first time getLastLocation is called.
         */
        private val location: WeplanLocation by lazy {
            WrappedLocation(locationResult.lastLocation!!, CLIENT)
        }

        /**
         * Holds the full batch in the provider's order, wrapped once and reused on later calls.
         */
        private val locations: List<WeplanLocation> by lazy {
            locationResult.locations.map { WrappedLocation(it, CLIENT) }
        }

        override fun getSettings(): WeplanLocationSettings = settings

        override fun getLastLocation(): WeplanLocation = location

        override fun getLocationList(): List<WeplanLocation> = locations
    }
}
