/*
 * Persists one Wi-Fi scan snapshot in the scan_wifi table and exposes it as ScanWifiKpi. The class
 * is also a function of a subscription id and a CellSnapshot6. Calling it fills the columns from
 * the snapshot and returns the same instance, so a new entity can act as the mapper before it is
 * saved. Nested values are stored as JSON strings or labels and decoded again on every property
 * read.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.model

import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable
import com.zalrobex.sdk.core.domain.controller.data.wifi.scan.ScanWifiData
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.DefaultValueProvider
import com.zalrobex.weplansdk.DetectedActivityType
import com.zalrobex.weplansdk.CellSnapshot6
import com.zalrobex.weplansdk.ScanWifiKpi
import com.zalrobex.weplansdk.SimNetworkInfo
import com.zalrobex.weplansdk.WifiInfo2
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import kotlin.math.max

/**
 * Declares its own generated _id and its own date, location and version columns, since it extends
 * no base entity.
 */
@DatabaseTable(tableName = "scan_wifi")
internal class ScanWifiSnapshotEntity: ScanWifiKpi, ((Int, CellSnapshot6) -> ScanWifiKpi) {

    @DatabaseField(columnName = Field.ID, generatedId = true, allowGeneratedIdInsert = true)
    override var id: Int = 0
        private set

    /**
     * timestamp holds absolute millis, and timezone is kept separately so date can be rebuilt in
     * the original zone.
     */
    @DatabaseField(columnName = Field.TIMESTAMP)
    private var timestamp: Long = 0

    @DatabaseField(columnName = Field.TIMEZONE)
    private var timezone: String? = null

    @DatabaseField(columnName = Field.DATE)
    private var dateText: String? = null

    /**
     * DetectedActivityType label; a null column reads as UNKNOWN.
     */
    @DatabaseField(columnName = Field.MOBILITY)
    private var mobilityStatusLabel: String? = null

    /**
     * WifiInfo2 JSON; null when the snapshot had no Wi-Fi data.
     */
    @DatabaseField(columnName = Field.WIFI_DATA)
    private var wifiDataRaw: String? = null

    /**
     * ScanWifiData list JSON written by invoke.
     */
    @DatabaseField(columnName = Field.SCAN_WIFI_DATA)
    private var scanWifiListRaw: String? = null

    @DatabaseField(columnName = Field.LOCATION)
    private var locationRaw: String? = null

    /**
     * Count reported by the snapshot, which may differ from the stored list size; see
     * totalWifiCount.
     */
    @DatabaseField(columnName = Field.TOTAL_WIFI_COUNT)
    private var totalWifiCountValue: Int = 0

    /**
     * SimNetworkInfo JSON; a null column reads as UnknownSimNetwork.
     */
    @DatabaseField(columnName = Field.DATA_SIM_CONNECTION_STATUS)
    private var dataSimConnectionStatus: String? = null

    /**
     * Public read, private write; assigned only through invoke.
     */
    @DatabaseField(columnName = Field.SUBSCRIPTION_ID)
    override var subscriptionId: Int = 0
        private set

    /**
     * A new entity keeps these initial values, while a loaded row takes its stored column values
     * instead.
     */
    @DatabaseField(columnName = Field.SDK_VERSION)
    override var sdkVersion: Int = 387
        private set

    @DatabaseField(columnName = Field.SDK_VERSION_NAME)
    override var sdkVersionName: String = "4.11.2"
        private set

    /**
     * Not a column: a loaded row always starts with EmptyValueProvider until
     * serializationPolicy is set.
     */
    override var serializationPolicy: DefaultValueProvider = DefaultValueProvider.EmptyValueProvider.INSTANCE

    override val date: WeplanDate get() = WeplanDate(timestamp, timezone)

    /**
     * Deserialized on each read; null when no location was stored.
     */
    override val location: LocationReadable? get() = locationRaw?.let {
        LocationReadable.deserialize(it)
    }

    override val mobilityStatus: DetectedActivityType get() = mobilityStatusLabel?.let {
        DetectedActivityType.fromLabel(it)
    } ?: DetectedActivityType.UNKNOWN

    override val scanWifiList: List<ScanWifiData> get() = ScanWifiData.fromJsonList(scanWifiListRaw!!)

    override val simConnectionStatus: SimNetworkInfo
        get() {
            return dataSimConnectionStatus?.let {
                SimNetworkInfo.parse(it)
            } ?: SimNetworkInfo.UnknownSimNetwork
        }

    /**
     * Takes the larger of the reported count and the stored list size; for example, a reported 3
     * with 5 entries listed gives 5. Each read parses scanWifiList again.
     */
    override val totalWifiCount: Int get() = max(totalWifiCountValue, scanWifiList.size)

    override val wifiData: WifiInfo2? get() = wifiDataRaw?.let {
        WifiInfo2.fromJsonString(it)
    }

    /**
     * Delegates to isLocationValid.
     */
    override fun isGeoReferenced(): Boolean = isLocationValid()

    /**
     * Overwrites every filled column and returns this, so the result is the same object. The cast
     * hands the snapshot's list to ScanWifiData.toJson as List<ScanWifiData>, and the annotation
     * silences the unchecked warning.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(subscriptionId: Int, pingInfo: CellSnapshot6): ScanWifiSnapshotEntity {
        this.subscriptionId = subscriptionId
        // dateText holds the local date text and timezone its zone, while timestamp keeps the
        // absolute millis used by date.
        dateText = pingInfo.date.toLocalDate().toString()
        timestamp = pingInfo.date.millis
        timezone = pingInfo.date.toLocalDate().timezone
        wifiDataRaw = pingInfo.wifiData?.toJsonString()
        scanWifiListRaw = ScanWifiData.toJson(pingInfo.scanWifiList as List<ScanWifiData>)
        locationRaw = pingInfo.location?.toJsonString()
        mobilityStatusLabel = pingInfo.mobilityStatus.label

        totalWifiCountValue = pingInfo.totalWifiCount
        dataSimConnectionStatus = pingInfo.simConnectionStatus.toJsonString()

        return this
    }

    /**
     * Column names used by the DatabaseField annotations above.
     */
    internal object Field {
        const val ID = "_id"
        const val TIMESTAMP = "timestamp"
        const val TIMEZONE = "timezone"
        const val DATE = "date"

        const val MOBILITY = "mobility"
        const val WIFI_DATA = "wifi_data"
        const val SCAN_WIFI_DATA = "scan_wifi_data"
        const val LOCATION = "location"
        const val TOTAL_WIFI_COUNT = "total_wifi"
        const val DATA_SIM_CONNECTION_STATUS = "data_sim_connection_status"
        const val SUBSCRIPTION_ID = "subscriptionId"

        const val SDK_VERSION = "sdk_version"
        const val SDK_VERSION_NAME = "sdk_version_name"
    }
}
