/*
 * The result of one ping run against a url and ip. It records the settings used (ip version,
 * interval and count), an exit value and error text, and the device context. Stats holds the
 * packet, latency and jitter figures and is nullable, so a run can be recorded without any
 * figures.
 */
package com.zalrobex.sdk.stats.domain.ping

import com.zalrobex.sdk.stats.domain.model.CallStatusStat
import com.zalrobex.sdk.stats.domain.model.ConnectionStat
import com.zalrobex.sdk.stats.domain.model.CoverageStat
import com.zalrobex.sdk.stats.domain.model.MobilityStat
import com.zalrobex.sdk.stats.domain.model.ScreenStat
import com.zalrobex.sdk.stats.domain.model.TimeDuration
import com.zalrobex.utils.date.WeplanDate

interface PingStat {
    val date: WeplanDate
    val url: String
    val ip: String
    val ipVersion: Int
    val interval: TimeDuration
    val count: Int
    /**
     * Nullable, so check it before reading the packet, latency or jitter figures.
     */
    val stats: Stats?
    val connection: ConnectionStat
    val coverage: CoverageStat
    val callStatus: CallStatusStat
    val screenStatus: ScreenStat
    val mobility: MobilityStat
    val exitValue: Int
    val error: String?

    interface Stats {
        val packetInfo: Packet
        val latencyInfo: Latency
        val jitter: Jitter

        interface Packet {
            val transmitted: Int
            val received: Int
            val loss: Double
            val time: Int
        }

        interface Latency {
            val min: Double
            val max: Double
            val avg: Double
            val mDev: Double
        }

        interface Jitter {
            val min: Double
            val max: Double
            val avg: Double
        }
    }
}
