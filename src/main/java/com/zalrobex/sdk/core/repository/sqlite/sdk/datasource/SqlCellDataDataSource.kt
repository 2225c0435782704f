/*
 * Keeps aggregated cell data rows in OrmLite, found by subscription, sdk version, aggregation
 * timestamp, granularity and snapshot key. createCellData and getCellData hand out entities
 * without writing them; update is the only method here that writes, through saveRaw, and
 * deleteData removes rows by rowId. getData pages through rows in an aggregation time window.
 * Failed queries are logged and yield an empty list or null.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.datasource

import android.content.Context
import com.zalrobex.sdk.core.repository.sqlite.sdk.SdkDataOrmLiteBasicDataSource
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.CellDataEntity
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.logger.Logger
import com.zalrobex.weplansdk.CellDataManager
import com.zalrobex.weplansdk.ConnectionSnapshot
import com.zalrobex.weplansdk.SdkInfo
import com.zalrobex.weplansdk.SimSubscription
import java.sql.SQLException

internal class SqlCellDataDataSource(
    context: Context
) : SdkDataOrmLiteBasicDataSource<CellDataEntity>(context, CellDataEntity::class.java),
    CellDataManager {

    // The base's first stored row answers the repository's getFirst too
    override fun getFirst(): CellDataEntity = super<SdkDataOrmLiteBasicDataSource>.getFirst()

    override fun getData(startTime: Long, endTime: Long, limit: Long): List<CellDataEntity> {
        return try {

            // Rows come in ascending _id order, at most limit of them, with aggregation_timestamp
            // inside the inclusive window.
            dao.queryBuilder().limit(limit).orderBy("_id", true)
                .where().between("aggregation_timestamp", startTime, endTime)
                .query()
        } catch (e: SQLException) {
            Logger.error(e, "Error getting unsent CellData list")
            emptyList()
        }
    }

    /**
     * Builds a row whose key columns getCellData can match once update has saved it; nothing is
     * written here.
     */
    override fun createCellData(cellSnapshot: ConnectionSnapshot, dateTime: WeplanDate, granularity: Int, sdkSubscription: SimSubscription): CellDataEntity {
        return CellDataEntity().apply {
            this.setAggregationInfo(dateTime, granularity)
            // Stamped as every event row is, so getCellData's sdk_version match finds the row again
            this.setSdkInfo(SdkInfo.sdkVersion, SdkInfo.sdkVersionName)
            this.setCommonInfo(sdkSubscription.subscriptionId, cellSnapshot)
            this.setCustomData(cellSnapshot)
        }
    }

    /**
     * The lookup key is subscription, the running sdk_version, aggregation timestamp, granularity and the
     * snapshot key. Rows stored with any other sdk_version never match here.
     */
    override fun getCellData(aggregationTimestamp: Long, granularity: Int, cellSnapshot: ConnectionSnapshot, sdkSubscription: SimSubscription): CellDataEntity? {
        return try {
            dao.queryBuilder().where().eq("subscription_id", sdkSubscription.subscriptionId)
                .and().eq("sdk_version", SdkInfo.sdkVersion)
                .and().eq("aggregation_timestamp", aggregationTimestamp)
                .and().eq("granularity", granularity)
                .and().eq("key", cellSnapshot.key)
                .queryForFirst()
        } catch (e: SQLException) {
            Logger.error(e, "Error getting CellData")
            null
        }
    }

    /**
     * Each element must be a CellDataEntity or the cast throws; the returned count comes from
     * deleteBatch.
     */
    override fun deleteData(data: List<*>): Int {
        return deleteBatch(data.map { (it as CellDataEntity).rowId })
    }

    /**
     * A row from createCellData and one found by getCellData are both written back through this
     * call.
     */
    override fun update(cellData: CellDataManager.CellData) {
        this.saveRaw(cellData as CellDataEntity)
    }

}
