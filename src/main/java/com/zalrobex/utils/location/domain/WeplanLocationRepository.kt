/*
 * Declares the location repository contract: reading the last location synchronously or through a
 * callback, checking availability, managing settings and result listeners, and transferring to
 * another repository. Default methods adapt Kotlin lambdas to the callback and listener
 * interfaces, so implementations only handle the interface forms.
 */
package com.zalrobex.utils.location.domain

import com.zalrobex.utils.location.domain.model.WeplanLocation
import com.zalrobex.utils.location.domain.model.WeplanLocationCallback
import com.zalrobex.utils.location.domain.model.WeplanLocationResultListener
import com.zalrobex.utils.location.domain.model.WeplanLocationResultReadable
import com.zalrobex.utils.location.domain.model.WeplanLocationSettings

interface WeplanLocationRepository {
    fun getClientTag(): String
    fun getLastLocation(): WeplanLocation
    fun getLastLocation(callback: WeplanLocationCallback)
    /**
     * Wraps the lambda in an anonymous WeplanLocationCallback and delegates to the interface
     * overload.
     */
    fun getLastLocation(onLatestLocationAvailable: (WeplanLocation?) -> Unit) {
        getLastLocation(object : WeplanLocationCallback {
            override fun onLatestLocationAvailable(location: WeplanLocation?) {
                onLatestLocationAvailable.invoke(location)
            }
        })
    }
    fun isLocationAvailable(): Boolean
    fun updateSettings(settings: WeplanLocationSettings)
    fun getCurrentSettings(): WeplanLocationSettings?
    fun addLocationListener(listener: WeplanLocationResultListener)
    /**
     * Both lambdas default to no-ops. The created listener is registered and returned so the
     * caller can later pass it to removeListener.
     */
    fun addLocationListener(onLocationAvailabilityChange:(Boolean)->Unit = {}, onLocationResult:(WeplanLocationResultReadable)->Unit = {}): WeplanLocationResultListener {
        val listener = object : WeplanLocationResultListener {
            override fun onLocationAvailabilityChange(isAvailable: Boolean) {
                onLocationAvailabilityChange.invoke(isAvailable)
            }

            override fun onLocationResult(locationResult: WeplanLocationResultReadable) {
                onLocationResult.invoke(locationResult)
            }
        }
        addLocationListener(listener)
        return listener
    }
    fun removeListener(listener: WeplanLocationResultListener)

    fun transferTo(repository: WeplanLocationRepository)

}
