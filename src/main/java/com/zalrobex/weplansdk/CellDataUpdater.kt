package com.zalrobex.weplansdk

class CellDataUpdater(
    private val cellDataSource: CellDataManager,
    preferencesManager: PreferenceStore
) : KpiSyncRepository<ConnectionSnapshot>(cellDataSource, preferencesManager), SdkDatable {

    /**
     * Snapshots with no traffic, duration, foreground time or launches are skipped. The callback
     * is always invoked either way.
     */
    override fun update(snapshot: ConnectionSnapshot, sdkSubscription: SimSubscription, callback: () -> Unit) {
        if (snapshot.isRelevant()) {
            // Obtain date truncated according to update granularity
            val date = syncData.roundToGranularity((snapshot.date)).toLocalDate()
            val updateGranularityInMinutes = syncData.granularityInMinutes
            val cellData = cellDataSource.getCellData(
                date.millis,
                updateGranularityInMinutes,
                snapshot,
                sdkSubscription
            )

            // An existing record is updated in place and saved. Otherwise a new one is built from
            // this snapshot.
            cellData?.updateCellData(snapshot) // Update or create

            val cellDataToSave =
                cellData ?: cellDataSource.createCellData(
                    snapshot,
                    date,
                    updateGranularityInMinutes,
                    sdkSubscription
                )

            cellDataSource.update(cellDataToSave)
        }

        callback()
    }

    // The KPI repositories' save of a snapshot is this repository's update
    override fun saveSnapshot(snapshot: ConnectionSnapshot, sdkSubscription: SimSubscription2, callback: () -> Unit) =
        update(snapshot, sdkSubscription, callback)

    /**
     * Cell data is an aggregated KPI: its generation policy is the granularity its records are
     * kept at (the SDK settings' granularity while none is registered).
     */
    override fun getSyncData(): DataGranularity = super.getSyncData() as? DataGranularity ?: getSdkSettings()

    private fun ConnectionSnapshot.isRelevant(): Boolean {
        return bytesIn > 0L || bytesOut > 0L || durationInMillis>0L || appHostForegroundDurationInMillis > 0L || appHostLaunches > 0
    }
}
