/*
 * Reports device-wide received and sent byte counts from Android TrafficStats. Loopback-interface
 * counters, read through NetworkStatsReader, are subtracted so that traffic the device sends to
 * itself is left out.
 */
package com.zalrobex.weplansdk

import android.net.TrafficStats

internal class TrafficStatsProvider : TrafficProvider {

    private companion object {
        const val INTERFACE_LOOPBACK = "lo"
        const val KEY_RX_BYTES = "rx_bytes"
        const val KEY_TX_BYTES = "tx_bytes"
    }

    private fun getLoopbackRxBytes(): Long {
        return NetworkStatsReader.readInterfaceStat(INTERFACE_LOOPBACK, KEY_RX_BYTES)
    }

    private fun getLoopbackTxBytes(): Long {
        return NetworkStatsReader.readInterfaceStat(INTERFACE_LOOPBACK, KEY_TX_BYTES)
    }

    // Device totals without the loopback interface traffic
    override fun getTraffic(): TrafficCounters {
        // Example: a total of 5,000,000 received bytes with 200,000 on loopback gives bytesIn
        // 4,800,000.
        return TrafficSnapshot(
            bytesIn = (TrafficStats.getTotalRxBytes() - getLoopbackRxBytes()),
            bytesOut = (TrafficStats.getTotalTxBytes() - getLoopbackTxBytes())
        )
    }

    /**
     * Immutable pair of counters, fixed at construction.
     */
    class TrafficSnapshot : TrafficCounters {
        override val bytesIn: Long
        override val bytesOut: Long

        constructor(bytesIn: Long, bytesOut: Long) {
            this.bytesIn = bytesIn
            this.bytesOut = bytesOut
        }
    }
}
