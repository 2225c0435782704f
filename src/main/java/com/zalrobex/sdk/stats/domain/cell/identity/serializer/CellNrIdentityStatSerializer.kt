/*
 * Converts CellNrIdentityStat values to and from Gson JSON objects, with one instance serving both
 * directions. serialize copies the properties into a JsonObject under the Field keys, and
 * deserialize wraps the incoming object in DeserializedCellNrIdentityStat, which reads the same
 * keys back. Both sides treat the MAX_VALUE of a type as unknown: cell details are omitted when
 * nci is Long.MAX_VALUE, and absent keys come back as that marker.
 */
package com.zalrobex.sdk.stats.domain.cell.identity.serializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import com.zalrobex.sdk.stats.domain.cell.identity.CellNrIdentityStat

import java.lang.reflect.Type

class CellNrIdentityStatSerializer: JsonSerializer<CellNrIdentityStat>, JsonDeserializer<CellNrIdentityStat> {

    /**
     * Key names shared by serialize and the reader class; both sides must use the same spelling or
     * values stop round-tripping.
     */
    object Field {
        const val MCC = "mcc"
        const val MNC = "mnc"
        const val PCI = "pci"
        const val NCI = "nci"
        const val TAC = "tac"
        const val NRARFCN = "nrarfcn"
        const val FREQUENCY = "frequency"
        const val OPERATOR_NAME_LONG = "operatorNameLong"
        const val OPERATOR_NAME = "operatorName"
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): CellNrIdentityStat? {
        return json?.let {
            // A non-object element fails this cast with ClassCastException; a null element gives a
            // null result.
            DeserializedCellNrIdentityStat(it as JsonObject)
        }
    }

    override fun serialize(
        src: CellNrIdentityStat?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {

        src ?: return null

        return JsonObject().apply {
            this.addProperty(Field.MCC, src.mcc)
            this.addProperty(Field.MNC, src.mnc)
            // Cell details are only written when the cell id is known
            if (src.nci < Long.MAX_VALUE) {
                this.addProperty(Field.NCI, src.nci)
                this.addProperty(Field.NRARFCN, src.nrarfcn)
                this.addProperty(Field.FREQUENCY, src.frequency)
                this.addProperty(Field.PCI, src.pci)
                this.addProperty(Field.TAC, src.tac)
            }
            // The short name goes under the plain operatorName key, and a null name is left out
            // entirely.
            src.operatorNameShort?.let {
                this.addProperty(Field.OPERATOR_NAME, it)
            }
            src.operatorNameLong?.let {
                this.addProperty(Field.OPERATOR_NAME_LONG, it)
            }
        }
    }

    /**
     * Reads every property once at construction. Absent keys give Long.MAX_VALUE for nci,
     * Int.MAX_VALUE for other numbers, -1 for frequency and null for names. Example: a stat
     * written with nci = Long.MAX_VALUE holds only mcc, mnc and names, so reading it back gives
     * pci and tac of Int.MAX_VALUE and frequency -1 whatever the source held.
     */
    class DeserializedCellNrIdentityStat(json: JsonObject) : CellNrIdentityStat {
        override val mcc: Int = json[Field.MCC]?.asInt ?: Int.MAX_VALUE
        override val mnc: Int = json[Field.MNC]?.asInt ?: Int.MAX_VALUE
        override val nci: Long = json[Field.NCI]?.asLong ?: Long.MAX_VALUE
        override val nrarfcn: Int = json[Field.NRARFCN]?.asInt ?: Int.MAX_VALUE
        override val frequency: Int = json[Field.FREQUENCY]?.asInt ?: -1
        override val pci: Int = json[Field.PCI]?.asInt ?: Int.MAX_VALUE
        override val tac: Int = json[Field.TAC]?.asInt ?: Int.MAX_VALUE
        override val operatorNameShort: String? = json[Field.OPERATOR_NAME]?.asString
        override val operatorNameLong: String? = json[Field.OPERATOR_NAME_LONG]?.asString
    }
}
