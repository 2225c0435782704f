package com.zalrobex.weplansdk

import android.content.Context
import android.net.TrafficStats
import android.os.Handler
import android.os.Looper
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import kotlin.math.max

/**
 * The device's data throughput. While anyone listens, once per sampling period of the remote
 * config's throughput-sampling policy (its timeoutMs) it reads the device's total received and
 * sent bytes and dispatches what moved since the previous read, with the connection of that
 * moment and the policy that decides which connections count.
 */
internal class ThroughputDetector(private val context: Context) : EventSource2<DataTransferSample>() {

    private val handler = Handler(Looper.getMainLooper())
    private var lastRxBytes = 0L
    private var lastTxBytes = 0L
    private var lastMillis = 0L
    private var current: DataTransferSample? = null

    private val sampling = object : Runnable {
        override fun run() {
            sample()
            handler.postDelayed(this, getSamplingMillis())
        }
    }

    private fun getPolicy(): ConnectionPolicy =
        InfoProviderHolder.getProvider(context).getRemoteConfig().getConfig().getConnectionPolicy()

    private fun getSamplingMillis(): Long = max(100L, getPolicy().timeoutMs)

    override fun getStatusHistory(): DataEventType = DataEventType.Throughput

    override fun startMonitoring() {
        lastRxBytes = TrafficStats.getTotalRxBytes()
        lastTxBytes = TrafficStats.getTotalTxBytes()
        lastMillis = WeplanDateUtils.nowMillis()
        handler.postDelayed(sampling, getSamplingMillis())
    }

    override fun stopMonitoring() {
        handler.removeCallbacks(sampling)
    }

    override fun getCurrentData(): DataTransferSample? = current

    private fun sample() {
        val rxBytes = TrafficStats.getTotalRxBytes()
        val txBytes = TrafficStats.getTotalTxBytes()
        val nowMillis = WeplanDateUtils.nowMillis()
        // Counters the device does not support read as -1; a counter reset gives no negative bytes.
        val transferSample = Sample(
            downloadBytes = max(0L, rxBytes - lastRxBytes),
            uploadBytes = max(0L, txBytes - lastTxBytes),
            lastUpdateMillis = nowMillis,
            connection = context.getStorage().getConnectionEventDetector().getCurrentData() ?: ConnectionType3.UNKNOWN,
            date = WeplanDate(nowMillis),
            durationInMillis = nowMillis - lastMillis,
            dataSource = getPolicy()
        )
        lastRxBytes = rxBytes
        lastTxBytes = txBytes
        lastMillis = nowMillis
        current = transferSample
        dispatchEvent(transferSample)
    }

    private class Sample(
        override val downloadBytes: Long,
        override val uploadBytes: Long,
        override val lastUpdateMillis: Long,
        override val connection: ConnectionType3,
        override val date: WeplanDate,
        override val durationInMillis: Long,
        override val dataSource: ConnectionPolicy
    ) : DataTransferSample {
        // No latency is measured from byte counters.
        override val pingMillis: Long = 0L
    }
}
