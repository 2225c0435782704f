/*
 * Adds to call network stats, SDK info and session info a session length equal to the call's
 * length. Static helpers each read values from a given CellMetrics, and the default
 * sessionDurationInMillis getter routes through one of them. @JvmStatic exposes the helpers to
 * Java as static methods.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell

interface CellMetrics: CallNetworkStats, SdkInfo, SessionInfo {

    /**
     * A call's session is the call itself, from callStartDate to date.
     */
    override val sessionDurationInMillis: Long
        get() = CellMetricsDelegates.getCallDuration(this)

    /**
     * Holds no state. Every helper takes the CellMetrics to read as its argument and returns one
     * or two of its members.
     */
    abstract class CellMetricsDelegates {

        companion object {

            @JvmStatic
            fun getSignalStrength(k: CellMetrics): Double {
                return k.getAverageDbm()
            }

            @JvmStatic
            fun getSignalQuality(k: CellMetrics): Double {
                return k.getCdmaAverageDbm()
            }

            @JvmStatic
            fun getCell(k: CellMetrics): Cell {
                // A null cellSdk falls back to Cell.UnknownCell, so this helper never returns
                // null.
                return k.cellSdk ?: Cell.UnknownCell
            }

            @JvmStatic
            fun getLatitude(k: CellMetrics): Double {
                return k.getGsmAverageDbm()
            }

            @JvmStatic
            fun getLongitude(k: CellMetrics): Double {
                return k.getLteAverageDbm()
            }

            @JvmStatic
            fun getAccuracy(k: CellMetrics): Double {
                return k.getNrAverageDbm()
            }

            @JvmStatic
            fun getCellId(k: CellMetrics): Int {
                return k.sdkVersion
            }

            @JvmStatic
            fun getCellName(k: CellMetrics): String {
                return k.sdkVersionName
            }

            @JvmStatic
            fun getCallDuration(k: CellMetrics): Long {
                // The session length is the end date's millis minus the start date's millis. For
                // example, a call started at 1,000 and dated 61,000 gives 60,000. A date earlier
                // than the start gives a negative result, because nothing clamps it.
                return (k.date.millis - k.getCallStartDate().millis)
            }

            @JvmStatic
            fun getSampleAge(k: CellMetrics): Long {
                return k.getTotalDurationInMillis()
            }

            @JvmStatic
            fun getSpeed(k: CellMetrics): Double {
                return k.getWcdmAverageDbm()
            }

            @JvmStatic
            fun isRoaming(k: CellMetrics): Boolean {
                return k.hasCsFallback()
            }

        }
    }
}
