/*
 * Holds the outcome of a ping run, filled in step by step through PingResultBuilder and then
 * exposed read-only. The result keeps a reference to the builder instead of copying its fields, so
 * its getters show whatever the builder holds at the moment of the call. stats combine the
 * builder's packet and latency info with jitter derived from the gaps between response times.
 */
package com.zalrobex.weplansdk

import kotlin.math.abs
import kotlin.math.max

/**
 * Private, so build() is the only way to create an instance.
 */
class PingResult2 private constructor(
    private val builder: PingResultBuilder
) : ConnectionTestResult {

    override val results: List<ConnectionTestResult.PingResponse> get() = builder.records

    override val count: Int get() = builder.count
    override val error: String? get() = builder.error
    override val exitValue: ConnectionCode get() = builder.exitValue
    override val interval: Long get() = builder.interval
    override val ip: String get() = builder.ip
    override val stats: ConnectionTestResult.TestStats?
        get() {
            // Stats are null unless both packet and latency info were set on the builder.
            val packetStat = builder.packetInfo ?: return null
            val latencyStat = builder.latencyInfo ?: return null
            return PingStats(packetStat, latencyStat, this.jitter2)
        }
    override val url: String get() = builder.url

    class PingStats(
        override val packetInfo: ConnectionTestResult.TestStats.PacketInfo,
        override val latencyInfo: ConnectionTestResult.TestStats.LatencyInfo,
        override val jitter: ConnectionTestResult.TestStats.JitterInfo
    ) : ConnectionTestResult.TestStats

    // Min, max and mean of the absolute time differences between consecutive responses
    private val jitter2: ConnectionTestResult.TestStats.JitterInfo by lazy {
        // Computed once on first access, so records added later don't change it. For example,
        // times 10, 30, 25 give differences 20 and 5, which yields min 5, max 20 and avg 12.5.
        val records = builder.records
        val jitterValues = mutableListOf<Double>()
        (0 until records.size - 1).forEach { recordIndex ->
            jitterValues.add(
                abs(records[recordIndex].time - records[recordIndex + 1].time).toDouble()
            )
        }

        val jitter = jitterValues.sortedWith(DoubleComparator())
        JitterValues(
            min = jitter.firstOrNull() ?: 0.0,
            max = jitter.lastOrNull() ?: 0.0,
            avg = jitter.foldRight(0.0) { double, acc -> acc + double }.div(max(1, jitter.size))
        )
    }

    private class JitterValues(
        override val min: Double,
        override val max: Double,
        override val avg: Double
    ) : ConnectionTestResult.TestStats.JitterInfo

    private class DoubleComparator: Comparator<Double> {
        override fun compare(o1: Double, o2: Double): Int {
            return compareValues(o1, o2)
        }
    }

    class PingResultBuilder(
        private val recordListener: RecordListener
    ){
        var url: String = ""
        var ip: String = ""
        var exitValue: ConnectionCode = ConnectionCode.NullCode
        var count: Int = 0
        var interval: Long = 0
        var error: String? = null
        var packetInfo: ConnectionTestResult.TestStats.PacketInfo? = null
        var latencyInfo: ConnectionTestResult.TestStats.LatencyInfo? = null
        /**
         * Kept in arrival order, which the jitter calculation relies on because it compares
         * neighbours.
         */
        val records = mutableListOf<ConnectionTestResult.PingResponse>()

        fun addRecord(record: ConnectionTestResult.PingResponse): PingResultBuilder {
            // The listener is notified before the record is stored.
            recordListener.onRecord(record)
            records.add(record)
            return this
        }

        fun withIntervalSeconds(seconds: Double): PingResultBuilder {
            // Converts seconds to milliseconds and drops the fraction: 0.2 gives 200, and 1.0005
            // gives 1000.
            this.interval = (seconds * 1000).toLong()
            return this
        }

        fun withLatencyInfo(latencyInfo: ConnectionTestResult.TestStats.LatencyInfo): PingResultBuilder {
            this.latencyInfo = latencyInfo
            return this
        }

        fun withPacketInfo(packetInfo: ConnectionTestResult.TestStats.PacketInfo): PingResultBuilder {
            this.packetInfo = packetInfo
            return this
        }

        fun withCount(count: Int): PingResultBuilder {
            this.count = count
            return this
        }

        fun withExitValue(value: Int): PingResultBuilder {
            // Maps the raw process exit code to a ConnectionCode; until this is called the value
            // stays NullCode.
            this.exitValue = ConnectionCode.fromValue(value)
            return this
        }

        fun withError(error: String): PingResultBuilder {
            this.error = error
            return this
        }

        fun withIp(ip: String): PingResultBuilder {
            this.ip = ip
            return this
        }

        fun withUrl(url: String): PingResultBuilder {
            this.url = url
            return this
        }

        fun build(): PingResult2 = PingResult2(this)
    }
}
