package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.controller.kpi.cell.data.settings.DbmRanges
import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.DbmThresholds
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * Writes the dBm thresholds of each radio as the list of boundaries its ranges are built from
 * (DbmRanges.of reads them back). A radio missing on read keeps the DefaultThresholds
 * ranges.
 */
internal class CellDataSettingsSerializer : ItemSerializer<DbmThresholds> {

    override fun serialize(src: DbmThresholds?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
        return src?.let {
            JsonObject().apply {
                add(WCDMA, it.getWcdmaRanges().toBoundaries())
                add(RSSI, it.getRssiRanges().toBoundaries())
                add(NR, it.getNrRanges().toBoundaries())
                add(CDMA, it.getCdmaRanges().toBoundaries())
                add(LTE, it.getLteRanges().toBoundaries())
                add(GSM, it.getGsmRanges().toBoundaries())
                add(DEFAULT, it.getDefaultRanges().toBoundaries())
            }
        }
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): DbmThresholds? {
        return json?.let { JsonDbmThresholds(it as JsonObject) }
    }

    /**
     * The ranges between the given boundaries are the closed ones; the open ranges below the
     * lowest and above the highest boundary are added back by DbmRanges. With a single boundary
     * both ranges are open and the boundary is the start of the upper one.
     */
    private fun List<IntRange>.toBoundaries(): JsonElement {
        val closed = filter { it.first != Int.MIN_VALUE && it.last != Int.MAX_VALUE }
        val boundaries = if (closed.isNotEmpty()) {
            closed.map { it.first } + closed.last().last
        } else {
            map { it.first }.filter { it != Int.MIN_VALUE }
        }
        return gson.toJsonTree(boundaries, boundaryListType)
    }

    class JsonDbmThresholds(json: JsonObject) : DbmThresholds {
        private val default = DbmThresholds.DefaultThresholds

        private val wcdma = json.ranges(WCDMA) ?: default.getWcdmaRanges()
        private val rssi = json.ranges(RSSI) ?: default.getRssiRanges()
        private val nr = json.ranges(NR) ?: default.getNrRanges()
        private val cdma = json.ranges(CDMA) ?: default.getCdmaRanges()
        private val lte = json.ranges(LTE) ?: default.getLteRanges()
        private val gsm = json.ranges(GSM) ?: default.getGsmRanges()
        private val defaultRanges = json.ranges(DEFAULT) ?: default.getDefaultRanges()

        override fun getWcdmaRanges(): DbmRanges = wcdma
        override fun getRssiRanges(): DbmRanges = rssi
        override fun getNrRanges(): DbmRanges = nr
        override fun getCdmaRanges(): DbmRanges = cdma
        override fun getLteRanges(): DbmRanges = lte
        override fun getGsmRanges(): DbmRanges = gsm
        override fun getDefaultRanges(): DbmRanges = defaultRanges

        private fun JsonObject.ranges(key: String): DbmRanges? = get(key)?.asJsonArray?.let {
            DbmRanges.of(gson.fromJson<List<Int>>(it, boundaryListType))
        }
    }

    private companion object {
        const val WCDMA = "wcdma"
        const val RSSI = "rssi"
        const val NR = "nr"
        const val CDMA = "cdma"
        const val LTE = "lte"
        const val GSM = "gsm"
        const val DEFAULT = "default"

        val boundaryListType: Type = object : TypeToken<List<Int>>() {}.type
        val gson: Gson = GsonBuilder().create()
    }
}
