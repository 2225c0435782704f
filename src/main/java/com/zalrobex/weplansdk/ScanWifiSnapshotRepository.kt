/*
 * Stores Wi-Fi scan snapshots through the data source and serves them back as KPI records. The
 * scan list is sorted by RSSI with the current remote scan-Wi-Fi config at two points: when a
 * snapshot is saved and when stored records are read. That config is fetched anew on every save
 * and every read, so a config change affects the next call rather than objects already built.
 * Deletion works by record id.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable
import com.zalrobex.utils.date.WeplanDate

internal class ScanWifiSnapshotRepository(
    private val wifiScanSnapshotDataSource: DataRepository,
    private val remoteConfigRepository: RemoteConfigRepository,
    preferencesManager: Preferences
) : KpiSyncRepository<ScanWifiKpi>(
    wifiScanSnapshotDataSource,
    preferencesManager
), ConnectionStatusReadable {

    /**
     * Delegates every field to the stored record except scanWifiList, which is sorted once when
     * the wrapper is constructed.
     */
    class ScanWifiKpiWithSettings(
        private val scanWifiSnapshot: ScanWifiKpi,
        settings: CacheConfig
    ): ScanWifiKpi {

        // A record as the base repository reads it (untyped): a stored scan Wi-Fi record
        constructor(scanWifiSnapshot: Any?, settings: CacheConfig) : this(scanWifiSnapshot as ScanWifiKpi, settings)

        /**
         * Starts as the empty value provider and is mutable, so callers may replace it before
         * serializing.
         */
        override var serializationPolicy: DefaultValueProvider = DefaultValueProvider.EmptyValueProvider.INSTANCE

        override val id: Int get() = scanWifiSnapshot.id
        override val date: WeplanDate get() = scanWifiSnapshot.date
        override val location: LocationReadable? get() = scanWifiSnapshot.location
        override val mobilityStatus: DetectedActivityType get() = scanWifiSnapshot.mobilityStatus
        override val sdkVersion: Int get() = scanWifiSnapshot.sdkVersion
        override val sdkVersionName: String get() = scanWifiSnapshot.sdkVersionName
        override val simConnectionStatus: SimNetworkInfo get() = scanWifiSnapshot.simConnectionStatus
        override val subscriptionId: Int get() = scanWifiSnapshot.subscriptionId
        override val totalWifiCount: Int get() = scanWifiSnapshot.totalWifiCount
        override val wifiData: WifiInfo2? get() = scanWifiSnapshot.wifiData
        /**
         * Fixed at construction with the settings of that moment, so a later config change does
         * not reorder this list.
         */
        override val scanWifiList: List<*> =
            WifiScanSorter.sortByRssi(scanWifiSnapshot.scanWifiList, settings)
    }

    /**
     * Save-side counterpart of the record wrapper above: it delegates to the incoming snapshot and
     * presorts its scan list.
     */
    class ScanWifiSnapshotWithSettings(
        private val scanWifiSnapshot: CellSnapshot6,
        settings: CacheConfig
    ): CellSnapshot6 {

        override val date: WeplanDate get() = scanWifiSnapshot.date

        override val location: LocationReadable? get() = scanWifiSnapshot.location

        override val mobilityStatus: DetectedActivityType get() = scanWifiSnapshot.mobilityStatus

        override val simConnectionStatus: SimNetworkInfo get() = scanWifiSnapshot.simConnectionStatus

        override val totalWifiCount: Int get() = scanWifiSnapshot.totalWifiCount

        override val wifiData: WifiInfo2? get() = scanWifiSnapshot.wifiData

        override val scanWifiList: List<*> =
            WifiScanSorter.sortByRssi(scanWifiSnapshot.scanWifiList, settings)

    }

    /**
     * A snapshot whose sorted list is empty is not written. The callback still runs in both cases,
     * after any write has been made.
     */
    override fun save(snapshot: CellSnapshot6, sdkSubscription: SimSubscription, callback: () -> Unit) {
        val withSettings = ScanWifiSnapshotWithSettings(snapshot, getSettings())
        if (withSettings.scanWifiList.isNotEmpty()) {
            wifiScanSnapshotDataSource.save(withSettings, sdkSubscription)
        }
        callback()
    }

    /**
     * A snapshot handed to this KPI (a stored record or a fresh scan snapshot) is saved as the scan
     * snapshot it is.
     */
    override fun saveSnapshot(snapshot: ScanWifiKpi, sdkSubscription: SimSubscription2, callback: () -> Unit) =
        save(snapshot as CellSnapshot6, sdkSubscription, callback)

    /**
     * Any DatableInfo that is not a CellSnapshot6 fails the cast with a ClassCastException.
     */
    override fun saveSnapshot(snapshot: DatableInfo, sdkSubscription: SimSubscription2, callback: () -> Unit) =
        save(snapshot as CellSnapshot6, sdkSubscription, callback)

    override fun getRecordsBetween(startTimeInMillis: Long, endTimeInMillis: Long): List<ScanWifiKpi> {
        val settings = getSettings()
        // The settings are read once per call, so every record in one result is sorted with the
        // same config.
        return super.getRecordsBetween(startTimeInMillis, endTimeInMillis)
            .map {
                ScanWifiKpiWithSettings(it, settings)
            }
    }

    private fun getSettings(): CacheConfig {
        // Throws ClassCastException if the current scan-Wi-Fi config is not a CacheConfig.
        return (remoteConfigRepository.config.scanWifiConfig.currentConfig as CacheConfig)
    }

    override fun deleteData(data: List<*>): Int {
        // Every element must be a ScanWifiKpi. The method returns whatever count deleteById
        // reports.
        val idList = data.map { (it as ScanWifiKpi).id }
        return wifiScanSnapshotDataSource.deleteById(idList)
    }

}
