package com.zalrobex.weplansdk

import android.content.Context
import android.location.LocationManager

/**
 * The device's location switch. LocationManager.isLocationEnabled needs Android 9 (Pie); callers
 * check the version first.
 */
class LocationSettings private constructor(context: Context) {

    private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    fun isLocationEnabled(): Boolean = locationManager.isLocationEnabled

    companion object {
        fun getInstance(context: Context): LocationSettings = LocationSettings(context.applicationContext)
    }
}
