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

/**
 * One row per TrafficSession. Session data sits in this table's own columns next to the common
 * event columns.
 */
@DatabaseTable(tableName = "global_throughput")
class GlobalThroughputEntity : EventSyncableEntity<TrafficSession>(), CellInfoSource {

    object Field {
        const val NETWORK = "network"
        const val COVERAGE = "coverage"
        const val TYPE = "type"
        const val DURATION = "duration"
        const val BYTES = "bytes"
        const val SETTINGS = "settings"
        /**
         * The column name is what existing rows were written under; changing it detaches them from
         * this field.
         */
        const val STATS = "sesion_stats"
        const val FOREGROUND_PACKAGE_NAME = "foreground_package_name"
        const val BYTES_HISTOGRAM = "bytes_histogram"
    }

    companion object {
        private val gson: Gson = GsonBuilder().create()
        /**
         * TypeToken keeps the List<Long> element type, which erasure would otherwise drop, so Gson
         * writes and reads the histogram as a list of longs.
         */
        private val bytesHistogramType: Type = object : TypeToken<List<Long>>() {}.type
        /**
         * Stored until setCustomData replaces it with the session's foreground package name.
         */
        const val UNKNOWN_APP_PACKAGE = "com.unknown"
    }

    @DatabaseField(columnName = Field.NETWORK)
    private var network: Int = 0

    @DatabaseField(columnName = Field.TYPE)
    private var typeValue: Int = 0

    @DatabaseField(columnName = Field.DURATION)
    private var duration: Long = 0

    @DatabaseField(columnName = Field.BYTES)
    private var bytes: Long = 0

    @DatabaseField(columnName = Field.SETTINGS)
    private var settings: String? = null

    @DatabaseField(columnName = Field.STATS)
    private var sessionStats: String? = null

    @DatabaseField(columnName = Field.FOREGROUND_PACKAGE_NAME)
    private var foregroundAppPackage: String = UNKNOWN_APP_PACKAGE

    @DatabaseField(columnName = Field.COVERAGE)
    private var coverage = CoverageType2.COVERAGE_UNKNOWN.value

    /**
     * Defaults to an empty JSON array, so an entity that never got custom data still reads back an
     * empty list.
     */
    @DatabaseField(columnName = Field.BYTES_HISTOGRAM)
    private var bytesHistogram: String = "[]"

    override fun setCustomData(syncableInfo: TrafficSession) {
        // The network id and coverage are separate columns; getNetwork rebuilds NetworkInfo2 from
        // both.
        this.network = syncableInfo.getNetwork().id
        this.coverage = syncableInfo.getNetwork().coverage.value
        this.typeValue = syncableInfo.getType().code
        this.duration = syncableInfo.getDurationInMillis()
        this.bytes = syncableInfo.getBytes()
        this.settings = syncableInfo.getSettings().toJsonString()
        // Null when the session has no stats; getSessionStats passes the column to fromJson
        // unchanged.
        this.sessionStats = syncableInfo.getSessionStats()?.toJsonString()
        this.foregroundAppPackage = syncableInfo.getForegroundPackageName()
        this.bytesHistogram = gson.toJson(syncableInfo.getBytesHistogram(), bytesHistogramType)
    }

    override fun getNetwork(): NetworkInfo2 {
        return NetworkInfo2.fromId(network, coverage)
    }

    override fun getType(): TrafficSession.TrafficDirection {
        return TrafficSession.TrafficDirection.fromCode(typeValue)
    }

    override fun getDurationInMillis(): Long {
        return duration
    }

    override fun getBytes(): Long {
        return bytes
    }

    override fun getSettings(): ThroughputSettings {
        return ThroughputSettings.fromJson(settings) ?: ThroughputSettings.DefaultThroughputSettings
    }

    override fun getSessionStats(): ThroughputSessionStats? {
        return ThroughputSessionStats.fromJson(sessionStats)
    }

    override fun getForegroundPackageName(): String {
        return foregroundAppPackage
    }

    override fun getBytesHistogram(): List<Long> {
        // Gson returns null for an empty string, so that case is handled here to keep the return
        // type non-null.
        return if (bytesHistogram.isNotEmpty()) {
            gson.fromJson(bytesHistogram, bytesHistogramType)
        } else listOf()
    }

    /**
     * Exposes the row id from SyncableEntity.
     */
    val id: Int
        get() = this.rowId
}
