package com.zalrobex.weplansdk

/**
 * The names under which the WifiInfo parcel readers (Metrics, ParcelableNetworkSample) keep the
 * four counter/rate pairs of the parcel. Each reader sets only its own names; the others stay 0.
 * ParcelableItem reads the pairs in parcel order through getFirstTime() .. getFourthValue().
 */
interface WifiParcelFields {
    val duration: Long get() = 0L
    val minValue: Double get() = 0.0
    val minTimestamp: Long get() = 0L
    val stdDev: Double get() = 0.0
    val count: Long get() = 0L
    val maxTimestamp: Long get() = 0L
    val maxValue: Double get() = 0.0

    val timestamp: Long get() = 0L
    val jitter: Double get() = 0.0
    val bytesSent: Long get() = 0L
    val rateSent: Double get() = 0.0
    val bytesReceived: Long get() = 0L
    val meanRate: Double get() = 0.0
    val durationMs: Long get() = 0L
    val packetLoss: Double get() = 0.0
}
