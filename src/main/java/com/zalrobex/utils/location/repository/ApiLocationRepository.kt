/*
 * Fans one client's location updates out to any number of listeners. The first listener added
 * starts a request with the stored settings, and removing the last one stops it. Each raw result
 * is wrapped once with the current settings before it reaches each listener. The listener list is
 * the only shared state and is guarded by its own lock, while client calls happen outside that
 * lock.
 */
package com.zalrobex.utils.location.repository

import com.zalrobex.utils.location.domain.WeplanLocationRepository
import com.zalrobex.utils.location.domain.model.WeplanLocation
import com.zalrobex.utils.location.domain.model.WeplanLocationCallback
import com.zalrobex.utils.location.domain.model.WeplanLocationResultListener
import com.zalrobex.utils.location.domain.model.WeplanLocationSettings
import com.zalrobex.utils.location.repository.datasource.ApiLocationCallback
import com.zalrobex.utils.location.repository.datasource.ApiLocationClient
import com.zalrobex.utils.location.repository.datasource.LocationSettingsDataSource

/**
 * Location through one client, with settings kept by the data source. Updates are requested while
 * at least one listener is registered, and requested again when the settings change.
 */
internal class ApiLocationRepository<T>(
    private val client: ApiLocationClient<T>,
    private val settingsDataSource: LocationSettingsDataSource<*>
) : LocationRepositoryBase(), WeplanLocationRepository {

    private val listeners: MutableList<WeplanLocationResultListener> = mutableListOf()

    /**
     * A single callback object is handed to the client, so the same object can later be passed to
     * removeLocationUpdates.
     */
    private val apiCallback = object : ApiLocationCallback<T> {
        override fun onLocationResult(result: T) {
            val readable = client.wrap(result, getCurrentSettings())
            // Listeners are copied under the lock and called outside it, so a listener may add or
            // remove listeners during delivery without a ConcurrentModificationException.
            synchronized(listeners) { listeners.toList() }.forEach { it.onLocationResult(readable) }
        }

        override fun onLocationAvailabilityChange(isAvailable: Boolean) {
            synchronized(listeners) { listeners.toList() }.forEach { it.onLocationAvailabilityChange(isAvailable) }
        }
    }

    override fun getClientTag(): String = client.getClientTag()

    /**
     * Throws when the client knows no location.
     */
    override fun getLastLocation(): WeplanLocation {
        return client.getLastLocation() ?: throw IllegalStateException("No location available")
    }

    override fun getLastLocation(callback: WeplanLocationCallback) {
        client.getLastLocation(callback)
    }

    override fun isLocationAvailable(): Boolean = client.isLocationAvailable()

    override fun updateSettings(settings: WeplanLocationSettings) {
        settingsDataSource.update(settings)
        // With no listeners nothing is requested, so the new settings are only stored and take
        // effect at the next first addLocationListener.
        if (synchronized(listeners) { listeners.isNotEmpty() }) {
            client.removeLocationUpdates(apiCallback)
            client.requestLocationUpdates(getCurrentSettings(), apiCallback)
        }
    }

    override fun getCurrentSettings(): WeplanLocationSettings = settingsDataSource.get()

    override fun addLocationListener(listener: WeplanLocationResultListener) {
        val first = synchronized(listeners) {
            // Duplicates are ignored: this non-local return leaves addLocationListener itself, so
            // no second request is made.
            if (listeners.contains(listener)) return
            listeners.add(listener)
            listeners.size == 1
        }
        if (first) {
            client.requestLocationUpdates(getCurrentSettings(), apiCallback)
        }
    }

    override fun removeListener(listener: WeplanLocationResultListener) {
        // remove returns false for an unknown listener, so removing one that was never added
        // cannot stop updates that others need.
        val last = synchronized(listeners) { listeners.remove(listener) && listeners.isEmpty() }
        if (last) {
            client.removeLocationUpdates(apiCallback)
        }
    }

    /**
     * Hands the settings and listeners over to the other repository and stops requesting updates.
     */
    override fun transferTo(repository: WeplanLocationRepository) {
        val moved = synchronized(listeners) { listeners.toList().also { listeners.clear() } }
        if (moved.isNotEmpty()) {
            client.removeLocationUpdates(apiCallback)
        }
        // Settings move before listeners, so the target's first addLocationListener requests
        // updates with these settings.
        repository.updateSettings(getCurrentSettings())
        moved.forEach { repository.addLocationListener(it) }
    }
}
