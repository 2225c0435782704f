package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell

internal class RecentCellChecker(context: Context, private val dataSource: LatestUsageDao) : EventRepository.LocationCellRepository(context), Filter2 {

    /**
     * True when this snapshot may be recorded: the timeout is zero or below, nothing is stored for
     * this cell in the current window, or the latest record is older than the timeout.
     */
    override fun canHandle(sdkSubscription: SimSubscription2, snapshot: CellStatus2, settings: SdkSettings2): Boolean {

        val timeoutMillis = settings.getTimeoutMillis().toInt()

        if (timeoutMillis > 0) {
            // Snapshots without a cell use the unknown cell's id.
            val cellId = snapshot.cellSdk?.cellId ?: Cell.UnknownCell.cellId

            val granularityDate = (getGenPolicy() as DataGranularity)
                .roundToGranularity(snapshot.date)
                .toLocalDate()

            val granularity = (getGenPolicy() as DataGranularity).granularityInMinutes

            // Latest record for this subscription, cell and geohash within one granularity window.
            val lastRegisterOrNull = dataSource.getLatest(
                sdkSubscription,
                granularityDate.millis,
                granularityDate.plusMinutes(granularity).millis,
                cellId,
                snapshot.geohash
            )

            return (lastRegisterOrNull?.date?.plusMillis(timeoutMillis)?.isBeforeNow()) ?: true
        }

        return true
    }
}
