/*
 * Keeps daily traffic counters in a TrafficUsageDao, keyed by event name, connection code and
 * start-of-day millis. addUsage finds or creates the day's record and adds to it. getPeriod and
 * getUnsynced read records back, and updateAnalytics writes each record through the DAO. Records
 * from before now minus 30 days are found by expiredRecords and removed by deleteExpired.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.utils.logger.Logger

class KpiUsageRepository2(private val datasource: TrafficUsageDao) : KpiUsageRepository {

    /**
     * Queries the DAO again on every access, so hasExpiredRecords and deleteExpired each run their
     * own lookup.
     */
    private val expiredRecords: List<TrafficUsage>
        get() {
            val minValidDate = WeplanDateUtils.now().toLocalDate()
                .minusDays(TIME_STORED_DAYS)
                .millis
            return datasource.getDataBefore(minValidDate)
        }

    override fun addUsage(date: WeplanDate,
                          kpi: Event,
                          connection: ConnectionType3,
                          count: Int,
                          bytesGen: Long,
                          bytesSync: Long,
                          bytesAnalyticsGen: Long,
                          bytesAnalyticsSync: Long) {

        // Cutting the date to the start of its day makes usage at 14:30 and 22:10 on one day land
        // in the same record.
        val dateMillis = date.toLocalDate().withTimeAtStartOfDay()

        var entry = datasource.get(kpi.name, connection.code, dateMillis.millis)

        Logger.tag("KpiUsage").info("Found previous record")

        if (entry == null) {
            // A missing record is created before the counts are added, so each key has at most one
            // record when callers go through here.
            entry = datasource.create(kpi.name, dateMillis.millis, connection.code)
            Logger.tag("KpiUsage").info("Creating new record")
        }

        Logger.tag("KpiUsage").info("Adding usage to kpi ${kpi.name}, connection: $connection, entryConnection: ${entry.connection}, date ${WeplanDateUtils.format(dateMillis)} ${if (bytesGen > 0) ", bytesGen $bytesGen" else ""}${if (bytesSync > 0) ", bytesSync $bytesSync" else ""}${if (bytesAnalyticsGen > 0) ", bytesAnalyticsGen $bytesAnalyticsGen" else ""}${if (bytesAnalyticsSync > 0) " ,bytesAnalyticsSync $bytesAnalyticsSync" else ""}")

        datasource.addUsage(entry, count, bytesGen, bytesSync, bytesAnalyticsGen, bytesAnalyticsSync)
    }

    override fun deleteExpired() {
        val data = expiredRecords
        datasource.delete(data)
    }

    override fun getPeriod(kpi: Event,
                           connection: ConnectionType3,
                           dateStart: WeplanDate,
                           dateEnd: WeplanDate): List<TrafficUsage> {

        // Covers whole days inclusive: a one-day query spans 00:00:00.000 to 23:59:59.999 of that
        // day.
        val dateStartMillis = dateStart.toLocalDate().withTimeAtStartOfDay().millis
        val dateEndMillis = dateEnd.toLocalDate().toLocalDate()
            .withTimeAtStartOfDay()
            .plusDays(1)
            .minusMillis(1)
            .millis

        return datasource.getPeriod(kpi.name, connection.code, dateStartMillis, dateEndMillis)
    }

    override fun getUnsynced(kpi: Event): List<TrafficUsage> {
        // This overload takes no connection code and reads from epoch 0 to now. A record counts as
        // unsynced when either generated or synced bytes exceed their analytics counterpart.
        val data = datasource.getPeriod(kpi.name, 0L, WeplanDateUtils.nowMillis())

        return data.filter { it.bytesGen > it.bytesAnalyticsGen || it.bytesSync > it.bytesAnalyticsSync }
    }

    override fun updateAnalytics(data: List<TrafficUsage>) {
        // One DAO update per record, in list order.
        data.forEach {
            datasource.updateAnalyticsUsage(it)
        }
    }

    override fun hasExpiredRecords(): Boolean {
        return expiredRecords.isNotEmpty()
    }

    companion object {
        const val TIME_STORED_DAYS = 30
    }
}
