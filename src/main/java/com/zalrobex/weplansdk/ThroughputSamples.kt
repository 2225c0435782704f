/*
 * Collects traffic readings from the TrafficListener callbacks and turns them into SpeedTestStats.
 * onRange and onSummary both append a Sample to one ordered list, and onSummary also records a
 * sample count and the end time. The three stats methods differ only in which slice of the list
 * they hand to ThroughputStats. ThroughputStats computes its figures once, mostly from received
 * bytes.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils

/**
 * Collects traffic samples and builds speed test statistics from them
 */
abstract class ThroughputSamples(private val startTimestamp: Long) : TrafficListener {

    /*
    * firstDate reference set when the holder is created
    * lastDate reference updated when onSummary has been invoked
    */
    private var firstDate = WeplanDateUtils.now()
    private var lastDate = WeplanDateUtils.now()

    private var lastRxBytes = 0L
    private var lastTxBytes = 0L
    /**
     * Set by onSummary. getStrippedStats drops this many leading samples, so it must not exceed
     * the number of samples held or subList throws.
     */
    private var lastSampleCount = 0

    private val samples = mutableListOf<Sample>()

    fun getSampleBytes(): List<Long> {
        return samples.map { it.rxBytes }
    }

    fun getAllStats(): SpeedTestStats {
        return ThroughputStats(samples, 0,0)
    }

    fun getStrippedStats(): SpeedTestStats {
        // Example: lastSampleCount 2 and rx bytes [4, 6, 9, 3] give stats over [9, 3], with 2 as
        // the count and 10 as the skipped bytes.
        val initialSamples = samples
            .subList(0, lastSampleCount)
            .sumOf { it.rxBytes }
        return ThroughputStats(samples.subList(lastSampleCount, samples.size), lastSampleCount, initialSamples)
    }

    /**
     * Returns [ThroughputStats] without the leading and/or trailing empty samples
     */
    fun getStrippingZerosSpeedTestStats(ltrimZeros: Boolean = true, rtrimZeros: Boolean = true): SpeedTestStats {

        // Example: rx bytes [0, 0, 5, 3, 0] trim to [5, 3], with 2 skipped and 0 skipped bytes.
        // When every sample is zero, neither loop finds a hit and the whole list is kept.
        var startFrom = 0
        if (ltrimZeros) {
            var firstNotEmptySample = 0

            for (i in 0 until samples.size) {
                if (samples[i].rxBytes > 0L) {
                    firstNotEmptySample = i
                    break
                }
            }
            startFrom =  firstNotEmptySample
        }

        var endBefore = samples.size
        if (rtrimZeros) {
            var lastNotEmptySample = samples.lastIndex

            for (i in samples.lastIndex downTo 0) {
                if (samples[i].rxBytes > 0L) {
                    lastNotEmptySample = i
                    break
                }
            }
            // For an empty list lastIndex is -1, so endBefore becomes 0 and the slice is empty.
            endBefore = (lastNotEmptySample + 1).coerceAtMost(samples.size)
        }

        return ThroughputStats(samples.subList(startFrom, endBefore),
                startFrom,
                samples
                        .subList(0, startFrom)
                        .sumOf { it.rxBytes })
    }

    override fun onRange(rxBytes: Long, txBytes: Long) {
        samples.add(Sample(txBytes, rxBytes))
    }

    override fun onSummary(rxBytes: Long, txBytes: Long, totalRxBytes: Long, totalTxBytes: Long, rateMbps: Double, sampleCount: Int) {
        samples.add(Sample(txBytes, rxBytes))
        lastRxBytes = totalRxBytes
        lastTxBytes = totalTxBytes
        lastSampleCount = sampleCount
        lastDate = WeplanDateUtils.now()
    }

   /**
    * The constructor takes tx before rx, while the callbacks receive rx first, so both callers
    * swap the arguments.
    */
   class Sample(val txBytes: Long, val rxBytes: Long)

   /**
    * Inner so it can read the holder's dates. firstSnapshotTime receives the skipped samples'
    * received bytes, and lastSnapshotTime sums transmitted bytes.
    */
   private inner class ThroughputStats(private val samplesSubset: List<Sample>,
                                       override val sampleCount: Int,
                                       override val firstSnapshotTime: Long) : SpeedTestStats {

        override val startDate = this@ThroughputSamples.firstDate
        private val sampleBytes = samplesSubset.map { it.rxBytes }

        override val lastSnapshotTime = samplesSubset.sumOf { it.txBytes }
        override val sumBytes = sampleBytes.sum()
        override val averageBytes = sampleBytes.average()
        override val minBytes = sampleBytes.minOrNull() ?: 0L
        override val maxBytes = sampleBytes.maxOrNull() ?: 0L
        override val standardDeviationBytes = Statistics.standardDeviation(sampleBytes)
        override val medianBytes = Statistics.median(sampleBytes)
        override val snapshotCount = samplesSubset.size
        override val percentile5Bytes = Statistics.percentile(sampleBytes, 5.0)
        override val percentile25Bytes = Statistics.percentile(sampleBytes, 25.0)
        override val percentile75Bytes = Statistics.percentile(sampleBytes, 75.0)
        override val percentile95Bytes = Statistics.percentile(sampleBytes, 95.0)
        /**
         * maxSnapshotCount counts leading zero samples and minSnapshotCount counts trailing ones.
         * Each count is computed once by its lazy block.
         */
        override val maxSnapshotCount: Int
            get() = getLeadingZeros()
        override val minSnapshotCount: Int
            get() = getTrailingZeros()
        /**
         * Read from the holder on every access, so it follows later onSummary calls, unlike
         * startDate, which is copied at construction.
         */
        override val endDate: WeplanDate
            get() = this@ThroughputSamples.lastDate
        /**
         * The constructor's startTimestamp multiplied by the number of samples in this slice.
         */
        override val totalBytes: Long
            get() = startTimestamp * sampleBytes.size

        private val trailingZerosLazy: Int by lazy {
            var trailingZeros = 0
            for (i in sampleBytes.size - 1 downTo 0) {
                if (sampleBytes[i] > 0L) {
                    break
                }
                trailingZeros++
            }
            trailingZeros
        }

        private val leadingZerosLazy: Int by lazy {
            var leadingZeros = 0
            for (i in 0 until sampleBytes.size) {
                if (sampleBytes[i] > 0L) {
                    break
                }
                leadingZeros++
            }
            leadingZeros
        }

        private fun getTrailingZeros(): Int {
            return trailingZerosLazy
        }

        private fun getLeadingZeros(): Int {
            return leadingZerosLazy
        }
    }

}
