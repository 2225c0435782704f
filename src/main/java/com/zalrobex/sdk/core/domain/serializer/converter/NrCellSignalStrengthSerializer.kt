/*
 * Converts NR signal strength readings to and from JSON. serialize extends the object written by
 * CellSignalStrengthSerializer with NR fields. It leaves out Int.MAX_VALUE values, an empty beam
 * list and a null timing advance. JsonCellSignalStrength reads these fields back and restores the
 * same defaults when a key is absent, so the round trip returns them unchanged.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.CellType
import com.zalrobex.weplansdk.NrSignalStrength
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

internal class NrCellSignalStrengthSerializer : ItemSerializer<NrSignalStrength> {

    /**
     * A null src gives null. The base serializer's result is cast to JsonObject, so that
     * serializer must produce an object.
     */
    override fun serialize(
        src: NrSignalStrength?,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement? = src?.let {
        (CellSignalStrengthSerializer().toJson(it, typeOfSrc, context) as JsonObject)
            .apply {
                putIfPresent("csiRsrp", it.csiRsrp)
                putIfPresent("csiRsrq", it.csiRsrq)
                putIfPresent("csiSinr", it.csiSinr)
                // This key carries nrarfcn, and the reader maps it back to nrarfcn.
                putIfPresent("csiCqiTableIndex", it.nrarfcn)

                // An empty list writes no key, and the reader turns an absent key into emptyList.
                it.beams.takeIf { beams -> beams.isNotEmpty() }?.also { beams ->
                    add("csiCqiReport", gson.toJsonTree(beams, listType))
                }

                putIfPresent("ssRsrp", it.ssRsrp)
                putIfPresent("ssRsrq", it.ssRsrq)
                putIfPresent("ssSinr", it.ssSinr)
                // This value is not checked against Int.MAX_VALUE; only a null value is left out.
                it.timingAdvance?.also { ta ->
                    addProperty("timingAdvanceMicros", ta)
                }
            }
    }

    // Int.MAX_VALUE marks an unavailable value
    private fun JsonObject.putIfPresent(key: String, value: Int) {
        if (value != Int.MAX_VALUE) {
            addProperty(key, value)
        }
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): NrSignalStrength? {
        // Any element that is not an object fails the JsonObject cast.
        return json?.let { jsonElement ->
            JsonCellSignalStrength(jsonElement as JsonObject)
        }
    }

    /**
     * Most fields are lazy, so a malformed value throws on the first read of its property rather
     * than at construction.
     */
    class JsonCellSignalStrength(json: JsonObject) : NrSignalStrength {

        /**
         * An absent source key gives CellType.Unknown.
         */
        override val source: CellType =
            json["source"]?.asInt?.let { value -> CellType.fromCode(value) } ?: CellType.Unknown

        private val readCsiRsrp by lazy {
            json["csiRsrp"]?.asInt ?: Int.MAX_VALUE
        }

        private val readCsiRsrq by lazy {
            json["csiRsrq"]?.asInt ?: Int.MAX_VALUE
        }

        private val readCsiSinr by lazy {
            json["csiSinr"]?.asInt ?: Int.MAX_VALUE
        }

        private val readCsiCqiTableIndex by lazy {
            json["csiCqiTableIndex"]?.asInt ?: Int.MAX_VALUE
        }

        /**
         * This field is eager, unlike the others, so a csiCqiReport that is not an array fails
         * when the object is built.
         */
        private val readCsiCqiReport: List<Int> = json["csiCqiReport"]?.asJsonArray?.let { json ->
            gson.fromJson<List<Int>>(json, listType)
        } ?: emptyList()

        private val readSsRsrp by lazy {
            json["ssRsrp"]?.asInt ?: Int.MAX_VALUE
        }

        private val readSsRsrq by lazy {
            json["ssRsrq"]?.asInt ?: Int.MAX_VALUE
        }

        private val readSsSinr by lazy {
            json["ssSinr"]?.asInt ?: Int.MAX_VALUE
        }

        private val readDbm by lazy {
            json[CellSignalStrengthSerializer.SignalKeys.dbmKey]?.asInt ?: Int.MAX_VALUE
        }

        private val readAsuLevel by lazy {
            // A missing asu level falls back to 99 and a missing level falls back to 0, instead of
            // Int.MAX_VALUE.
            json[CellSignalStrengthSerializer.SignalKeys.asuLevelKey]?.asInt ?: 99
        }

        private val readLevel by lazy {
            json[CellSignalStrengthSerializer.SignalKeys.levelKey]?.asInt ?: 0
        }

        /**
         * This stays null when absent, because serialize writes the key only when the value is
         * non-null.
         */
        private val timingAdvanceMicros: Int? = json["timingAdvanceMicros"]?.asInt

        override val beams: List<Int> get() = readCsiCqiReport
        override val nrarfcn: Int get() = readCsiCqiTableIndex

        override val timingAdvance: Int? get() = timingAdvanceMicros

        override val asuLevel: Int
            get() = readAsuLevel
        override val csiRsrp: Int
            get() = readCsiRsrp
        override val csiRsrq: Int
            get() = readCsiRsrq
        override val csiSinr: Int
            get() = readCsiSinr
        override val dbm: Int
            get() = readDbm
        override val level: Int
            get() = readLevel
        override val ssRsrp: Int
            get() = readSsRsrp
        override val ssRsrq: Int
            get() = readSsRsrq
        override val ssSinr: Int
            get() = readSsSinr
    }

    companion object {
        /**
         * The TypeToken keeps the Int element type that erasure drops, for toJsonTree and fromJson
         * alike.
         */
        private val listType = object : TypeToken<List<Int>>() {}.type
        /**
         * A plain Gson with no adapters handles the list of Ints and is shared by every instance.
         */
        private val gson: Gson = GsonBuilder()
            .create()
    }
}
