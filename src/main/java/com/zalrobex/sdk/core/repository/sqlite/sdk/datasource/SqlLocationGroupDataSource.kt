/*
 * Stores location group rows built from mobility samples and reads them back in pages or as the
 * latest one. save turns a sample plus subscription id into an entity and writes it. deleteById
 * and deleteData both pass integer ids to deleteBatch, the first taking the ids directly and the
 * second reading them from entities.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.datasource

import android.content.Context
import com.zalrobex.sdk.core.repository.sqlite.sdk.SdkDataOrmLiteBasicDataSource
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.LocationGroupEntity
import com.zalrobex.utils.logger.Logger
import com.zalrobex.weplansdk.LocationDataRepository
import com.zalrobex.weplansdk.MobilitySample
import com.zalrobex.weplansdk.SimSubscription2
import java.sql.SQLException

internal class SqlLocationGroupDataSource(
    context: Context
) : SdkDataOrmLiteBasicDataSource<LocationGroupEntity>(context, LocationGroupEntity::class.java),
    LocationDataRepository {

    override fun deleteById(idList: List<*>): Int {
        return deleteBatch(idList.map { it as Int })
    }

    override fun deleteData(data: List<*>): Int {
        return deleteBatch(data.map { (it as LocationGroupEntity).id })
    }

    override fun getFirst(): LocationGroupEntity = super<SdkDataOrmLiteBasicDataSource>.getFirst()

    override fun getData(startTime: Long, endTime: Long, limit: Long): List<LocationGroupEntity> {
        return try {
            // Ascending _id order, capped at limit, filtered on timestamp_start within the
            // inclusive window.
            dao.queryBuilder().limit(limit).orderBy("_id", true)
                .where().between("timestamp_start", startTime, endTime)
                .query()
        } catch (e: SQLException) {
            Logger.error(e, "Error getting unsent LocationGroupEntity list")
            emptyList()
        }
    }

    /**
     * A failed query yields an empty list, so getOrNull(0) gives null then and for an empty table;
     * otherwise it is the row with the largest timestamp_start.
     */
    fun getLast(): LocationGroupEntity? {
        return try {
            dao.queryBuilder().limit(1L).orderBy("timestamp_start", false)
                .query()
        } catch (e: SQLException) {
            Logger.error(e, "Error getting unsent LocationGroup list")
            emptyList()
        }.getOrNull(0)
    }

    override fun save(locationGroup: MobilitySample, sdkSubscription: SimSubscription2) {
        LocationGroupEntity().invoke(sdkSubscription.subscriptionId, locationGroup).let {
            saveRaw(it)
        }
    }
}
