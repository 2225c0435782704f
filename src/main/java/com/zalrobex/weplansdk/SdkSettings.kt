package com.zalrobex.weplansdk

interface SdkSettings : StreamSettings {

    /**
     * Defaults report timeAuto() false, and the snapshot percentage start 0.6 stays below the end
     * 0.9.
     */
    object DefaultSdkSettings : SdkSettings {
        override fun samplingMillis(): Long = 200L

        override fun snapshotPercentageEnd(): Float = 0.9F

        override fun connectionSettings(): SignalThresholds = DefaultThrottleSettings

        override fun snapshotPercentageStart(): Float = 0.6F

        override fun chunkUnit(): DataUnit = DataUnit.MB

        override fun streamDelay(): Long = 300L

        override fun timeAuto(): Boolean = false

        override val profileName: String = "sdkDefault"

        override fun percentageThreshold(): Double = 0.1

        override fun snapshotsWindowCount(): Int = 3

        override fun chunkSize(): Int = 100

        override fun maxTimeSeconds(): Int = 8

        override fun maxTimeReductionPerSnapshot(): Long = 1000L

        override fun maxChunks(): Int = 4

        override fun parallelStreams(): Int = 8

        override fun maxFollowingSnapshotsForceEnd(): Int = 10

        override fun removeEvery(): Int = 10
    }

    /**
     * IPv4 is forced by default, with 5 s connect and 10 s read timeouts and a 16384-byte (16 ×
     * 1024) send buffer.
     */
    object DefaultThrottleSettings : SignalThresholds {
        override val cacheHeaders: Int = 5000

        override val isPingHttpEnabled: Int = -1

        override val testSequence: Int = 10000

        override val downloadProfiles: Boolean = true

        override val serverParams: Int = 16384
    }

}
