/*
 * Converts a map into chart bar entries: each key becomes x and each value becomes y.
 */
package com.zalrobex.speedtest.common.util

import com.github.mikephil.charting.data.BarEntry

fun Map<Long, Double>.toBarEntriesArrayList(): ArrayList<BarEntry> {
    val values: List<BarEntry> = this.map { entry ->
        BarEntry(entry.key.toFloat(), entry.value.toFloat())
    }

    return ArrayList(values)
}
