/*
 * Converts GSM cell identities to and from Gson JSON objects using the keys in Field. deserialize
 * builds DeserializedGsmCellIdentity, which fills every missing number with Int.MAX_VALUE.
 * serialize takes that value in cid to mean no cell: mcc, mnc and the operator names are still
 * written, but the four cell-level fields are left out.
 */
package com.zalrobex.sdk.stats.domain.cell.identity.serializer

import com.zalrobex.sdk.stats.domain.cell.identity.CellGsmIdentityStat
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class CellGsmIdentityStatSerializer: JsonSerializer<CellGsmIdentityStat>, JsonDeserializer<CellGsmIdentityStat> {

    override fun serialize(
        identity: CellGsmIdentityStat?,
        src: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        return identity?.let {
            JsonObject().apply {
                // mcc and mnc are written unconditionally, so an mcc that was missing when read
                // comes back as 2147483647 rather than being dropped.
                addProperty(Field.MCC, it.mcc)
                addProperty(Field.MNC, it.mnc)
                // For example, an object holding only mcc and mnc round-trips to the same two
                // keys, because cid defaults to Int.MAX_VALUE.
                if (it.cid < Int.MAX_VALUE) {
                    addProperty(Field.CID, it.cid)
                    addProperty(Field.LAC, it.lac)
                    addProperty(Field.ARFCN, it.arfcn)
                    addProperty(Field.BSIC, it.bsic)
                }

                it.operatorNameShort?.let { name -> addProperty(Field.OPERATOR_NAME, name) }
                it.operatorNameLong?.let { name -> addProperty(Field.OPERATOR_NAME_LONG, name) }
            }
        }
    }

    override fun deserialize(
        json: JsonElement?,
        src: Type?,
        context: JsonDeserializationContext?
    ): CellGsmIdentityStat? {
        // A null element gives null, and an element that is not an object fails the cast with
        // ClassCastException.
        return json?.let { DeserializedGsmCellIdentity(it as JsonObject) }
    }

    /**
     * Keys read and written by both methods; changing one alters the JSON format in both
     * directions.
     */
    object Field {
        const val CID = "cid"
        const val LAC = "lac"
        const val ARFCN = "arfcn"
        const val BSIC = "bsic"
        const val MCC = "mcc"
        const val MNC = "mnc"
        const val OPERATOR_NAME = "operatorName"
        const val OPERATOR_NAME_LONG = "operatorNameLong"
    }

    class DeserializedGsmCellIdentity(jsonObject: JsonObject): CellGsmIdentityStat {
        /**
         * Computed on each read, so it follows cid even though cid is initialized later in the
         * class body.
         */
        override val cellId: Long get() = cid.toLong()
        override val cid: Int = if (jsonObject.has(Field.CID)) {
            jsonObject.get(Field.CID).asInt
        } else {
            Int.MAX_VALUE
        }
        override val lac: Int = if (jsonObject.has(Field.LAC)) {
            jsonObject.get(Field.LAC).asInt
        } else {
            Int.MAX_VALUE
        }
        override val mcc: Int = if (jsonObject.has(Field.MCC)) {
            jsonObject.get(Field.MCC).asInt
        } else {
            Int.MAX_VALUE
        }
        override val mnc: Int = if (jsonObject.has(Field.MNC)) {
            jsonObject.get(Field.MNC).asInt
        } else {
            Int.MAX_VALUE
        }
        override val arfcn: Int = if (jsonObject.has(Field.ARFCN)) {
            jsonObject.get(Field.ARFCN).asInt
        } else {
            Int.MAX_VALUE
        }
        override val bsic: Int = if (jsonObject.has(Field.BSIC)) {
            jsonObject.get(Field.BSIC).asInt
        } else {
            Int.MAX_VALUE
        }
        /**
         * Absent keys give null names, which serialize then omits.
         */
        override val operatorNameShort: String? = jsonObject.get(Field.OPERATOR_NAME)?.asString
        override val operatorNameLong: String? = jsonObject.get(Field.OPERATOR_NAME_LONG)?.asString
    }
}
