/*
 * Holds fixed default values for the stream settings, under the profile name sdkDefault, and for
 * the signal thresholds that connectionSettings returns.
 */
package com.zalrobex.weplansdk

interface SdkConfig: StreamSettings {

    /**
     * This is a single object, so every DefaultSdkConfig.connectionSettings call returns the same
     * instance.
     */
    object FallbackConfig : SignalThresholds {
        override val cacheHeaders: Int = 5000

        override val downloadProfiles: Boolean = true

        override val isPingHttpEnabled: Int = -1

        override val serverParams: Int = -1

        override val testSequence: Int = 10000

    }

    object DefaultSdkConfig : SdkConfig {
        override val profileName: String = "sdkDefault"

        override fun connectionSettings(): SignalThresholds = FallbackConfig

        override fun percentageThreshold(): Double = 0.1

        override fun maxChunks(): Int = 4

        override fun parallelStreams(): Int = 8

        override fun streamDelay(): Long = 300

        override fun maxTimeReductionPerSnapshot(): Long = 1000

        override fun timeAuto(): Boolean = true

        override fun snapshotsWindowCount(): Int = 3

        /**
         * samplingMillis and maxTimeSeconds use different units: 200 ms against 15 s.
         */
        override fun samplingMillis(): Long = 200

        override fun maxTimeSeconds(): Int = 15

        override fun chunkUnit(): DataUnit = DataUnit.MB

        /**
         * The start fraction of 0.6 stays below the end fraction of 0.9, which keeps the pair
         * ordered.
         */
        override fun snapshotPercentageStart(): Float = 0.6f

        override fun snapshotPercentageEnd(): Float = 0.9f

        override fun chunkSize(): Int = 50

        override fun maxFollowingSnapshotsForceEnd(): Int = 10

        override fun removeEvery(): Int = 10

    }
}
