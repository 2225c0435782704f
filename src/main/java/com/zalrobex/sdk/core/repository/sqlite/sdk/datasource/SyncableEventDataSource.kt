package com.zalrobex.sdk.core.repository.sqlite.sdk.datasource

import android.content.Context
import com.zalrobex.sdk.core.repository.sqlite.sdk.SdkDataOrmLiteBasicDataSource
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.EventSyncableEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.GlobalThroughputEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.IndoorEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.LocationCellEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.PhoneCallEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.PingEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.SpeedTestEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.SyncableEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.TraceRouteEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.VideoEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.WebEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.YoutubeEntity
import com.zalrobex.utils.logger.Logger
import com.zalrobex.weplansdk.GeoDateEvent
import com.zalrobex.weplansdk.SdkInfo
import com.zalrobex.weplansdk.SimSubscription
import com.zalrobex.weplansdk.SimSubscription2
import com.zalrobex.weplansdk.SnapshotDataSource
import com.zalrobex.weplansdk.TriggerSnapshot
import java.sql.SQLException

/**
 * The data source of one event table. A saved snapshot becomes a new row stamped with this SDK's
 * version, the subscription id and the snapshot's own columns; rows are read back oldest first
 * within a timestamp window and deleted by row id.
 */
internal sealed class SyncableEventDataSource<ENTITY : EventSyncableEntity<*>>(
    context: Context,
    private val entityClass: Class<ENTITY>
) : SdkDataOrmLiteBasicDataSource<ENTITY>(context, entityClass), SnapshotDataSource {

    /**
     * The snapshot must be of the table's own snapshot type; any other type fails the cast.
     */
    @Suppress("UNCHECKED_CAST")
    override fun save(snapshot: GeoDateEvent, sdkSubscription: SimSubscription2) {
        entityClass.newInstance().let { entity ->
            (entity as EventSyncableEntity<TriggerSnapshot>).let {
                it.setSdkInfo(SdkInfo.sdkVersion, SdkInfo.sdkVersionName)
                it.setCommonInfo(sdkSubscription.subscriptionId, snapshot as TriggerSnapshot)
                it.setCustomData(snapshot)
            }
            saveRaw(entity)
        }
    }

    override fun getFirst(): ENTITY = super<SdkDataOrmLiteBasicDataSource>.getFirst()

    /**
     * At most limit rows, oldest first by _id, whose timestamp lies inclusively between start and
     * end. An SQLException gives an empty list.
     */
    override fun getData(fromTimestamp: Long, toTimestamp: Long, eventsThreshold: Long): List<ENTITY> {
        return try {
            dao.queryBuilder().limit(eventsThreshold).orderBy(SyncableEntity.Field.ID, true)
                .where().between(SyncableEntity.Field.TIMESTAMP, fromTimestamp, toTimestamp)
                .query()
        } catch (e: SQLException) {
            Logger.error(e, "Error getting unsent ${entityClass.simpleName} list")
            emptyList()
        }
    }

    /**
     * Deletes by row id and returns the count deleteBatch reports.
     */
    override fun deleteData(data: List<*>): Int {
        return deleteBatch(data.map { (it as SyncableEntity<*>).rowId })
    }

    class SpeedTest(context: Context) : SyncableEventDataSource<SpeedTestEntity>(context, SpeedTestEntity::class.java)

    class Web(context: Context) : SyncableEventDataSource<WebEntity>(context, WebEntity::class.java)

    class Youtube(context: Context) : SyncableEventDataSource<YoutubeEntity>(context, YoutubeEntity::class.java)

    class Video(context: Context) : SyncableEventDataSource<VideoEntity>(context, VideoEntity::class.java)

    class TraceRoute(context: Context) : SyncableEventDataSource<TraceRouteEntity>(context, TraceRouteEntity::class.java)

    class Indoor(context: Context) : SyncableEventDataSource<IndoorEntity>(context, IndoorEntity::class.java)

    class PhoneCall(context: Context) : SyncableEventDataSource<PhoneCallEntity>(context, PhoneCallEntity::class.java)

    class GlobalThroughput(context: Context) : SyncableEventDataSource<GlobalThroughputEntity>(context, GlobalThroughputEntity::class.java)

    abstract class Ping(context: Context) : SyncableEventDataSource<PingEntity>(context, PingEntity::class.java) {
        abstract fun getLast(): PingEntity?
    }

    abstract class LocationCell(context: Context) : SyncableEventDataSource<LocationCellEntity>(context, LocationCellEntity::class.java) {
        abstract fun getLatest(
            sdkSubscription: SimSubscription,
            startMillis: Long,
            endMillis: Long,
            cellId: Long,
            geohash: String
        ): LocationCellEntity?
    }
}
