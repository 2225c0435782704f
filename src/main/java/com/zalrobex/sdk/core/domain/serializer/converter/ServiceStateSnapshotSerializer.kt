/*
 * Converts a CellStatus to a flat JSON object and back. serialize writes each field under a key
 * from the companion object, and the nested state flags and neighbour cells go through one shared
 * Gson. deserialize wraps the object in JsonServiceState, which reads every key once while it is
 * being built. Both directions take their key strings from the same constants, so a changed
 * constant makes JSON already written under the old name fall back to defaults on read.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.CellStatus
import com.zalrobex.weplansdk.CoverageType2
import com.zalrobex.weplansdk.DuplexMode
import com.zalrobex.weplansdk.FrequencyRange
import com.zalrobex.weplansdk.RadioTechnology
import com.zalrobex.weplansdk.RestrictionState
import com.zalrobex.weplansdk.RoamingType
import com.zalrobex.weplansdk.SerializerFactory
import com.zalrobex.weplansdk.StateFlags
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * Writes a service-state snapshot: every enum as its code, the state flags through their own
 * serializer and the neighbour cells through the cell serializer. A key missing on read takes the
 * UnknownCellStatus value.
 */
class ServiceStateSnapshotSerializer : ItemSerializer<CellStatus> {

    /**
     * A null snapshot yields null, not an empty object. Voice coverage, data coverage and data
     * coverage status are written with value, and the other enums with code. JsonServiceState
     * reads each one back with the matching fromValue, fromCode or from, so the two sides must
     * change together.
     */
    override fun serialize(src: CellStatus?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
        return src?.let {
            JsonObject().apply {
                addProperty(REGISTERED, it.isRegistered)
                // The companion Gson has StateFlags and Cell registered through SerializerFactory,
                // so the shape of these two subtrees comes from those registrations and not from
                // this class.
                add(SERVICE_STATE, gson.toJsonTree(it.serviceState, StateFlags::class.java))
                addProperty(CONNECTION_STATUS, it.connectionStatus.code)
                addProperty(COVERAGE_STATUS, it.coverageStatus.code)
                addProperty(UNKNOWN, it.isUnknown)
                // cellListType carries the element type Cell, which a raw List class could not
                // give Gson, so each neighbour goes through the Cell registration.
                add(NEIGHBOUR_CELLS, gson.toJsonTree(it.neighbourCells, cellListType))
                addProperty(NR_STATE, it.nrState.code)
                addProperty(CHANNEL, it.channel)
                addProperty(CARRIER_TYPE, it.carrierType.code)
                addProperty(CELL_TYPE, it.cellType.code)
                addProperty(VOICE_COVERAGE, it.voiceCoverage.value)
                addProperty(VOICE_RADIO_TECHNOLOGY, it.voiceRadioTechnology.code)
                addProperty(DATA_COVERAGE, it.dataCoverage.value)
                addProperty(DATA_COVERAGE_STATUS, it.dataCoverageStatus.value)
                addProperty(DATA_RADIO_TECHNOLOGY, it.dataRadioTechnology.code)
            }
        }
    }

