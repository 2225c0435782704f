package com.zalrobex.weplansdk

/**
 * One download or upload stream profile of the speed test, as its remote-config JSON carries it.
 */
interface StreamSettings {
    val profileName: String
    fun chunkSize(): Int
    fun chunkUnit(): DataUnit
    fun maxChunks(): Int
    fun parallelStreams(): Int
    fun streamDelay(): Long
    fun removeEvery(): Int
    fun maxTimeSeconds(): Int
    fun samplingMillis(): Long
    fun timeAuto(): Boolean
    fun snapshotsWindowCount(): Int
    fun percentageThreshold(): Double
    fun maxTimeReductionPerSnapshot(): Long
    fun maxFollowingSnapshotsForceEnd(): Int
    fun snapshotPercentageStart(): Float
    fun snapshotPercentageEnd(): Float
    fun connectionSettings(): SignalThresholds
}
