/*
 * Persists one location group sample for a subscription in the wifi_group table and exposes it
 * again as a TimedIdentity. invoke copies a MobilitySample into the columns: dates become
 * millisecond timestamps plus one timezone, and the Wi-Fi scans, location, mobility and SIM status
 * become text. The getters reverse that conversion on every access and supply fallbacks for null
 * text where the code provides them.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.model

import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable
import com.zalrobex.sdk.core.domain.controller.data.wifi.scan.ScanWifiData
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.DefaultValueProvider
import com.zalrobex.weplansdk.DetectedActivityType
import com.zalrobex.weplansdk.MobilitySample
import com.zalrobex.weplansdk.SimNetworkInfo
import com.zalrobex.weplansdk.TimedIdentity
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/**
 * Table name is wifi_group. Each row stores one location group for one subscription. As a
 * Function2, an instance fills itself from a group and returns itself.
 */
@DatabaseTable(tableName = "wifi_group")
internal class LocationGroupEntity: TimedIdentity, Function2<Int, MobilitySample, LocationGroupEntity> {

    /**
     * This property carries no DatabaseField annotation, so it is not stored, and every loaded
     * instance starts with EmptyValueProvider.
     */
    override var serializationPolicy: DefaultValueProvider = DefaultValueProvider.EmptyValueProvider.INSTANCE

    object Field {
        const val ID = "_id"
        const val SUBSCRIPTION_ID = "subscription_id"
        const val DATE = "date"
        const val TIMESTAMP_START = "timestamp_start"
        const val TIMESTAMP_SAMPLE = "timestamp_sample"
        const val TIMESTAMP_END = "timestamp_end"
        const val TIMEZONE = "timezone"
        const val DURATION = "duration"
        const val LOCATION = "location"
        const val SCAN_WIFI_DATA = "scan_wifi_data"
        const val COUNT = "event_count"
        const val LIMIT = "limit"
        const val MIN_DISTANCE = "min_distance"
        const val MAX_DISTANCE = "max_distance"
        const val MOBILITY = "mobility"
        const val SDK_VERSION = "sdk_version"
        const val SDK_VERSION_NAME = "sdk_version_name"
        const val DATA_SIM_CONNECTION_STATUS = "data_sim_connection_status"
    }

    @DatabaseField(generatedId = true, allowGeneratedIdInsert = true, columnName = Field.ID)
    final override var id: Int = 0
        private set

    @DatabaseField(columnName = Field.SUBSCRIPTION_ID)
    final override var subscriptionId: Int = 0
        private set

    @DatabaseField(columnName = Field.DATE)
    private var dateText: String? = null

    @DatabaseField(columnName = Field.TIMESTAMP_START)
    private var timestampStart: Long = 0L

    @DatabaseField(columnName = Field.TIMESTAMP_SAMPLE)
    private var timestampSample: Long = 0L

    @DatabaseField(columnName = Field.TIMESTAMP_END)
    private var timestampEnd: Long = 0L

    /**
     * A single timezone column serves all three timestamps. It is taken from the sample date, so
     * dateStart and dateEnd are rebuilt in the sample's timezone.
     */
    @DatabaseField(columnName = Field.TIMEZONE)
    private var timezone: String? = null

    @DatabaseField(columnName = Field.DURATION)
    private var duration: Long = 0L

    @DatabaseField(columnName = Field.LOCATION)
    private var locationRaw: String? = null

    @DatabaseField(columnName = Field.SCAN_WIFI_DATA)
    private var scanWifiListRaw: String? = null

    @DatabaseField(columnName = Field.COUNT)
    private var count: Int = 0

    @DatabaseField(columnName = Field.LIMIT)
    private var limitDistance: Int = 0

    @DatabaseField(columnName = Field.MIN_DISTANCE)
    private var minDistanceRaw: Float = 0F

    @DatabaseField(columnName = Field.MAX_DISTANCE)
    private var maxDistanceRaw: Float = 0F

