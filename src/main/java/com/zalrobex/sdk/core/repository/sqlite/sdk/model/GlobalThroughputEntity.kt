/*
 * Stores a TrafficSession in the global_throughput table on top of the event columns inherited
 * from EventSyncableEntity. setCustomData splits the network into its id and coverage and stores
 * the direction as a code. It stores settings and session stats as JSON, and uses Gson to store
 * the byte histogram as a JSON array. Each getter rebuilds its TrafficSession value from these
 * columns when it is read, so the entity can be read back as the session it came from.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.model

import com.zalrobex.weplansdk.CellInfoSource
import com.zalrobex.weplansdk.CoverageType2
import com.zalrobex.weplansdk.NetworkInfo2
import com.zalrobex.weplansdk.ThroughputSessionStats
import com.zalrobex.weplansdk.ThroughputSettings
import com.zalrobex.weplansdk.TrafficSession
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.lang.reflect.Type

@DatabaseTable(tableName = "global_throughput")
class GlobalThroughputEntity : EventSyncableEntity<TrafficSession>(), CellInfoSource {

    object Field {
        const val NETWORK = "network"
        const val COVERAGE = "coverage"
        const val TYPE = "type"
        const val DURATION = "duration"
        const val BYTES = "bytes"
        const val SETTINGS = "settings"
        const val STATS = "sesion_stats"
        const val FOREGROUND_PACKAGE_NAME = "foreground_package_name"
        const val BYTES_HISTOGRAM = "bytes_histogram"
    }

    companion object {
        /**
         * A default Gson instance, used only for the byte histogram column.
         */
        private val gson: Gson = GsonBuilder().create()
        /**
         * The TypeToken keeps the List<Long> element type, which would otherwise be lost to
         * erasure, so toJson and fromJson both treat the histogram as a list of longs.
         */
        private val bytesHistogramType: Type = object : TypeToken<List<Long>>() {}.type
        /**
         * Used as the foreground package column's default until setCustomData writes a real
         * package name.
         */
        const val UNKNOWN_APP_PACKAGE = "com.unknown"
    }

    @DatabaseField(columnName = Field.NETWORK)
    private var networkId: Int = 0

    @DatabaseField(columnName = Field.TYPE)
    private var typeValue: Int = 0

    @DatabaseField(columnName = Field.DURATION)
    private var duration: Long = 0

    @DatabaseField(columnName = Field.BYTES)
    private var bytesValue: Long = 0

    @DatabaseField(columnName = Field.SETTINGS)
    private var settingsJson: String? = null

    @DatabaseField(columnName = Field.STATS)
    private var sessionStatsJson: String? = null

    @DatabaseField(columnName = Field.FOREGROUND_PACKAGE_NAME)
    private var foregroundAppPackage: String = UNKNOWN_APP_PACKAGE

    @DatabaseField(columnName = Field.COVERAGE)
    private var coverage = CoverageType2.COVERAGE_UNKNOWN.value

    /**
     * Starts as an empty JSON array so an entity that was never filled decodes to an empty
     * histogram.
     */
    @DatabaseField(columnName = Field.BYTES_HISTOGRAM)
    private var bytesHistogramJson: String = "[]"

    override fun setCustomData(syncableInfo: TrafficSession) {
        // The network id and coverage are separate columns; network rebuilds NetworkInfo2 from
        // both.
        this.networkId = syncableInfo.network.id
        // Kept beside the network id because the network getter needs both to call
        // NetworkInfo2.fromId.
        this.coverage = syncableInfo.network.coverage.value
        this.typeValue = syncableInfo.type.code
        this.duration = syncableInfo.durationInMillis
        this.bytesValue = syncableInfo.bytes
        this.settingsJson = syncableInfo.settings.toJsonString()
        this.sessionStatsJson = syncableInfo.sessionStats.toJsonString()
        this.foregroundAppPackage = syncableInfo.foregroundPackageName
        // Serialized as a JSON array of numbers, for example a histogram of 10 and 20 bytes
        // becomes "[10,20]".
        this.bytesHistogramJson = gson.toJson(syncableInfo.bytesHistogram, bytesHistogramType)
    }

    override val network: NetworkInfo2
        get() {
            return NetworkInfo2.fromId(networkId, coverage)
        }

    override val type: TrafficSession.TrafficDirection
        get() {
            return TrafficSession.TrafficDirection.fromCode(typeValue)
        }

    override val durationInMillis: Long
        get() {
            return duration
        }

    override val bytes: Long
        get() {
            return bytesValue
        }

    override val settings: ThroughputSettings
        get() {
            // A null column or a null parse result falls back to
            // ThroughputSettings.DefaultThroughputSettings.
            return ThroughputSettings.fromJson(settingsJson) ?: ThroughputSettings.DefaultThroughputSettings
        }

    override val sessionStats: ThroughputSessionStats
        get() {
            // Unlike settings there is no fallback here; if fromJson returns null the !! throws
            // NullPointerException.
            return ThroughputSessionStats.fromJson(sessionStatsJson)!!
        }

    override val foregroundPackageName: String
        get() {
            return foregroundAppPackage
        }

    override val bytesHistogram: List<Long>
        get() {
            // An empty string gives an empty list without calling Gson; the default "[]" goes
            // through Gson and also decodes to an empty list.
            return if (bytesHistogramJson.isNotEmpty()) {
                gson.fromJson(bytesHistogramJson, bytesHistogramType)
            } else listOf()
        }

    /**
     * Exposes the inherited rowId under the name id.
     */
    val id: Int
        get() = this.rowId
}
