package com.zalrobex.weplansdk

/**
 * Pairs a VideoQuality with the milliseconds spent in it.
 */
class QualityValue(
    val quality: VideoQuality,
    val value: Long
)
