package com.zalrobex.sdk.core.repository.sqlite.sdk.datasource

import android.content.Context
import com.zalrobex.sdk.core.repository.sqlite.sdk.SdkDataOrmLiteBasicDataSource
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.ScanWifiSnapshotEntity
import com.zalrobex.utils.logger.Logger
import com.zalrobex.weplansdk.CellSnapshot6
import com.zalrobex.weplansdk.DataRepository
import com.zalrobex.weplansdk.SimSubscription2
import java.sql.SQLException

/**
 * Wi-Fi scan snapshots in the scan_wifi table: each save is a new row for the subscription, rows
 * are read back oldest first within a timestamp window and deleted by id.
 */
internal class SqlWifiScanSnapshotDataSource(
    context: Context
) : SdkDataOrmLiteBasicDataSource<ScanWifiSnapshotEntity>(context, ScanWifiSnapshotEntity::class.java),
    DataRepository {

    override fun save(data: CellSnapshot6, simSubscription: SimSubscription2) {
        saveRaw(ScanWifiSnapshotEntity().invoke(simSubscription.subscriptionId, data))
    }

    override fun getFirst(): ScanWifiSnapshotEntity = super<SdkDataOrmLiteBasicDataSource>.getFirst()

    /**
     * At most limit rows, oldest first by _id, whose timestamp lies inclusively between start and
     * end. An SQLException gives an empty list.
     */
    override fun getData(start: Long, end: Long, granularity: Long): List<ScanWifiSnapshotEntity> {
        return try {
            dao.queryBuilder().limit(granularity).orderBy(ScanWifiSnapshotEntity.Field.ID, true)
                .where().between(ScanWifiSnapshotEntity.Field.TIMESTAMP, start, end)
                .query()
        } catch (e: SQLException) {
            Logger.error(e, "Error getting unsent ScanWifiSnapshotEntity list")
            emptyList()
        }
    }

    override fun deleteById(idList: List<*>): Int {
        return deleteBatch(idList.map { it as Int })
    }

    override fun deleteData(toList: List<*>): Int {
        return deleteBatch(toList.map { (it as ScanWifiSnapshotEntity).id })
    }
}
