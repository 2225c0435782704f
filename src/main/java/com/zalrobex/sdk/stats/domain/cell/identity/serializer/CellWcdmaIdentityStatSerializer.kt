/*
 * Converts CellWcdmaIdentityStat values to and from Gson JSON objects using the same rules as the
 * NR serializer in this package. serialize always writes mcc and mnc, writes cid, lac, psc and
 * uarfcn only when cid is below Int.MAX_VALUE, and writes each operator name only when it is
 * non-null. deserialize wraps the object in DeserializedWcdmaCellIdentity, which turns every
 * absent numeric key back into Int.MAX_VALUE.
 */
package com.zalrobex.sdk.stats.domain.cell.identity.serializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import com.zalrobex.sdk.stats.domain.cell.identity.CellWcdmaIdentityStat

import java.lang.reflect.Type

class CellWcdmaIdentityStatSerializer: JsonSerializer<CellWcdmaIdentityStat>, JsonDeserializer<CellWcdmaIdentityStat> {

    /**
     * Key names used by both serialize and the reader class; the two operator keys are the same
     * strings as in the NR serializer.
     */
    object Field {
        const val CID = "cid"
        const val LAC = "lac"
        const val MCC = "mcc"
        const val MNC = "mnc"
        const val PSC = "psc"
        const val UARFCN = "uarfcn"
        const val OPERATOR_NAME = "operatorName"
        const val OPERATOR_NAME_LONG = "operatorNameLong"
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): CellWcdmaIdentityStat? {
        return json?.let {
            // A non-object element fails this cast with ClassCastException; a null element yields
            // null.
            DeserializedWcdmaCellIdentity(it as JsonObject)
        }
    }

    override fun serialize(
        src: CellWcdmaIdentityStat?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {

        src ?: return null

        return JsonObject().apply {
            this.addProperty(Field.MCC, src.mcc)
            this.addProperty(Field.MNC, src.mnc)
            // Cell details are only written when the cell id is known
            if (src.cid < Int.MAX_VALUE) {
                this.addProperty(Field.CID, src.cid)
                this.addProperty(Field.LAC, src.lac)
                this.addProperty(Field.PSC, src.psc)
                this.addProperty(Field.UARFCN, src.uarfcn)
            }
            src.operatorNameShort?.let {
                this.addProperty(Field.OPERATOR_NAME, it)
            }
            src.operatorNameLong?.let {
                this.addProperty(Field.OPERATOR_NAME_LONG, it)
            }
        }
    }

    /**
     * Values are read eagerly in the constructor, each guarded by has() before the lookup.
     * Example: {"mcc":1,"mnc":2} gives cid, lac, psc and uarfcn of Int.MAX_VALUE, and cellId then
     * reports Int.MAX_VALUE widened to a Long.
     */
    class DeserializedWcdmaCellIdentity(jsonObject: JsonObject) : CellWcdmaIdentityStat {

        override val cid: Int = if(jsonObject.has(Field.CID)) jsonObject[Field.CID].asInt else Int.MAX_VALUE
        override val lac: Int = if(jsonObject.has(Field.LAC)) jsonObject[Field.LAC].asInt else Int.MAX_VALUE
        override val mcc: Int = if(jsonObject.has(Field.MCC)) jsonObject[Field.MCC].asInt else Int.MAX_VALUE
        override val mnc: Int = if(jsonObject.has(Field.MNC)) jsonObject[Field.MNC].asInt else Int.MAX_VALUE
        override val psc: Int = if(jsonObject.has(Field.PSC)) jsonObject[Field.PSC].asInt else Int.MAX_VALUE
        override val uarfcn: Int = if(jsonObject.has(Field.UARFCN)) jsonObject[Field.UARFCN].asInt else Int.MAX_VALUE
        override val operatorNameShort: String? = jsonObject[Field.OPERATOR_NAME]?.asString
        override val operatorNameLong: String? = jsonObject[Field.OPERATOR_NAME_LONG]?.asString

        /**
         * Computed from cid on each access rather than stored, so it always agrees with cid.
         */
        override val cellId: Long get() {
            return cid.toLong()
        }
    }
}
