/*
 * Adapts a location repository so it also serves as a LocationSettingsRepository. Every
 * WeplanLocationRepository call is forwarded unchanged to the wrapped instance, including
 * listener, last location, settings and transfer calls. getPolicy alone adds behaviour: on each
 * call it reads the location policy from the current remote config.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.location.domain.WeplanLocationRepository
import com.zalrobex.utils.location.domain.model.WeplanLocation
import com.zalrobex.utils.location.domain.model.WeplanLocationResultReadable
import com.zalrobex.utils.location.domain.model.WeplanLocationCallback
import com.zalrobex.utils.location.domain.model.WeplanLocationResultListener
import com.zalrobex.utils.location.domain.model.WeplanLocationSettings

internal class WeplanLocationRepositoryWrapper(
    weplanLocationRepository: WeplanLocationRepository,
    private val remoteConfigRepository: RemoteConfigRepository
): WeplanLocationRepository, LocationSettingsRepository {

    /**
     * Fixed at construction; every forwarding method goes to this same instance.
     */
    private val locationRepository: WeplanLocationRepository = weplanLocationRepository

    /**
     * The lock is on this wrapper, so concurrent getPolicy calls run one at a time, while the
     * forwarding methods take no lock.
     */
    @Synchronized
    override fun getPolicy(): LocationSettingsRepository.LocationPolicy {
        return remoteConfigRepository.getConfig().getLocationPolicy()
    }

    override fun addLocationListener(
        listener: WeplanLocationResultListener
    ) {
        locationRepository.addLocationListener(listener)
    }

    /**
     * The listener the wrapped repository creates is returned as is, so removeListener receives
     * the same object.
     */
    override fun addLocationListener(
        onLocationAvailabilityChange: (Boolean) -> Unit,
        onLocationResult: (WeplanLocationResultReadable) -> Unit
    ): WeplanLocationResultListener {
        return locationRepository.addLocationListener(
            onLocationAvailabilityChange,
            onLocationResult
        )
    }

    override fun getLastLocation(callback: WeplanLocationCallback) {
        locationRepository.getLastLocation(callback)
    }

    override fun getLastLocation(onLatestLocationAvailable: (WeplanLocation?) -> Unit) {
        locationRepository.getLastLocation(onLatestLocationAvailable)
    }

    override fun getLastLocation(): WeplanLocation {
        return locationRepository.getLastLocation()
    }

    override fun getClientTag(): String {
        return locationRepository.getClientTag()
    }

    override fun getCurrentSettings(): WeplanLocationSettings? {
        return locationRepository.getCurrentSettings()
    }

    override fun isLocationAvailable(): Boolean {
        return locationRepository.isLocationAvailable()
    }

    override fun removeListener(listener: WeplanLocationResultListener) {
        locationRepository.removeListener(listener)
    }

    /**
     * Only the wrapped repository transfers to the target; this wrapper keeps forwarding to the
     * same wrapped instance.
     */
    override fun transferTo(locationRepository: WeplanLocationRepository) {
        this.locationRepository.transferTo(locationRepository)
    }

    override fun updateSettings(settings: WeplanLocationSettings) {
        locationRepository.updateSettings(settings)
    }
}
