package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell

internal class RecentCellChecker(context: Context, private val dataSource: LatestUsageDao) : EventRepository.LocationCellRepository(context), Filter {

    /**
     * True when this snapshot may be recorded: the timeout is zero or below, nothing is stored for
     * this cell in the current window, or the latest record is older than the timeout.
     */
    override fun canHandle(sdkSubscription: SdkSubscription, snapshot: CellStatus, settings: SdkSettings): Boolean {

        val timeoutMillis = settings.timeoutMillis.toInt()

        if (timeoutMillis > 0) {
            // Snapshots without a cell use the unknown cell's id.
            val cellId = snapshot.cellSdk?.cellId ?: Cell.UnknownCell.cellId

            val granularityDate = (this.config as DataConfig)
                .roundToGranularity(snapshot.date)
                .toLocalDate()

            val granularity = (this.config as DataConfig).getGranularityInMinutes()

            // Latest record for this subscription, cell and geohash within one granularity window.
            val lastRegisterOrNull = dataSource.getLatest(
                sdkSubscription = sdkSubscription,
                fromDate = granularityDate.millis,
                toDate = granularityDate.plusMinutes(granularity).millis,
                cellId = cellId,
                geohash = snapshot.geohash
            )

            return (lastRegisterOrNull?.date?.plusMillis(timeoutMillis)?.isBeforeNow()) ?: true
        }

        return true
    }
}
