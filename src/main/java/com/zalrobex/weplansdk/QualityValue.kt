package com.zalrobex.weplansdk

/**
 * Pairs a VideoQuality with a value of any type, which may be null.
 */
class QualityValue(
    val quality: VideoQuality,
    val value: Any?
)
