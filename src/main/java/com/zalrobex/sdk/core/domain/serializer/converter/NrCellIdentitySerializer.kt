/*
 * Converts a neighbour NR cell identity to and from a flat JSON object. serialize writes the
 * scalar identifiers, and adds the band list, neighbour PLMN list and operator names only when
 * they have content. deserialize wraps the object in NrCellIdentity, which parses most fields when
 * it is built and the PLMN list on first access. Both list directions go through one shared Gson
 * built by SerializerFactory.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.CellInfoType
import com.zalrobex.weplansdk.NeighborCellInfo
import com.zalrobex.weplansdk.NrBand
import com.zalrobex.weplansdk.SerializerFactory
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

internal class NrCellIdentitySerializer: ItemSerializer<NeighborCellInfo> {

    override fun serialize(src: NeighborCellInfo?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
        return src?.let {
            JsonObject().apply {
                addProperty(sourceField, it.source.code)
                addProperty(nciLongField, it.nci)
                // The nci is stored both as a number and as its decimal string, but NrCellIdentity
                // reads back only the numeric form.
                addProperty(nciStringField, it.nci.toString())
                addProperty(mccField, it.mcc)
                addProperty(mncField, it.mnc)
                addProperty(nrArfcnField, it.channelNumber)
                addProperty(pciField, it.pci)
                addProperty(tacField, it.tac)
                // Empty lists are left out rather than written as []. Reading treats an absent key
                // as an empty list, so they round-trip unchanged.
                if (it.secondaryCells.isNotEmpty()) {
                    val bandsArray = cellIdentityAdapter.toJsonTree(it.secondaryCells, intListType)
                    add(bandsField, bandsArray)
                }
                if (it.neighborCells.isNotEmpty()) {
                    val neighborPlmnArray = cellIdentityAdapter.toJsonTree(it.neighborCells, stringListType)
                    add(additionalPlmnsField, neighborPlmnArray)
                }
                // Null and empty names are both left out, so both come back as null on read. For
                // example, an operatorNameShort of "" becomes null after a round trip.
                if (it.operatorNameShort?.isNotEmpty() == true) {
                    addProperty(operatorNameShortField, it.operatorNameShort)
                }
                if (it.operatorNameLong?.isNotEmpty() == true) {
                    addProperty(operatorNameLongField, it.operatorNameLong)
                }
            }
        }
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): NeighborCellInfo? {
        return json?.let { NrCellIdentity(it as JsonObject) }
    }

    class NrCellIdentity(json: JsonObject): NeighborCellInfo {

        /**
         * An absent source key yields CellInfoType.Unknown, and a present code is resolved through
         * CellInfoType.fromCode.
         */
        override val source: CellInfoType =
            json.get(sourceField)?.asInt?.let { CellInfoType.fromCode(it) } ?: CellInfoType.Unknown

        /**
         * These numeric reads run at construction. An absent key gives the MAX_VALUE sentinel,
         * while an explicit JSON null or a non-numeric value throws while the object is being
         * built.
         */
        override val mcc: Int = json.get(mccField)?.asInt ?: Int.MAX_VALUE
        override val mnc: Int = json.get(mncField)?.asInt ?: Int.MAX_VALUE
        override val nci: Long = json.get(nciLongField)?.asLong ?: Long.MAX_VALUE
        override val channelNumber: Int = json.get(nrArfcnField)?.asInt ?: Int.MAX_VALUE
        override val pci: Int = json.get(pciField)?.asInt ?: Int.MAX_VALUE
        override val tac: Int = json.get(tacField)?.asInt ?: Int.MAX_VALUE

        private val shortOperatorName: String? = json.get(operatorNameShortField)?.asString
        private val longOperatorName: String? = json.get(operatorNameLongField)?.asString

        override val operatorNameShort: String? get() = shortOperatorName
        override val operatorNameLong: String? get() = longOperatorName

        /**
         * The band list is parsed at construction, so if "bands" exists but is not an array,
         * getAsJsonArray throws here.
         */
        override val secondaryCells: List<Int> = if (json.has(bandsField)) {
            val jsonArray = json.getAsJsonArray(bandsField)
            cellIdentityAdapter.fromJson(jsonArray, intListType)
        } else { listOf() }

        private val bandsFiltered by lazy { secondaryCells.map { NrBand.fromValue(it) }.filterNot { it == NrBand.BAND_UNKNOWN } }

        /**
         * Unlike the bands, the PLMN list is parsed only on first access, so a malformed value
         * fails then rather than when the object is built.
         */
        override val neighborCells: List<String> by lazy {
            if (json.has(additionalPlmnsField)) {
                val jsonArray = json.getAsJsonArray(additionalPlmnsField)
                cellIdentityAdapter.fromJson(jsonArray, stringListType)
            } else { listOf() }
        }
    }

    companion object {
        /**
         * Anonymous TypeToken subclasses keep the generic element type, so Gson builds List<Int>
         * and List<String> instead of inferring element types from the JSON.
         */
        private val intListType = object : TypeToken<List<Int>>() {}.type
        private val stringListType = object : TypeToken<List<String>>() {}.type
        private const val sourceField = "source"
        private const val nciLongField = "nci"
        private const val nciStringField = "nciString"
        private const val mccField = "mcc"
        private const val mncField = "mnc"
        private const val nrArfcnField = "nrArfcn"
        private const val pciField = "pci"
        private const val tacField = "tac"
        private const val additionalPlmnsField = "additionalPlmnList"
        private const val operatorNameShortField = "operatorNameShort"
        private const val operatorNameLongField = "operatorNameLong"
        private const val bandsField = "bands"

        /**
         * This Gson is created on first use and then shared by serialize and every NrCellIdentity
         * instance.
         */
        private val cellIdentityAdapter: Gson by lazy {
            SerializerFactory.createGson(listOf())
        }
    }
}
