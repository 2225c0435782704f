package com.zalrobex.sdk.core.repository.sqlite.sdk.model

import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable
import com.zalrobex.sdk.core.domain.controller.data.wifi.scan.ScanWifiData
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.DefaultValueProvider
import com.zalrobex.weplansdk.DetectedActivityType
import com.zalrobex.weplansdk.NetworkObject
import com.zalrobex.weplansdk.ScanWifiKpi
import com.zalrobex.weplansdk.SimNetworkInfo
import com.zalrobex.weplansdk.WifiInfo2
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import kotlin.math.max

/**
 * Filled through invoke(subscriptionId, pingInfo) rather than a constructor. Nested values are
 * stored as JSON text and parsed on every getter call.
 */
@DatabaseTable(tableName = "scan_wifi")
internal class ScanWifiSnapshotEntity: ScanWifiKpi, ((Int, NetworkObject) -> ScanWifiKpi) {

    /**
     * The database assigns the id on insert, and allowGeneratedIdInsert also lets a row keep an id
     * already set.
     */
    @DatabaseField(columnName = Field.ID, generatedId = true, allowGeneratedIdInsert = true)
    private var id: Int = 0

    @DatabaseField(columnName = Field.TIMESTAMP)
    private var timestamp: Long = 0

    @DatabaseField(columnName = Field.TIMEZONE)
    private var timezone: String? = null

    @DatabaseField(columnName = Field.DATE)
    private var date: String? = null

    @DatabaseField(columnName = Field.MOBILITY)
    private var mobilityStatus: String? = null

    @DatabaseField(columnName = Field.WIFI_DATA)
    private var wifiDataRaw: String? = null

    @DatabaseField(columnName = Field.SCAN_WIFI_DATA)
    private var scanWifiListRaw: String? = null

    @DatabaseField(columnName = Field.LOCATION)
    private var locationRaw: String? = null

    @DatabaseField(columnName = Field.TOTAL_WIFI_COUNT)
    private var totalWifiCount: Int = 0

    @DatabaseField(columnName = Field.DATA_SIM_CONNECTION_STATUS)
    private var dataSimConnectionStatus: String? = null

    @DatabaseField(columnName = Field.SUBSCRIPTION_ID)
    private var subscriptionId: Int = 0

    /**
     * invoke never sets these, so the values written are these defaults.
     */
    @DatabaseField(columnName = Field.SDK_VERSION)
    private var sdkVersion: Int = 387

    @DatabaseField(columnName = Field.SDK_VERSION_NAME)
    private var sdkVersionName: String = "4.11.2"

    /**
     * Not a column: a loaded row always starts with EmptyValueProvider until
     * setSerializationPolicy is called.
     */
    private var serializationPolicy: DefaultValueProvider = DefaultValueProvider.EmptyValueProvider.INSTANCE

    override fun getDate(): WeplanDate = WeplanDate(timestamp, timezone)

    override fun getId(): Int = id

    override fun getLocation(): LocationReadable? = locationRaw?.let {
        LocationReadable.fromJson(it)
    }

    override fun getMobilityStatus(): DetectedActivityType = mobilityStatus?.let {
        DetectedActivityType.fromLabel(it)
    } ?: DetectedActivityType.UNKNOWN

    /**
     * Requires scan_wifi_data to be set, as invoke always does. The list is parsed again on each
     * call.
     */
    override fun getScanWifiList(): List<ScanWifiData> = ScanWifiData.fromJsonList(scanWifiListRaw!!)

    override fun getSdkVersion(): Int = sdkVersion
    override fun getSdkVersionName(): String = sdkVersionName

    override fun getSerializationPolicy(): DefaultValueProvider {
        return serializationPolicy
    }

    override fun getSimConnectionStatus(): SimNetworkInfo {
        return dataSimConnectionStatus?.let {
            SimNetworkInfo.fromJson(it)
        } ?: SimNetworkInfo.UnknownSimNetwork
    }

    override fun getSubscriptionId(): Int = subscriptionId

    /**
     * Never below the parsed list size, e.g. a stored count of 3 with 5 scanned entries gives 5.
     */
    override fun getTotalWifiCount(): Int = max(totalWifiCount, getScanWifiList().size)

    override fun getWifiData(): WifiInfo2? = wifiDataRaw?.let {
        WifiInfo2.fromJson(it)
    }

    override fun invoke(subscriptionId: Int, pingInfo: NetworkObject): ScanWifiSnapshotEntity {
        this.subscriptionId = subscriptionId
        // date holds the local date text and timezone its zone, while timestamp keeps the absolute
        // millis used by getDate.
        date = pingInfo.getDate().toLocalDate().toString()
        timestamp = pingInfo.getDate().millis
        timezone = pingInfo.getDate().toLocalDate().timezone
        wifiDataRaw = pingInfo.getWifiData()?.toJsonString()
        scanWifiListRaw = ScanWifiData.toJson(pingInfo.getScanWifiList())
        locationRaw = pingInfo.getLocation()?.toJsonString()
        mobilityStatus = pingInfo.getMobilityStatus().label

        totalWifiCount = pingInfo.getTotalWifiCount()
        dataSimConnectionStatus = pingInfo.getSimConnectionStatus().toJsonString()

        // Returns the same instance, so creation and filling can be chained before insert.
        return this
    }

    override fun setSerializationPolicy(serializationPolicy: DefaultValueProvider) {
        this.serializationPolicy = serializationPolicy
    }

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