    /**
     * A Kotlin null gives null. Any element that is not a JsonObject, JsonNull included, throws
     * ClassCastException at the cast.
     */
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): CellStatus? {
        return json?.let { JsonServiceState(it as JsonObject) }
    }

    /**
     * Every property is parsed eagerly in its initializer, so a malformed value throws while the
     * object is being built and not when the property is read. A string where asInt expects a
     * number is one such case.
     */
    class JsonServiceState(json: JsonObject) : CellStatus {
        /**
         * It is declared first because the property initializers below run in declaration order
         * and use it as their fallback source.
         */
        private val unknown = CellStatus.UnknownCellStatus

        override val isRegistered: Boolean = json.get(REGISTERED)?.asBoolean ?: unknown.isRegistered
        override val serviceState: StateFlags =
            json.get(SERVICE_STATE)?.let { gson.fromJson(it, StateFlags::class.java) } ?: unknown.serviceState
        override val connectionStatus: RoamingType =
            json.get(CONNECTION_STATUS)?.asInt?.let { RoamingType.fromCode(it) } ?: unknown.connectionStatus
        override val coverageStatus: RoamingType =
            json.get(COVERAGE_STATUS)?.asInt?.let { RoamingType.fromCode(it) } ?: unknown.coverageStatus
        override val isUnknown: Boolean = json.get(UNKNOWN)?.asBoolean ?: unknown.isUnknown
        /**
         * A missing key gives an empty list, not unknown.neighbourCells. asJsonArray throws if the
         * key holds something other than an array.
         */
        override val neighbourCells: List<Cell> = json.get(NEIGHBOUR_CELLS)?.asJsonArray?.let {
            gson.fromJson<List<Cell>>(it, cellListType)
        } ?: emptyList()
        override val nrState: RestrictionState =
            json.get(NR_STATE)?.asInt?.let { RestrictionState.fromCode(it) } ?: unknown.nrState
        override val channel: Int = json.get(CHANNEL)?.asInt ?: unknown.channel
        override val carrierType: FrequencyRange =
            json.get(CARRIER_TYPE)?.asInt?.let { FrequencyRange.fromCode(it) } ?: unknown.carrierType
        /**
         * This is the only enum here that is read with from instead of fromCode, and it must
         * accept the code written in serialize.
         */
        override val cellType: DuplexMode = json.get(CELL_TYPE)?.asInt?.let { DuplexMode.from(it) } ?: unknown.cellType
        override val voiceCoverage: CoverageType2 =
            json.get(VOICE_COVERAGE)?.asInt?.let { CoverageType2.fromValue(it) } ?: unknown.voiceCoverage
        override val voiceRadioTechnology: RadioTechnology =
            json.get(VOICE_RADIO_TECHNOLOGY)?.asInt?.let { RadioTechnology.fromCode(it) } ?: unknown.voiceRadioTechnology
        override val dataCoverage: CoverageType2 =
            json.get(DATA_COVERAGE)?.asInt?.let { CoverageType2.fromValue(it) } ?: unknown.dataCoverage
        /**
         * When this key is absent, the value is the voiceCoverage already read above, not the
         * UnknownCellStatus value. This depends on voiceCoverage being initialized earlier in the
         * class. For example, JSON that has voiceCoverage but no dataCoverageStatus gives both
         * properties the same CoverageType2.
         */
        override val dataCoverageStatus: CoverageType2 =
            json.get(DATA_COVERAGE_STATUS)?.asInt?.let { CoverageType2.fromValue(it) } ?: voiceCoverage
        override val dataRadioTechnology: RadioTechnology =
            json.get(DATA_RADIO_TECHNOLOGY)?.asInt?.let { RadioTechnology.fromCode(it) } ?: unknown.dataRadioTechnology
    }

    /**
     * These strings are the keys shared by serialize and JsonServiceState.
     */
    private companion object {
        const val REGISTERED = "registered"
        const val SERVICE_STATE = "serviceState"
        const val CONNECTION_STATUS = "connectionStatus"
        const val COVERAGE_STATUS = "coverageStatus"
        const val UNKNOWN = "unknown"
        const val NEIGHBOUR_CELLS = "neighbourCells"
        const val NR_STATE = "nrState"
        const val CHANNEL = "channel"
        const val CARRIER_TYPE = "carrierType"
        const val CELL_TYPE = "cellType"
        const val VOICE_COVERAGE = "voiceCoverage"
        const val VOICE_RADIO_TECHNOLOGY = "voiceRadioTechnology"
        const val DATA_COVERAGE = "dataCoverage"
        const val DATA_COVERAGE_STATUS = "dataCoverageStatus"
        const val DATA_RADIO_TECHNOLOGY = "dataRadioTechnology"

        /**
         * It is built once. The anonymous TypeToken subclass captures List<Cell>, so Gson sees the
         * element type despite erasure.
         */
        val cellListType: Type = object : TypeToken<List<Cell>>() {}.type
        /**
         * Kotlin's default lazy is synchronized, so the Gson is built once on first use and then
         * shared by every serializer instance and every JsonServiceState.
         */
        val gson: Gson by lazy { SerializerFactory.createGson(listOf(StateFlags::class.java, Cell::class.java)) }
    }
}
