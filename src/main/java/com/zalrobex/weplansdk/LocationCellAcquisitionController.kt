package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.sdk.core.domain.controller.data.cell.model.neighbour.NeighbourCell
import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable
import com.zalrobex.sdk.core.extension.asNeighbours
import com.zalrobex.utils.logger.Logger

/**
 * The location-cell KPI of one SIM: on every event the controller is handed, it reads the current
 * snapshot and, when that snapshot carries a valid location and the location-cell repository's
 * filter lets it through (nothing recorded for this cell and geohash within the settings' timeout),
 * saves it as a CellStatus2 for the listeners.
 */
class LocationCellAcquisitionController(
    private val sdkSubscription: SimSubscription2,
    telephonyRepository: CellEnvironmentProvider,
    private val locationRepository: StateProvider3,
    sdkRepositoryProvider: RepositoryProvider,
    writableEventRepository: EventDataProvider
) : SnapshotManager(
    kpiMetadata = Event.LocationCellEvent,
    sdkSubscription = sdkSubscription,
    repositoryProvider = sdkRepositoryProvider,
    eventDetectorProvider = writableEventRepository,
    telephonyRepository = telephonyRepository
) {

    /**
     * The last cell a snapshot of this SIM carried; it stands in when a later snapshot has none.
     */
    private var latestCarrierCell: Cell? = null

    private val settings: SdkSettings2
        get() = config as? SdkSettings2 ?: SdkSettings2.DefaultSdkSettings

    override fun onEvent(event: Any?) {
        val snapshot = SnapshotManager.TriggeredSnapshot(trigger, getSnapshot())
        val currentCell = snapshot.cellSdk?.takeIf { it.getCellIdentity().isValid }
        if (currentCell != null) {
            latestCarrierCell = currentCell
        }

        val location = snapshot.location?.takeIf { it.isValid() } ?: return
        val locationCell = LocationCellSnapshot(
            snapshot,
            location,
            location.toCoordinatesString(GEOHASH_PRECISION),
            snapshot.cellEnvironment?.getSecondaryCellList()?.asNeighbours() ?: emptyList(),
            latestCarrierCell,
            currentCell != null
        )

        if (locationRepository.canHandle(sdkSubscription, locationCell, settings)) {
            saveSnapshot(locationCell)
        } else {
            Logger.info("LocationCell already recorded for cell ${locationCell.cellSdk?.getCellId()} at ${locationCell.geohash}")
        }
    }

    private class LocationCellSnapshot(
        snapshot: TriggerSnapshot,
        override val location: LocationReadable,
        override val geohash: String,
        override val currentSecondaryCells: List<NeighbourCell>,
        override val latestCarrierCell: Cell?,
        override val isRealTimeCellIdentity: Boolean
    ) : CellStatus2, TriggerSnapshot by snapshot {
        override fun isGeoReferenced(): Boolean = location.isValid()
    }

    private companion object {
        /**
         * Geohash length of the recorded location: 7 characters, cells of about 150 m.
         */
        const val GEOHASH_PRECISION = 7
    }
}
