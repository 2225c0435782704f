/*
 * Puts a location services client behind a generic result type T. ApiLocationRepository relies on
 * wrap turning T into a WeplanLocationResultReadable, and on the same callback being passed to
 * both request and remove.
 */
package com.zalrobex.utils.location.repository.datasource

import com.zalrobex.utils.location.domain.model.WeplanLocation
import com.zalrobex.utils.location.domain.model.WeplanLocationCallback
import com.zalrobex.utils.location.domain.model.WeplanLocationResultReadable
import com.zalrobex.utils.location.domain.model.WeplanLocationSettings

/**
 * One location services client (its results of type T), seen the same way whichever it is.
 */
interface ApiLocationClient<T> {
    fun getClientTag(): String
    /**
     * Returns null rather than throwing when no location is known; the repository turns that null
     * into an error.
     */
    fun getLastLocation(): WeplanLocation?
    fun getLastLocation(callback: WeplanLocationCallback)
    fun isLocationAvailable(): Boolean
    fun wrap(result: T, weplanLocationSettings: WeplanLocationSettings): WeplanLocationResultReadable
    fun requestLocationUpdates(weplanLocationSettings: WeplanLocationSettings, locationCallBack: ApiLocationCallback<T>)
    fun removeLocationUpdates(locationCallback: ApiLocationCallback<T>)
}
