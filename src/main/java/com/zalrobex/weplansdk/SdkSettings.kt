package com.zalrobex.weplansdk

interface SdkSettings : SdkSettingsBase {

    /**
     * Defaults report isEnabled() false. Streams range from 4 to 8, with 8 as the default, and the
     * minimum ratio 0.6 stays below the maximum 0.9.
     */
    object DefaultSdkSettings : SdkSettings {
        override fun getSampleIntervalMillis(): Long = 200L

        override fun getMaxRatio(): Float = 0.9F

        override fun getThrottleSettings(): ThrottleSettings = DefaultThrottleSettings

        override fun getMinRatio(): Float = 0.6F

        override fun getDataSizeUnit(): DataSizeUnit = DataSizeUnit.MB

        override fun getMinDurationMillis(): Long = 300L

        override fun isEnabled(): Boolean = false

        override fun getProfileName(): String = "sdkDefault"

        override fun getMinVariation(): Double = 0.1

        override fun getMinSampleCount(): Int = 3

        override fun getMaxSampleCount(): Int = 100

        override fun getMaxStreams(): Int = 8

        override fun getTimeoutMillis(): Long = 1000L

        override fun getMinStreams(): Int = 4

        override fun getDefaultStreams(): Int = 8

        override fun getMaxDurationSeconds(): Int = 10

        override fun getMaxAttempts(): Int = 10
    }

    /**
     * Throttling is on by default, with 5 s connect and 10 s read timeouts and a 16384-byte (16 ×
     * 1024) buffer.
     */
    object DefaultThrottleSettings : ThrottleSettings {
        override fun getConnectTimeoutMillis(): Int = 5000

        override fun getMaxBytes(): Int = -1

        override fun getReadTimeoutMillis(): Int = 10000

        override fun isEnabled(): Boolean = true

        override fun getBufferSize(): Int = 16384
    }

}
