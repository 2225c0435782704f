/*
 * Receives location updates and availability changes from a location repository.
 */
package com.zalrobex.utils.location.domain.model

interface WeplanLocationResultListener {
    fun onLocationAvailabilityChange(isAvailable: Boolean)
    fun onLocationResult(locationResult: WeplanLocationResultReadable)
}
