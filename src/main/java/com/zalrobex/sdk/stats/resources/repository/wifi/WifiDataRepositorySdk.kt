package com.zalrobex.sdk.stats.resources.repository.wifi

interface WifiDataRepositorySdk {
    /**
     * The current Wi-Fi connection, or null when there is none.
     */
    fun getCurrent(): WifiDataSdk?
}
