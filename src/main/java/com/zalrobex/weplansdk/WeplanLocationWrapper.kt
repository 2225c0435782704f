/*
 * Implements LocationSettingsRepository by forwarding every call unchanged to a single delegate
 * built at construction by LocationProviderFactory. Policy, settings, listener registration and
 * last-location queries therefore behave exactly as that delegate does. The wrapper keeps no state
 * beyond the delegate.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.utils.location.domain.WeplanLocationRepository
import com.zalrobex.utils.location.domain.model.WeplanLocation
import com.zalrobex.utils.location.domain.model.WeplanLocationCallback
import com.zalrobex.utils.location.domain.model.WeplanLocationResultListener
import com.zalrobex.utils.location.domain.model.WeplanLocationSettings

/**
 * Constructing this calls InfoProviderHolder.getProvider(context) twice, once for each repository,
 * before any method can be used.
 */
internal class WeplanLocationWrapper(context: Context): LocationSettingsRepository {

    /**
     * Built once at construction from the location and remote config repositories of the
     * InfoProviderHolder provider for this context.
     */
    private val delegate: LocationSettingsRepository = LocationProviderFactory.create(
        context,
        locationRepository = InfoProviderHolder.getProvider(context).getLocationRepository(),
        remoteConfigRepository = InfoProviderHolder.getProvider(context).getRemoteConfig()
    )

    override fun getPolicy(): LocationSettingsRepository.LocationPolicy {
        return delegate.getPolicy()
    }

    /**
     * Registration and removal both reach the same delegate, so a listener added here is removed
     * through it as well.
     */
    override fun addLocationListener(listener: WeplanLocationResultListener) {
        delegate.addLocationListener(listener)
    }

    override fun getClientTag(): String {
        return delegate.getClientTag()
    }

    override fun getCurrentSettings(): WeplanLocationSettings? {
        return delegate.getCurrentSettings()
    }

    override fun getLastLocation(): WeplanLocation {
        return delegate.getLastLocation()
    }

    override fun getLastLocation(callback: WeplanLocationCallback) {
        delegate.getLastLocation(callback)
    }

    override fun isLocationAvailable(): Boolean {
        return delegate.isLocationAvailable()
    }

    override fun removeListener(listener: WeplanLocationResultListener) {
        delegate.removeListener(listener)
    }

    /**
     * After transferTo, the wrapper still forwards to the same delegate object.
     */
    override fun transferTo(locationRepository: WeplanLocationRepository) {
        delegate.transferTo(locationRepository)
    }

    override fun updateSettings(settings: WeplanLocationSettings) {
        delegate.updateSettings(settings)
    }
}
