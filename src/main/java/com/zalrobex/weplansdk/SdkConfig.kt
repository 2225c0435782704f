package com.zalrobex.weplansdk

interface SdkConfig: ProfileSettings {

    /**
     * Fixed thresholds that the default profile hands out as its fallback.
     */
    object FallbackConfig : SignalThresholds {
        override val cacheHeaders: Int = 5000

        override val downloadProfiles: Boolean = true

        override val pingHttpEnabled: Int = -1

        override val serverParams: Int = -1

        override val testSequence: Int = 10000

    }

    /**
     * Built-in profile used as the default: four to eight samples, and usage ratios between 0.6
     * and 0.9.
     */
    object DefaultSdkConfig : SdkConfig {
        override val profileName: String = "sdkDefault"

        override val fallback: SignalThresholds = FallbackConfig

        override val threshold: Double = 0.1

        override val minSamples: Int = 4

        override val maxSamples: Int = 8

        override val windowMs: Long = 300

        override val intervalMs: Long = 1000

        override val defaultEnabled: Boolean = true

        override val retryCount: Int = 3

        override val minMs: Long = 200

        override val batchSize: Int = 15

        override val unit: DataUnit = DataUnit.MB

        override val minUsageRatio: Float = 0.6f

        override val maxUsageRatio: Float = 0.9f

        override val maxItems: Int = 50

        override val maxCount: Int = 10

        override val flushSize: Int = 10

    }
}
