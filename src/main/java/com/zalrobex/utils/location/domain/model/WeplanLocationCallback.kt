package com.zalrobex.utils.location.domain.model

interface WeplanLocationCallback {
    /**
     * Null when no location is known.
     */
    fun onLatestLocationAvailable(location: WeplanLocation?)
}
