/*
 * Turns a call's metrics into one JSON object. A shared base serializer writes the common fields
 * first, and the rest of the layout depends on the batch mode. In AsArrayEvents mode each
 * call-start and call-end dimension is flattened into its own "...Start"/"...End" property, while
 * AsBatch mode nests the start snapshot under "dimensionsStart" through a second Gson; any other
 * mode gets neither. Signal averages, per-technology durations and call counters are appended in
 * every mode. configurePolicy toggles flags on the companion's single base serializer before each
 * serialization, so those settings carry over between calls and across instances.
 */
package com.zalrobex.sdk.core.domain.api.serializer.converter

import com.zalrobex.sdk.core.domain.controller.data.cell.model.neighbour.NeighbourCell
import com.zalrobex.weplansdk.BatchMode
import com.zalrobex.weplansdk.CellData
import com.zalrobex.weplansdk.CellMetrics
import com.zalrobex.weplansdk.CellSnapshot
import com.zalrobex.weplansdk.toCellLocation
import com.zalrobex.weplansdk.putIfNotZero
import com.zalrobex.weplansdk.putIfPositive
import com.zalrobex.weplansdk.NetworkInfo2
import com.zalrobex.weplansdk.NetworkInfo4
import com.zalrobex.weplansdk.SerializerFactory
import com.zalrobex.weplansdk.WifiInfo2
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

internal class PhoneCallSyncableSerializer: JsonSerializer<CellMetrics> {

    companion object {
        /**
         * One instance shared by every PhoneCallSyncableSerializer; configurePolicy changes its
         * enable flags on each call.
         */
        private val eventualSerializer = EventualDatableKpiSerializer()

        /**
         * Built on first use by SerializerFactory for the listed types, and used for the cell
         * location, Wi-Fi and neighbour-list subtrees.
         */
        private val converterSerializer: Gson by lazy {
            SerializerFactory.createGson(
                listOf(
                    CellData::class.java,
                    NetworkInfo4::class.java,
                    WifiInfo2::class.java,
                    NeighbourCell::class.java
                )
            )
        }
        /**
         * Serializes a CellSnapshot with PhoneCallEventualDatableInfoSerializer, giving the nested
         * "dimensionsStart" object in AsBatch mode.
         */
        private val dimensionsSerializer: Gson by lazy {
            GsonBuilder()
                .registerTypeAdapter(CellSnapshot::class.java, PhoneCallEventualDatableInfoSerializer())
                .create()
        }

    }

