/*
 * Decides whether a cell snapshot should be handled. It looks up the latest record for the same
 * subscription, cell and geohash within the snapshot's time window, and accepts the snapshot once
 * that record is old enough.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.sdk.core.repository.sqlite.sdk.datasource.OrmLiteLocationCellDataSource

internal class RecentCellChecker(context: Context, private val dataSource: LatestUsageDao) : EventRepository.LocationCellRepository(context), Filter2 {

    /**
     * Over the location-cell table: its latest record for the subscription, window, cell and
     * geohash answers the lookups.
     */
    constructor(context: Context, locationCellDataSource: OrmLiteLocationCellDataSource) : this(
        context,
        object : LatestUsageDao, SdkRepository by locationCellDataSource {
            // The subscription is cast to SimSubscription, so this expects that subtype.
            override fun getLatest(subscription: SimSubscription2, now: Long, getLatestResponseMillis: Long, step: Long, chartScanType: String): CellDataProvider? =
                locationCellDataSource.getLatest(subscription as SimSubscription, now, getLatestResponseMillis, step, chartScanType)
        }
    )

    override fun canHandle(sdkSubscription: SimSubscription2, snapshot: CellStatus2, settings: SdkSettings2): Boolean {

        // A timeout of zero or less skips the lookup and accepts every snapshot.
        val timeoutMillis = settings.getTimeoutMillis().toInt()

        if (timeoutMillis > 0) {
            val cellId = snapshot.cellSdk?.cellId ?: Cell.UnknownCell.cellId

            // The window starts at the snapshot date rounded by the policy and spans
            // granularityInMinutes; e.g. a rounded 10:00 with 15 minutes looks up 10:00 to 10:15.
            val granularityDate = (getGenPolicy() as DataGranularity)
                .roundToGranularity(snapshot.date)
                .toLocalDate()

            val granularity = (getGenPolicy() as DataGranularity).granularityInMinutes

            val lastRegisterOrNull = dataSource.getLatest(
                sdkSubscription,
                granularityDate.millis,
                granularityDate.plusMinutes(granularity).millis,
                cellId,
                snapshot.geohash
            )

            // With no record the snapshot is accepted; otherwise a record at 10:00 with a 60000 ms
            // timeout blocks until after 10:01.
            return (lastRegisterOrNull?.date?.plusMillis(timeoutMillis)?.isBeforeNow()) ?: true
        }

        return true
    }
}
