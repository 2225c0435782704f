/*
 * Serializes a ping KPI. The shared base serializer, configured for the batch mode, writes the
 * common fields. Then the origin, IP version, ping result and the optional host test id,
 * destination, parameters and opinion score are added. In AsArrayEvents mode the base output
 * leaves out cell and location and uses "mobilityStatus" as its mobility key, and this class adds
 * the primary cell, network type and coverage type itself. AsBatch keeps cell and location and
 * uses "mobility". The settings live on the companion's single instance, so they carry over
 * between calls.
 */
package com.zalrobex.sdk.core.domain.api.serializer.converter

import com.zalrobex.utils.logger.Logger
import com.zalrobex.weplansdk.BatchMode
import com.zalrobex.weplansdk.CellData
import com.zalrobex.weplansdk.toCellLocation
import com.zalrobex.weplansdk.ConnectionTestResult
import com.zalrobex.weplansdk.JsonSerializable
import com.zalrobex.weplansdk.PingKpi
import com.zalrobex.weplansdk.SampleStats
import com.zalrobex.weplansdk.SerializerFactory
import com.zalrobex.weplansdk.WifiInfo2
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

internal class PingInfoSyncableSerializer: JsonSerializer<PingKpi> {

    companion object {
        /**
         * These defaults match the AsArrayEvents setup, so a mode other than the two handled ones
         * keeps them unless an earlier call changed them.
         */
        private val eventualSerializer = EventualDatableKpiSerializer(
            mobilityKey = "mobilityStatus",
            cellEnabled = false,
            locationEnabled = false
        )
        /**
         * A single Gson serves all nested subtrees; the opinion score goes through the
         * JsonSerializable registration.
         */
        private val serializer: Gson by lazy {
            SerializerFactory.createGson(
                listOf(
                    ConnectionTestResult::class.java,
                    SampleStats::class.java,
                    CellData::class.java,
                    WifiInfo2::class.java,
                    JsonSerializable::class.java
                )
            )
        }
    }

    override fun serialize(src: PingKpi?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
        // A null source gives null, and a null base result also gives null, because both the cast
        // and the apply are null-safe.
        return src?.let {
            (configurePolicy(
                eventualSerializer.withRemoteParamsSettings(it.serializationPolicy),
                it.serializationPolicy.batchMode
            )
                .serialize(it, typeOfSrc, context) as JsonObject?)?.apply {

                // An empty host test id is left out instead of being written as an empty string.
                it.hostTestId.takeIf { id -> id.isNotEmpty() }?.let { id -> addProperty("hostTestId",  id) }

                addProperty("origin", it.origin.getCode())
                it.opinionScore?.let { score -> add("opinionScore", serializer.toJsonTree(score, JsonSerializable::class.java)) }
                addProperty("ipVersion", it.ipVersion.version)
                it.destination?.let { destination ->addProperty("destination", destination) }
                it.pingParams?.let { params -> add("pingParams", serializer.toJsonTree(params, SampleStats::class.java)) }
                add("pingInfo", serializer.toJsonTree(it.pingInfo, ConnectionTestResult::class.java))

                when(it.serializationPolicy.batchMode) {
                    BatchMode.AsArrayEvents -> {
                        // The primary cell is converted using the KPI's location, and the log
                        // records whether a cell was found.
                        it.cellEnvironment?.getPrimaryCell()?.let { cellData ->
                            Logger.info("CellData in Ping KPI -> ${cellData.cellId}")
                            add("cellData", serializer.toJsonTree(cellData.toCellLocation(it.location), CellData::class.java))
                        } ?: kotlin.run {
                            Logger.info("No CellData in Ping KPI")
                        }

                        if (it.cellEnvironment == null) {
                            Logger.info("No CellEnvironment in Ping KPI")
                        }
                        addProperty("networkType", it.network.getTypeId())
                        addProperty("coverageType", it.network.coverage.value)
                    }
                    else -> {}
                }

            }
        }
    }

    private fun configurePolicy(
        serializer: EventualDatableKpiSerializer,
        batchMode: BatchMode,
    ): EventualDatableKpiSerializer {
        // AsArrayEvents counts as thin mode, which turns cell and location off; any other
        // unhandled mode returns without touching the shared settings.
        val (isThinModeEnable, mobilityKey) = when (batchMode) {
            BatchMode.AsArrayEvents -> true to "mobilityStatus"
            BatchMode.AsBatch -> false to "mobility"
            else -> return serializer
        }

        eventualSerializer.setCellEnabled(enabled = !isThinModeEnable)
        eventualSerializer.setLocationEnabled(enabled = !isThinModeEnable)
        eventualSerializer.setMobilityKey(mobilityKey)
        return serializer
    }

}
