/*
 * Converts LTE cell identities between CellIdentity2 and Gson JSON objects. Reading wraps the
 * object in LteCellIdentityJson, which reads every key once and fills in defaults for absent ones.
 * Writing builds a new object and leaves out fields that are unavailable or empty. Both directions
 * share the companion's lazily created Gson and its List<Int> type for the bands array.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.weplansdk.CellIdentity2
import com.zalrobex.weplansdk.CellInfoType
import com.zalrobex.weplansdk.SerializerFactory
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class LteCellIdentitySerializer :
    ItemSerializer<CellIdentity2> {
    companion object {
        /**
         * Keeps the List<Int> generic type, which a plain List class would lose to erasure, so
         * Gson handles bands as integers.
         */
        private val intListType = object : TypeToken<List<Int>>() {}.type
        private val gson by lazy {
            SerializerFactory.createGson(emptyList())
        }
    }

    /**
     * Every property is read when the object is built. An absent integer key becomes
     * Int.MAX_VALUE, an absent source becomes CellInfoType.Unknown, absent names stay null and
     * absent bands become an empty list.
     */
    class LteCellIdentityJson(json: JsonObject): CellIdentity2 {

        override val source: CellInfoType = json.get("source")?.asInt?.let {
            CellInfoType.fromCode(it)
        } ?: CellInfoType.Unknown

        override val ci: Int = json.get("ci")?.asInt ?: Int.MAX_VALUE

        override val mcc: Int = json.get("mcc")?.asInt ?: Int.MAX_VALUE

        override val mnc: Int = json.get("mnc")?.asInt ?: Int.MAX_VALUE

        override val pci: Int = json.get("pci")?.asInt ?: Int.MAX_VALUE

        override val tac: Int = json.get("tac")?.asInt ?: Int.MAX_VALUE

        override val earfcn: Int = json.get("earfcn")?.asInt ?: Int.MAX_VALUE

        override val bandwidth: Int = json.get("bandwidth")?.asInt ?: Int.MAX_VALUE

        override val operatorNameShort: String? = json.get("operatorNameShort")?.asString

        override val operatorNameLong: String? = json.get("operatorNameLong")?.asString

        override val bands: List<Int> = if (json.has("bands")) {
            gson.fromJson(json.getAsJsonArray("bands"), intListType)
        } else emptyList()
    }

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): CellIdentity2? {
        // Any element that is not a JSON object fails this cast with a ClassCastException.
        return LteCellIdentityJson(json as JsonObject)
    }

    override fun serialize(
        src: CellIdentity2?,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement? {
        src ?: return null
        return JsonObject().apply {
            addProperty("source", src.source.code)

            addProperty("mcc", src.mcc)
            addProperty("mnc", src.mnc)

            // A ci of Int.MAX_VALUE means there is no cell id, so pci, tac, earfcn, bandwidth and
            // bands are skipped as well. For example, ci 12345 writes ci, pci and tac, while a ci
            // of Int.MAX_VALUE writes only source, mcc, mnc and the names, and the skipped ints
            // read back as Int.MAX_VALUE.
            if (src.ci < Int.MAX_VALUE) {
                addProperty("ci", src.ci)
                addProperty("pci", src.pci)
                addProperty("tac", src.tac)

                // earfcn is written only on Nougat or later, and bandwidth only on Pie or later;
                // on older systems they read back as Int.MAX_VALUE.
                if (OSVersionUtils.isGreaterOrEqualThanNougat()) {
                    addProperty("earfcn", src.earfcn)
                }

                if (OSVersionUtils.isGreaterOrEqualThanPie()) {
                    addProperty("bandwidth", src.bandwidth)
                }

                val bands = src.bands
                if (bands.isNotEmpty()) {
                    add("bands", gson.toJsonTree(bands, intListType))
                }
            }

            val operatorNameShort = src.operatorNameShort
            // Empty strings are dropped just like null, so they deserialize as null.
            if (operatorNameShort != null && operatorNameShort.isNotEmpty()) {
                addProperty("operatorNameShort", operatorNameShort)
            }

            val operatorNameLong = src.operatorNameLong
            if (operatorNameLong != null && operatorNameLong.isNotEmpty()) {
                addProperty("operatorNameLong", operatorNameLong)
            }
        }
    }
}