    /**
     * A null source gives null. The base serializer's result is cast to JsonObject without a null
     * check, so for a non-null source it has to return an object.
     */
    override fun serialize(src: CellMetrics?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
        return src?.let {
            (configurePolicy(
                eventualSerializer.withRemoteParamsSettings(it.serializationPolicy),
                it.serializationPolicy.batchMode
            ).serialize(it, typeOfSrc, context) as JsonObject).apply {

                when(it.serializationPolicy.batchMode) {
                    BatchMode.AsArrayEvents -> {
                        // Start values come from the snapshot taken at call start, while the end
                        // values below are read from the metrics object itself.
                        val callStartDimensions = it.startDimensions

                        addProperty("timestamp", it.getCallStartDate().millis)

                        // The network id combines the data radio technology's network type with
                        // the data coverage value, so the same radio type can map to different ids
                        // depending on coverage.
                        addProperty("networkStart", NetworkInfo2.fromCodes(
                            callStartDimensions.serviceState.dataRadioTechnology.networkType.id,
                            callStartDimensions.serviceState.dataCoverage.value,
                        ).id)

                        addProperty("coverageStart", callStartDimensions.serviceState.dataCoverage.value)
                        addProperty("connectionStart", callStartDimensions.connection.code)

                        // Written only when there is a primary cell and it converts to a location
                        // using the start location; if either is missing, the key is absent.
                        callStartDimensions.cellEnvironment?.getPrimaryCell()?.let { cell ->
                            cell.toCellLocation(callStartDimensions.location)?.let { cellData ->
                                add("cellDataStart", converterSerializer.toJsonTree(cellData, CellData::class.java))
                            }
                        }

                        addProperty("volteStart", callStartDimensions.volteAvailable)
                        addProperty("voWifiStart", callStartDimensions.voWifiAvailable)
                        addProperty("mobilityStart", callStartDimensions.mobility.code)
                        addProperty("wifiEnabledStart", callStartDimensions.isWifiEnabled())

                        callStartDimensions.wifiData?.let { wifiData ->
                            add("wifiStart", converterSerializer.toJsonTree(wifiData, WifiInfo2::class.java))
                        }

                        // An empty neighbour list is left out entirely rather than written as an
                        // empty array.
                        callStartDimensions.neighbouringCells.takeIf { it.isNotEmpty() }?.let { neighbours ->
                            add("neighbouringCellsStart", converterSerializer.toJsonTree(neighbours, NeighbourCell.listType.type))
                        }

                        addProperty("nrStateStart", callStartDimensions.serviceState.nrState.code)
                        addProperty("nrFrequencyRangeStart", callStartDimensions.serviceState.carrierType.code)

                        // END DIMENSIONS
                        addProperty("timestampEnd", it.date.millis)

                        addProperty("networkEnd", NetworkInfo2.fromCodes(
                            it.serviceState.dataRadioTechnology.networkType.id,
                            it.serviceState.dataCoverage.value,
                        ).id)

                        addProperty("coverageEnd", it.serviceState.dataCoverage.value)
                        addProperty("connectionEnd", it.connection.code)
                        // As at the start, this is omitted unless there is a primary cell and its
                        // conversion with the end location succeeds.
                        it.cellEnvironment?.getPrimaryCell()?.let { cell ->
                            cell.toCellLocation(it.location)?.let { cellData ->
                                add("cellDataEnd", converterSerializer.toJsonTree(cellData, CellData::class.java))
                            }
                        }

                        addProperty("volteEnd", it.volteAvailable)
                        addProperty("voWifiEnd", it.voWifiAvailable)
                        addProperty("mobilityEnd", it.mobility.code)
                        addProperty("wifiEnabledEnd", it.isWifiEnabled())

                        it.wifiData?.let { wifiData ->
                            add("wifiEnd", converterSerializer.toJsonTree(wifiData, WifiInfo2::class.java))
                        }

                        it.neighbouringCells.takeIf { it.isNotEmpty() }?.let { neighbours ->
                            add("neighbouringCellsEnd", converterSerializer.toJsonTree(neighbours, NeighbourCell.listType.type))
                        }
                        addProperty("nrStateEnd", it.serviceState.nrState.code)
                        addProperty("nrFrequencyRangeEnd", it.serviceState.carrierType.code)
                    }
                    // Only the start snapshot is nested here; volte, voWifi and the neighbour list
                    // are unsuffixed and read from the metrics object, not from the snapshot.
                    BatchMode.AsBatch -> {
                        // Start Dimensions
                        add("dimensionsStart", dimensionsSerializer.toJsonTree(it.startDimensions, CellSnapshot::class.java))
                        addProperty("volte", it.volteAvailable)
                        addProperty("voWifi", it.voWifiAvailable)
                        addProperty("timestampStart", it.getCallStartDate().millis)
                        it.neighbouringCells.takeIf { it.isNotEmpty() }?.let { neighbouringCell ->
                            add("neighbouringCells", converterSerializer.toJsonTree(neighbouringCell, NeighbourCell.listType.type))
                        }
                    }
                    else -> {}
                }
                // These fields are written in every batch mode, including modes that match neither
                // branch above.
                addProperty("type", it.getType().value)
                addProperty("timezone", it.date.timezone)
                addProperty("hasCsfb", it.hasCsFallback())


                // Each average is written only when it is non-zero, so a technology with a zero
                // average leaves no key.
                putIfNotZero("averageDbm", it.getAverageDbm())
                putIfNotZero("averageDbmCdma", it.getCdmaAverageDbm())
                putIfNotZero("averageDbmGsm", it.getGsmAverageDbm())
                putIfNotZero("averageDbmWcdma", it.getWcdmAverageDbm())
                putIfNotZero("averageDbmLte", it.getLteAverageDbm())
                putIfNotZero("averageDbmNr", it.getNrAverageDbm())

                // Durations are written only when positive, so zero or negative values produce no
                // key.
                putIfPositive("duration2G", it.get2gDurationInMillis())
                putIfPositive("duration3G", it.get3gDurationInMillis())
                putIfPositive("duration4G", it.get4gDurationInMillis())
                putIfPositive("duration5G", it.get5gDurationInMillis())
                putIfPositive("durationWifi", it.getWifiDurationInMillis())
                putIfPositive("durationUnknown", it.getUnknownDurationInMillis())
                // Unlike the values above, these counters and times are always written, even when
                // zero.
                addProperty("handoverCount", it.getHandOverCount())
                addProperty("isDualSim", it.isDualSim())
                addProperty("csfbTime", it.getCsfbTimeInMillis())
                addProperty("offhookTime", it.getOffhookTimeInMillis())
            }
        }
    }

    /**
     * Returns the serializer it is given, but sets the flags on the companion's
     * eventualSerializer.
     */
    private fun configurePolicy(
        serializer: EventualDatableKpiSerializer,
        batchMode: BatchMode,
    ): EventualDatableKpiSerializer {
        // The flag is true for AsBatch and false for AsArrayEvents; any other mode returns at once
        // and keeps whatever flags an earlier call left. For example, AsArrayEvents turns off
        // cell, service state, location, Wi-Fi, connectivity, process status and mobility in the
        // base output, and the AsArrayEvents branch then writes cell, coverage, connection, Wi-Fi
        // and mobility itself as start/end pairs.
        val isArrayEvents = when (batchMode) {
            BatchMode.AsArrayEvents -> false
            BatchMode.AsBatch -> true
            else -> return serializer
        }
        eventualSerializer.setCellEnabled(isArrayEvents)
        eventualSerializer.setServiceStateEnabled(isArrayEvents)
        eventualSerializer.setLocationEnabled(isArrayEvents)
        eventualSerializer.setWifiDataEnabled(isArrayEvents)
        eventualSerializer.setDataConnectivityEnabled(isArrayEvents)
        eventualSerializer.setProcessStatusEnabled(isArrayEvents)
        eventualSerializer.setMobilityEnabled(isArrayEvents)
        return serializer
    }
}