    @DatabaseField(columnName = Field.MOBILITY)
    private var mobilityRaw: String? = null

    @DatabaseField(columnName = Field.DATA_SIM_CONNECTION_STATUS)
    private var dataSimConnectionStatus: String? = null

    /**
     * invoke sets neither sdkVersion nor sdkVersionName, so a newly filled row stores the defaults
     * given here, while a loaded row takes its stored values.
     */
    @DatabaseField(columnName = Field.SDK_VERSION)
    final override var sdkVersion: Int = 387
        private set

    @DatabaseField(columnName = Field.SDK_VERSION_NAME)
    final override var sdkVersionName: String = "4.11.2"
        private set

    /**
     * Each of the three dates is rebuilt on every read from its millisecond column and the shared
     * timezone.
     */
    override val dateStart: WeplanDate
        get() {
            return WeplanDate(timestampStart, timezone)
        }

    override val dateSample: WeplanDate
        get() {
            return WeplanDate(timestampSample, timezone)
        }

    override val dateEnd: WeplanDate
        get() {
            return WeplanDate(timestampEnd, timezone)
        }

    override val scanWifiList: List<ScanWifiData>
        get() {
            return ScanWifiData.fromJsonList(scanWifiListRaw)
        }

    /**
     * The !! throws NullPointerException whenever LocationReadable.deserialize returns null for
     * the stored text.
     */
    override val location: LocationReadable
        get() {
            return LocationReadable.deserialize(locationRaw)!!
        }

    override val eventCount: Int
        get() {
            return count
        }

    override val limitInMeters: Int
        get() {
            return limitDistance
        }

    override val minDistance: Float
        get() {
            return minDistanceRaw
        }

    override val maxDistance: Float
        get() {
            return maxDistanceRaw
        }

    override val mobilityStatus: DetectedActivityType
        get() {
            // A null column reads as DetectedActivityType.UNKNOWN.
            return mobilityRaw?.let { DetectedActivityType.fromLabel(it) } ?: DetectedActivityType.UNKNOWN
        }

    /**
     * The column is written by invoke as toJsonString output and read back with
     * SimNetworkInfo.parse. A null column falls back to UnknownSimNetwork.
     */
    override val simConnectionStatus: SimNetworkInfo
        get() {
            return dataSimConnectionStatus?.let { SimNetworkInfo.parse(it) }
                ?: SimNetworkInfo.UnknownSimNetwork
        }

    /**
     * Every mapped column is overwritten except id, sdkVersion and sdkVersionName, so calling
     * invoke on a loaded row keeps that row's key. For example, a sample with dateStart at 1000 ms
     * and dateEnd at 61000 ms stores those two values, while duration comes from durationInMillis
     * rather than from their difference.
     */
    override fun invoke(subscriptionId: Int, locationGroup: MobilitySample): LocationGroupEntity {
        this.subscriptionId = subscriptionId
        dateText = locationGroup.dateSample.toLocalDate().toString()
        timestampStart = locationGroup.dateStart.getMillis()
        timestampSample = locationGroup.dateSample.getMillis()
        timestampEnd = locationGroup.dateEnd.getMillis()
        timezone = locationGroup.dateSample.toLocalDate().getTimezone()
        duration = locationGroup.durationInMillis
        scanWifiListRaw = ScanWifiData.toJson(locationGroup.scanWifiList)
        locationRaw = locationGroup.location.toJsonString()
        count = locationGroup.eventCount
        limitDistance = locationGroup.limitInMeters
        minDistanceRaw = locationGroup.minDistance
        maxDistanceRaw = locationGroup.maxDistance
        // Mobility is stored by its label and read back with DetectedActivityType.fromLabel, so a
        // stored label has to match one that fromLabel recognizes.
        mobilityRaw = locationGroup.mobilityStatus.label
        dataSimConnectionStatus = locationGroup.simConnectionStatus.toJsonString()
        return this
    }
}
