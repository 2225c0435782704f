/*
 * Stores and queries traffic usage rows through OrmLite, matched on kpi, connection and timestamp.
 * create builds an entity without storing it, get and getPeriod read stored ones, and addUsage and
 * updateAnalyticsUsage change an entity's counters and then write it with saveRaw. Every
 * TrafficUsage passed in is cast to KpiUsageEntity. Failed queries are logged and yield null or an
 * empty list.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.datasource

import android.content.Context
import com.zalrobex.sdk.core.repository.sqlite.sdk.SdkDataOrmLiteBasicDataSource
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.KpiUsageEntity
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.logger.Logger
import com.zalrobex.weplansdk.TrafficUsage
import com.zalrobex.weplansdk.TrafficUsageDao

internal class OrmLiteKpiUsageDataSource(context: Context)
    : SdkDataOrmLiteBasicDataSource<KpiUsageEntity>(context, KpiUsageEntity::class.java), TrafficUsageDao {

    /**
     * The sixth counter, which updateAnalyticsUsage fills with the event gap, is given 0 here.
     */
    override fun addUsage(data: TrafficUsage, eventCount: Int, bytesGen: Long, bytesSync: Long, bytesAnalyticsGen: Long, bytesAnalyticsSync: Long) {
        (data as KpiUsageEntity).addConsumption(eventCount, bytesGen, bytesSync, bytesAnalyticsGen, bytesAnalyticsSync, 0)
        saveRaw(data)
    }

    /**
     * The entity is not stored yet; it reaches the table only when addUsage or
     * updateAnalyticsUsage saves it.
     */
    override fun create(kpiKey: String, timestamp: Long, connection: Int): KpiUsageEntity {
        return KpiUsageEntity().apply {
            initData(kpiKey, timestamp, connection)
        }
    }

    /**
     * All three columns must match exactly; no matching row gives null, the same result as a
     * failed query.
     */
    override fun get(kpiKey: String, connection: Int, timestamp: Long): KpiUsageEntity? {
        return try {
            dao.queryBuilder().where().eq("kpi", kpiKey).and()
                    .eq("connection", connection).and()
                    .eq("timestamp", timestamp).queryForFirst()
        } catch (e: Exception) {
            Logger.error(e, "Error getting usage of $kpiKey of ${WeplanDate(timestamp).toLocalDate()}")
            null
        }
    }

    /**
     * between includes both ends, so rows stamped exactly at start or end are returned; the
     * overload below drops the connection filter.
     */
    override fun getPeriod(kpiKey: String, connection: Int, start: Long, end: Long): List<KpiUsageEntity> {
        return try {
            dao.queryBuilder().where().eq("kpi", kpiKey).and()
                    .eq("connection", connection).and()
                    .between("timestamp", start, end).query()
        } catch (e: Exception) {
            Logger.error(e, "Error getting usage of ${kpiKey}}")
            emptyList()
        }
    }

    override fun updateAnalyticsUsage(data: TrafficUsage) {
        // For example, bytesGen 500 with bytesAnalyticsGen 200 passes 300, and equal values pass
        // 0.
        data as KpiUsageEntity
        // Brings the analytics counters up to the current totals
        data.addConsumption(
            0,
            0L,
            0L,
            data.bytesGen - data.bytesAnalyticsGen,
            data.bytesSync - data.bytesAnalyticsSync,
            data.eventCount - data.eventAnalyticsCount
        )
        saveRaw(data)
    }

    override fun getPeriod(kpiKey: String, start: Long, end: Long): List<KpiUsageEntity> {
        return try {
            dao.queryBuilder().where().eq("kpi", kpiKey).and()
                    .between("timestamp", start, end).query()
        } catch (e: Exception) {
            Logger.error(e, "Error getting usage of ${kpiKey}}")
            emptyList()
        }
    }

    override fun delete(dataList: List<TrafficUsage>) {
        super.deleteBatch(dataList.map { (it as KpiUsageEntity).id })
    }

    /**
     * lt is strict, so a row stamped exactly at timestamp is left out.
     */
    override fun getDataBefore(timestamp: Long): List<KpiUsageEntity> {
        return try {
            dao.queryBuilder().where().lt("timestamp", timestamp).query()
        } catch (e: Exception) {
            Logger.error(e, "Error getting usage before ${WeplanDate(timestamp).toLocalDate()}")
            emptyList()
        }
    }
}
