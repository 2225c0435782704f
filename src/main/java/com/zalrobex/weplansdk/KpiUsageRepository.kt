package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

/**
 * Bytes generated and synced per event kind, connection and day, and what of them analytics has
 * been told.
 */
interface KpiUsageRepository {
    fun addUsage(date: WeplanDate, kpi: Event, connection: ConnectionType3, count: Int, bytesGen: Long, bytesSync: Long, bytesAnalyticsGen: Long, bytesAnalyticsSync: Long)
    /**
     * A delivered batch: the bytes it sent and received count as synced usage of its kpi.
     */
    fun add(date: WeplanDate, kpiMetadata: Event, connectionType: ConnectionType3, bytesRecv: Long, bytesSent: Long) =
        addUsage(date, kpiMetadata, connectionType, 0, 0, bytesSent + bytesRecv, 0, 0)
    fun deleteExpired()
    fun getPeriod(kpi: Event, connection: ConnectionType3, dateStart: WeplanDate, dateEnd: WeplanDate): List<TrafficUsage>
    fun getUnsynced(kpi: Event): List<TrafficUsage>
    fun updateAnalytics(data: List<TrafficUsage>)
    fun hasExpiredRecords(): Boolean

    /**
     * The flag KpiUsageSettings serves: up while expired usage records wait to be deleted.
     */
    fun isEnabled(): Boolean = hasExpiredRecords()
}
