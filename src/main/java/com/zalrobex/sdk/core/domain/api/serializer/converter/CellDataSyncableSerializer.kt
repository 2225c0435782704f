/*
 * Turns one AggregatedData record into a JSON object in two stages. A shared
 * EventualDatableKpiSerializer writes the base fields first. This class then either adds cell,
 * location, service-state and Wi-Fi keys itself or leaves them to the base, depending on the batch
 * mode in the record's serialization policy. applyPolicy must run before the base serialize call,
 * because it switches that base output off for AsArrayEvents and on for AsBatch. After the
 * mode-specific part, traffic, duration, idle and dBm-range fields are appended in every mode,
 * using a lazily built Gson for nested objects.
 */
package com.zalrobex.sdk.core.domain.api.serializer.converter

import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable
import com.zalrobex.weplansdk.AggregatedData
import com.zalrobex.weplansdk.BatchMode
import com.zalrobex.weplansdk.DbmThresholds
import com.zalrobex.weplansdk.NetworkType3
import com.zalrobex.weplansdk.SerializerFactory
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class CellDataSyncableSerializer : JsonSerializer<AggregatedData> {

    companion object {
        /**
         * Shared by every instance and every call. Its enable flags persist between calls, so each
         * serialize call resets them through applyPolicy before using it.
         */
        private val eventualSerializer = EventualDatableKpiSerializer()
        private val gson: Gson by lazy {
            // Built on first use from the identity and signal-strength classes of the five network
            // types plus LocationReadable and Cell. These are the classes later passed to
            // toJsonTree below.
            SerializerFactory.createGson(
                listOf<Class<*>>(LocationReadable::class.java) +
                    NetworkType3.NR.cellClasses.let { listOf(it.identityClass, it.signalStrengthClass) } +
                    NetworkType3.LTE.cellClasses.let { listOf(it.identityClass, it.signalStrengthClass) } +
                    NetworkType3.WCDMA.cellClasses.let { listOf(it.identityClass, it.signalStrengthClass) } +
                    NetworkType3.GSM.cellClasses.let { listOf(it.identityClass, it.signalStrengthClass) } +
                    NetworkType3.CDMA.cellClasses.let { listOf(it.identityClass, it.signalStrengthClass) } +
                    listOf(
                        Cell::class.java
                    )
            )
        }
    }

    override fun serialize(
        src: AggregatedData?,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement? {
        // A null record yields null rather than an empty object.
        if (src == null) return null

        // withRemoteParamsSettings receives the record's policy, and applyPolicy then sets the
        // flags before serialize runs. The result is cast to JsonObject, so the base must produce
        // an object here.
        val json = applyPolicy(
            eventualSerializer.withRemoteParamsSettings(src.serializationPolicy),
            src.serializationPolicy.batchMode
        )
            .serialize(src, typeOfSrc, context) as JsonObject

        // Any batch mode other than the two below adds no mode-specific keys and goes straight to
        // the common fields.
        when (src.serializationPolicy.batchMode) {
            // Per-event mode: the base left cell, location, service state and Wi-Fi out, so they
            // are written here as flat keys.
            BatchMode.AsArrayEvents -> {
                // A missing cell falls back to Cell.UnknownCell, so cellId, type, identity and
                // signalStrength are present even without a cell.
                val originalCell = src.cellSdk ?: Cell.UnknownCell

                json.addProperty("cellId", originalCell.cellId)
                json.addProperty("type", originalCell.getType().value)
                // The cellClasses of the cell's own type choose the class Gson uses for identity
                // and signal strength. The tree therefore follows that network type's fields
                // rather than a common supertype.
                json.add(
                    "identity",
                    gson.toJsonTree(
                        originalCell.cellIdentity,
                        originalCell.getType().cellClasses.identityClass
                    )
                )
                json.add(
                    "signalStrength",
                    gson.toJsonTree(
                        originalCell.signalStrength,
                        originalCell.getType().cellClasses.signalStrengthClass
                    )
                )

                // Non-positive cell dates are left out, so a cell whose date has millis 0 produces
                // no cellTimestamp key.
                if (originalCell.getDate().millis > 0) {
                    json.addProperty("cellTimestamp", originalCell.getDate().millis)
                }

                src.location?.let {
                    json.add(
                        "userLocation",
                        gson.toJsonTree(
                            it,
                            LocationReadable::class.java
                        )
                    )
                }

                // Written only when the cell reports a last secondary signal. Its own type gives
                // secondaryType, and its getSignalClass picks the class used to serialize it.
                originalCell.getLastSignalStrength()?.let { secondarySignalStrength ->
                    json.addProperty("secondaryType", secondarySignalStrength.type.value)
                    json.add(
                        "secondarySignalStrength",
                        gson.toJsonTree(
                            secondarySignalStrength,
                            secondarySignalStrength.getSignalClass()
                        )
                    )
                }

                json.addProperty("firstTimestamp", src.creationDate.millis)
                json.addProperty("aggregationTimestamp", src.aggregationDate.millis)

                // Inside apply, these names resolve on serviceState. A null primaryConnectionType
                // makes Gson's addProperty store a JSON null for networkType.
                src.serviceState.apply {
                    json.addProperty("networkType", primaryConnectionType?.id)
                    json.addProperty("coverageType", dataCoverageStatus.value)
                    json.addProperty("voiceNetwork", voiceConnectionType.id)
                    json.addProperty("voiceCoverage", voiceCoverage.value)
                    json.addProperty("dataNetwork", dataConnectionType.id)
                    json.addProperty("dataCoverage", dataCoverage.value)
                    json.addProperty("dataRoaming", connectionStatus.code)
                    json.addProperty("nrState", nrState.code)
                    json.addProperty("carrierAggregation", isRegistered)
                    json.addProperty("channel", channel)
                    json.addProperty("duplexMode", cellType.code)
                    json.addProperty("nrFrequencyRange", carrierType.code)
                }

                json.addProperty("wifiEnabled", src.isWifiEnabled())
                // Wi-Fi details need both wifiData and a Wi-Fi connection. With wifiData present
                // but another connection type, only wifiEnabled is written.
                src.wifiData?.let {
                    if (src.connection.isWifi) {
                        json.addProperty("wifiRssi", it.rssi)
                        json.addProperty("wifiFrequency", it.frequency)
                        json.addProperty("wifiProvider", it.wifiProviderName)
                        // An empty ASN string leaves the wifiProviderAsn key out.
                        it.wifiProviderAsn.let { wifiProviderAsn ->
                            if (wifiProviderAsn.isNotEmpty()) {
                                json.addProperty("wifiProviderAsn", wifiProviderAsn)
                            }
                        }
                        // The four tx/rx counters are grouped into one wifiPerformance object,
                        // added only when currentConfig is not null.
                        it.currentConfig?.takeIf { src.connection.isWifi }?.let { performance ->
                            JsonObject().apply {
                                addProperty("txBad", performance.txBad)
                                addProperty("txRetries", performance.txRetries)
                                addProperty("txSuccess", performance.txSuccess)
                                addProperty("rxSuccess", performance.rxSuccess)
                            }
                        }?.let { it1 -> json.add("wifiPerformance", it1) }

                        json.addProperty("wifiStandard", it.standard.code)
                        json.addProperty("wifiSecurity", it.security.code)
                        json.addProperty("wifiProviderSupportsIpv6", it.supportsIpV6())

                        json.addProperty("wifiBssid", it.wifiBssid)
                        json.addProperty("wifiSsidHash", it.publicIp)
                        json.addProperty("wifiOffloading", it.isConnected)

                        json.addProperty("wifiChannel", it.channel)
                        json.addProperty("wifiBand", it.band.label)
                        json.addProperty("wifiLinkSpeed", it.linkSpeedInMbps)
                    }
                }
            }
            // Batch mode: the base already wrote cell, location, service state and Wi-Fi, so only
            // timestamps, network and coverage are added. The first timestamp is keyed
            // creationTimestamp here but firstTimestamp in per-event mode.
            BatchMode.AsBatch -> {
                json.addProperty("creationTimestamp", src.creationDate.millis)
                json.addProperty("aggregationTimestamp", src.aggregationDate.millis)
                json.addProperty("networkType", src.serviceState.primaryConnectionType?.id)
                json.addProperty("coverageType", src.serviceState.dataCoverageStatus.value)
            }
            else -> { /* no-op */ }
        }

        // Common fields, written in every mode after the mode-specific ones.
        json.addProperty("duration", src.durationInMillis)
        json.addProperty("bytesIn", src.bytesIn)
        json.addProperty("bytesOut", src.bytesOut)
        json.addProperty("granularity", src.granularityInMinutes)
        json.addProperty("reconnectionCounter", src.cellReconnectionCounter)
        json.addProperty("appForegroundDuration", src.appHostForegroundDurationInMillis)
        json.addProperty("appLaunches", src.appHostLaunches)
        json.addProperty("idleStateLightDuration", src.idleStateLightDurationMillis)
        json.addProperty("idleStateDeepDuration", src.idleStateDeepDurationMillis)

        // The Wi-Fi RSSI range is kept only on a Wi-Fi connection and only when isValidRange
        // accepts it. It is written as start and end from the IntRange's first and last.
        src.wifiRssiRange?.takeIf {
            src.connection.isWifi
        }?.apply {
            if(isValidRange(this)) {
                json.add("wifiRssiRange", JsonObject().apply {
                    addProperty("start", first)
                    addProperty("end", last)
                })
            }
        }

        // The cell dBm range is not gated on the connection type; it is written whenever
        // isValidRange accepts it.
        src.cellDbmRange.apply {
            if(isValidRange(this)) {
                json.add("cellDbmRange", JsonObject().apply {
                    addProperty("start", first)
                    addProperty("end", last)
                })
            }
        }

        json.addProperty("isLatestCoverageOnCell", src.isLatestCoverageOnCell)
        // Present only when a limited cell environment was recorded. Its primary cell is
        // serialized as a full Cell.
        src.limitedCellEnvironment?.let {
            json.add(
                "limitedCoveragePrimaryCell",
                gson.toJsonTree(it.getPrimaryCell(), Cell::class.java)
            )
        }

        return json
    }

    // A range counts as valid only when both bounds differ from the default range
    private fun isValidRange(dbmRange: IntRange): Boolean {
        // For example, a range that shares the default's first bound but not its last is rejected,
        // as is the default range itself. Only a range moved at both ends passes.
        val defaultRssiRange = DbmThresholds.intRange

        return dbmRange.first != defaultRssiRange.first &&
            dbmRange.last != defaultRssiRange.last
    }

    /**
     * Returns the serializer it receives after setting four enable flags: false for AsArrayEvents,
     * true for AsBatch. The setters are called through the companion's eventualSerializer. Any
     * other mode returns at once and leaves the flags as an earlier call set them.
     */
    private fun applyPolicy(
        serializer: EventualDatableKpiSerializer,
        batchMode: BatchMode
    ): EventualDatableKpiSerializer {
        return serializer.apply {
            val isBatch = when (batchMode) {
                BatchMode.AsArrayEvents -> false
                BatchMode.AsBatch -> true
                else -> return serializer
            }
            eventualSerializer.setCellEnabled(isBatch)
            eventualSerializer.setLocationEnabled(isBatch)
            eventualSerializer.setServiceStateEnabled(isBatch)
            eventualSerializer.setWifiDataEnabled(isBatch)
        }
    }
}
