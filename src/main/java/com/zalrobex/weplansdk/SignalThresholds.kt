package com.zalrobex.weplansdk

interface SignalThresholds {
    val cacheHeaders: Int
    /**
     * Here isPingHttpEnabled is an int, unlike the double in SamplingConfig.
     */
    val isPingHttpEnabled: Int
    val testSequence: Int
    val downloadProfiles: Boolean
    val serverParams: Int
}
