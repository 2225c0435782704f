/*
 * Builds the JSON for a cell snapshot source by taking the object produced by a shared
 * EventualDatableKpiSerializer and appending indoor fields to it. The batch mode in the snapshot's
 * serialization policy drives two things. applyPolicyFlags switches the base serializer's cell and
 * screen output, and the AsArrayEvents branch adds cell, network, coverage and battery fields
 * itself. Screen usage, ringer mode, a time-sorted and capped wifi scan list and sensor events are
 * added in every mode, with the wifi entries written through ScanWifiJsonWrapper.
 */
package com.zalrobex.sdk.core.domain.api.serializer.converter

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.reflect.TypeToken

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import com.zalrobex.sdk.core.domain.controller.data.cell.model.neighbour.NeighbourCell
import com.zalrobex.sdk.core.domain.controller.data.sensor.generic.model.SensorEventInfo
import com.zalrobex.sdk.core.domain.controller.data.wifi.scan.ScanWifiData
import com.zalrobex.weplansdk.BatchMode
import com.zalrobex.weplansdk.BatteryInfo
import com.zalrobex.weplansdk.CellData
import com.zalrobex.weplansdk.CellSnapshotSource
import com.zalrobex.weplansdk.toCellLocation
import com.zalrobex.weplansdk.ListUtils
import com.zalrobex.weplansdk.ScreenUsageInfo
import com.zalrobex.weplansdk.SerializerFactory

import java.lang.reflect.Type

internal class IndoorDataSyncableSerializer: JsonSerializer<CellSnapshotSource> {

    companion object {
        /**
         * One instance shared by every call and every IndoorDataSyncableSerializer. Each call
         * reconfigures it before serializing, so the settings of one call carry into the instance
         * seen by the next.
         */
        private val defaultKpiSerializer = EventualDatableKpiSerializer()
        /**
         * Built on first use only, from SerializerFactory with the listed model classes.
         */
        private val gson: Gson by lazy {
            SerializerFactory.createGson(
                listOf(
                    CellData::class.java,
                    ScreenUsageInfo::class.java,
                    BatteryInfo::class.java,
                    SensorEventInfo::class.java,
                    NeighbourCell::class.java
                )
            )
        }
    }

    override fun serialize(src: CellSnapshotSource?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
        // A null source produces no JSON at all.
        if (src == null) return null
        val policy = src.serializationPolicy


        // The order is fixed: policy settings, then batch-mode flags, then serialize. This lets
        // the flags hold for this serialize call. A null base object ends the method with null,
        // and a non-object result would fail the cast.
        val defaultJsonObject = defaultKpiSerializer
            .withRemoteParamsSettings(policy)
            .applyPolicyFlags(policy.batchMode)
            .serialize(src, typeOfSrc, context) as JsonObject?
            ?: return null

        when (policy.batchMode) {
            BatchMode.AsArrayEvents -> {
                // Without a cell environment or a primary cell, lastCell is null and the cellData
                // key is left out. The primary cell is combined with the snapshot's location.
                val lastCell = src.cellEnvironment?.getPrimaryCell()?.run {
                    this.toCellLocation(src.location)
                }

                if (lastCell != null) {
                    defaultJsonObject.add("cellData", gson.toJsonTree(lastCell, CellData::class.java))
                }

                // These keys are added only in AsArrayEvents. That is the mode in which
                // applyPolicyFlags turned the base serializer's cell output off.
                defaultJsonObject.addProperty("networkType", src.network.getTypeId())
                defaultJsonObject.addProperty("coverageType", src.network.coverage.value)
                defaultJsonObject.add("batteryInfo", gson.toJsonTree(src.batteryInfo, BatteryInfo::class.java))
            }
            else -> {}
        }

        defaultJsonObject.add("screenUsageInfo", gson.toJsonTree(src.screenUsageInfo, ScreenUsageInfo::class.java))
        defaultJsonObject.addProperty("ringerMode", src.ringerMode.getLabel())
        // Scans are sorted by elapsed time and capped at 50 by default before wrapping. The
        // List<*> overload first drops entries that are not ScanWifiData.
        defaultJsonObject.add("scanWifiList", gson.toJsonTree(src.scanWifiList.sortedLimitedWifi().map { ScanWifiJsonWrapper(it) }, object : TypeToken<List<ScanWifiJsonWrapper>>() {}.type))
        // The explicit TypeToken gives Gson the element type SensorEventInfo for each entry in the
        // list.
        defaultJsonObject.add("sensorEventList", gson.toJsonTree(src.currentSensorStatus, object : TypeToken<List<SensorEventInfo>>() {}.type))


        return defaultJsonObject
    }

    private fun List<ScanWifiData>.sortedLimitedWifi(limit: Int = 50): List<ScanWifiData> {
        // The sort is ascending by elapsedTimeInMillis, so the earliest scans come first when
        // ListUtils.limit applies the cap.
        return ListUtils.limit(this.sortedBy { it.elapsedTimeInMillis }, limit)
    }

    /**
     * The snapshot keeps its scan list untyped; entries that are not ScanWifiData are skipped.
     */
    @JvmName("sortedLimitedAnyWifi")
    private fun List<*>.sortedLimitedWifi(limit: Int = 50): List<ScanWifiData> =
        filterIsInstance<ScanWifiData>().sortedLimitedWifi(limit)

    /**
     * AsArrayEvents turns cell and screen output off and AsBatch turns both on. Any other mode
     * leaves the flags as they already were. Returns the same receiver so it can sit in the call
     * chain.
     */
    private fun EventualDatableKpiSerializer.applyPolicyFlags(batchMode: BatchMode): EventualDatableKpiSerializer {
        when (batchMode) {
            BatchMode.AsArrayEvents -> {
                this.setCellEnabled(false)
                this.setScreenEnabled(false)
            }

            BatchMode.AsBatch -> {
                this.setCellEnabled(true)
                this.setScreenEnabled(true)
            }
            else -> {}
        }

        return this
    }



    /**
     * Copies the needed values from ScanWifiData when it is constructed, so later changes to the
     * source are not reflected. The JSON names come from the SerializedName annotations, not from
     * the Kotlin field names.
     */
    class ScanWifiJsonWrapper(
        wifiData: ScanWifiData
    ) {

        private val scanWifiData: ScanWifiData = wifiData

        @SerializedName("frequency")
        @Expose
        private val frequency: Int = wifiData.frequency

        @SerializedName("centerFrequency")
        @Expose
        private val centerFrequency: Int? = wifiData.channelWidth

        @SerializedName("rssi")
        @Expose
        private val rssi: Int = wifiData.rssi

        @SerializedName("channelWidth")
        @Expose
        private val channelWidht: String = wifiData.band.toString()


        @SerializedName("elapsedTime")
        @Expose
        private val elapsedTime: Long = wifiData.elapsedTimeInMillis

    }
}
