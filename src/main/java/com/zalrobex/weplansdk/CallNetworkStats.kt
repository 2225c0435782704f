/*
 * Describes one call's network statistics: time spent on each radio technology, circuit-switched
 * fallback, handovers, off-hook time and the cells seen. Default methods build a total duration
 * and average signal levels from these. Every average turns each dBm reading into a negative
 * number first, so readings stored with either sign give the same result.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.utils.date.WeplanDate
import kotlin.math.abs

interface CallNetworkStats: CellSnapshot {

    // Averages the signal of the cells of the given type, each taken as a negative dBm value
    private fun averageDbmByType(type: NetworkType3): Double {
        // Cells with no signal strength are skipped, and if no cell of this type has a reading the
        // average of the empty list is NaN.
        return getCellDataList().filter { it.getType() == type }.mapNotNull {
            it.signalStrength?.dbm
        }.map { -abs(it) }.average()
    }

    fun getCallStartDate(): WeplanDate



    fun get2gDurationInMillis(): Long
    fun get3gDurationInMillis(): Long
    fun get4gDurationInMillis(): Long
    fun get5gDurationInMillis(): Long
    fun getWifiDurationInMillis(): Long
    fun getUnknownDurationInMillis(): Long

    fun isDualSim(): Boolean
    fun hasCsFallback(): Boolean
    fun getCsfbTimeInMillis(): Long

    fun getHandOverCount(): Int

    fun getOffhookTimeInMillis(): Long

    fun getType(): CallDirection

    /**
     * This is a separate snapshot from the one this interface itself provides as a CellSnapshot.
     */
    val startDimensions: CellSnapshot

    fun getCellDataList(): List<Cell>

    /**
     * Adds up all six per-technology durations, so 1000 ms on 2G plus 3000 ms on 4G gives 4000 ms.
     */
    fun getTotalDurationInMillis(): Long {
        return get2gDurationInMillis() +
            get3gDurationInMillis() +
            get4gDurationInMillis() +
            get5gDurationInMillis() +
            getWifiDurationInMillis() +
                getUnknownDurationInMillis()
    }

    /**
     * Uses every cell of any type, so readings of -80 and 90 both count as negative and average to
     * -85.0.
     */
    fun getAverageDbm(): Double {
        return getCellDataList().mapNotNull {
            it.signalStrength?.dbm
        }.map { -abs(it) }.average()
    }

    fun getGsmAverageDbm(): Double {
        return averageDbmByType(NetworkType3.GSM)
    }

    fun getWcdmAverageDbm(): Double {
        return averageDbmByType(NetworkType3.WCDMA)
    }

    fun getCdmaAverageDbm(): Double {
        return averageDbmByType(NetworkType3.CDMA)
    }

    fun getLteAverageDbm(): Double {
        return averageDbmByType(NetworkType3.LTE)
    }

    fun getNrAverageDbm(): Double {
        return averageDbmByType(NetworkType3.NR)
    }
}
