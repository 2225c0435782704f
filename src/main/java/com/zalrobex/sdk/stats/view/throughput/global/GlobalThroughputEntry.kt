package com.zalrobex.sdk.stats.view.throughput.global

import android.graphics.drawable.Drawable
import com.zalrobex.sdk.stats.domain.model.DataConsumption
import com.zalrobex.sdk.stats.view.throughput.ThroughputEntry

/**
 * One bubble of the global throughput chart: its size is the number of snapshots, its logo the
 * app that used the data.
 */
interface GlobalThroughputEntry : ThroughputEntry {
    val consumption: DataConsumption
    val snapshots: Float
    val logo: Drawable?
}
