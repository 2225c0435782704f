package com.zalrobex.utils.location.repository.datasource

/**
 * Receives the raw results (T) of a location services client.
 */
interface ApiLocationCallback<T> {
    fun onLocationResult(result: T)
    fun onLocationAvailabilityChange(isAvailable: Boolean)
}
