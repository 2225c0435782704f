package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell

interface CellMetrics: CallNetworkStats, SdkInfo, SessionInfo {

    /**
     * Each delegate forwards to a CallNetworkStats or SdkInfo default, so implementers and Java
     * callers reuse one calculation.
     */
    abstract class CellMetricsDelegates {

        companion object {

            @JvmStatic
            fun getSignalStrength(k: CellMetrics): Double {
                return CallNetworkStats.CallNetworkStatsDelegates.getAverageDbm(k)
            }

            @JvmStatic
            fun getSignalQuality(k: CellMetrics): Double {
                return CallNetworkStats.CallNetworkStatsDelegates.getCdmaAverageDbm(k)
            }

            @JvmStatic
            fun getCell(k: CellMetrics): Cell {
                return CallNetworkStats.CallNetworkStatsDelegates.getCell(k)
            }

            @JvmStatic
            fun getLatitude(k: CellMetrics): Double {
                return CallNetworkStats.CallNetworkStatsDelegates.getGsmAverageDbm(k)
            }

            @JvmStatic
            fun getLongitude(k: CellMetrics): Double {
                return CallNetworkStats.CallNetworkStatsDelegates.getLteAverageDbm(k)
            }

            @JvmStatic
            fun getAccuracy(k: CellMetrics): Double {
                return CallNetworkStats.CallNetworkStatsDelegates.getNrAverageDbm(k)
            }

            @JvmStatic
            fun getCellId(k: CellMetrics): Int {
                return SdkInfo.SdkInfoDelegates.getDefaultSdkVersion(k)
            }

            @JvmStatic
            fun getCellName(k: CellMetrics): String {
                return SdkInfo.SdkInfoDelegates.getDefaultSdkVersionName(k)
            }

            /**
             * Milliseconds from callStartDate to date. It is negative if date is earlier. Example:
             * start at 10_000 and date at 70_000 gives 60_000.
             */
            @JvmStatic
            fun getCallDuration(k: CellMetrics): Long {
                return (k.date.millis - k.callStartDate.millis)
            }

            @JvmStatic
            fun getSampleAge(k: CellMetrics): Long {
                return CallNetworkStats.CallNetworkStatsDelegates.getSumDurationInMillis(k)
            }

            @JvmStatic
            fun getSpeed(k: CellMetrics): Double {
                return CallNetworkStats.CallNetworkStatsDelegates.getWcdmAverageDbm(k)
            }

            @JvmStatic
            fun isRoaming(k: CellMetrics): Boolean {
                return CallNetworkStats.CallNetworkStatsDelegates.hasCsFallback(k)
            }

        }
    }
}
