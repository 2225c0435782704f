/*
 * Converts LTE cell identities to and from Gson JSON objects with the keys in Field. deserialize
 * wraps the object in DeserializedLteIdentity, where missing numbers become Int.MAX_VALUE, except
 * frequency, which becomes -1. serialize always writes mcc, mnc and whichever operator names are
 * present, and writes the radio fields only when ci is below Int.MAX_VALUE.
 */
package com.zalrobex.sdk.stats.domain.cell.identity.serializer

import com.zalrobex.sdk.stats.domain.cell.identity.CellLteIdentityStat
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

@Suppress("PropertyName")
class CellLteIdentityStatSerializer: JsonSerializer<CellLteIdentityStat>, JsonDeserializer<CellLteIdentityStat> {

    override fun serialize(
        identity: CellLteIdentityStat?,
        src: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        return identity?.let {
            JsonObject().apply {
                addProperty(Field.MCC, it.mcc)
                addProperty(Field.MNC, it.mnc)
                // With ci at Int.MAX_VALUE, pci, tac, earfcn and frequency are dropped too, even
                // when they hold real values.
                if (it.ci < Int.MAX_VALUE) {
                    addProperty(Field.CI, it.ci)
                    addProperty(Field.PCI, it.pci)
                    addProperty(Field.TAC, it.tac)
                    addProperty(Field.EARFCN, it.earfcn)
                    addProperty(Field.FREQUENCY, it.frequency)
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
    ): CellLteIdentityStat? {
        // A null element gives null, and an element that is not an object fails the cast with
        // ClassCastException.
        return json?.let {
            DeserializedLteIdentity(it as JsonObject)
        }
    }

    /**
     * Keys shared by serialize and deserialize; a rename changes the JSON format for both.
     */
    object Field {
        const val CI = "ci"
        const val TAC = "tac"
        const val PCI = "pci"
        const val MCC = "mcc"
        const val MNC = "mnc"
        const val EARFCN = "earfcn"
        const val FREQUENCY = "frequency"
        const val OPERATOR_NAME = "operatorName"
        const val OPERATOR_NAME_LONG = "operatorNameLong"
    }

    class DeserializedLteIdentity(jsonObject: JsonObject): CellLteIdentityStat {
        /**
         * A getter, so it reads ci after construction; a missing ci yields 2147483647L.
         */
        override val cellId: Long get() = ci.toLong()
        /**
         * has() only checks for the key, so a JSON null stored under it makes asInt throw.
         */
        override val ci: Int = if (jsonObject.has(Field.CI)) {
            jsonObject.get(Field.CI).asInt
        } else { Int.MAX_VALUE }
        override val mcc: Int = if (jsonObject.has(Field.MCC)) {
            jsonObject.get(Field.MCC).asInt
        } else { Int.MAX_VALUE }
        override val mnc: Int = if (jsonObject.has(Field.MNC)) {
            jsonObject.get(Field.MNC).asInt
        } else { Int.MAX_VALUE }
        override val pci: Int = if (jsonObject.has(Field.PCI)) {
            jsonObject.get(Field.PCI).asInt
        } else { Int.MAX_VALUE }
        override val tac: Int = if (jsonObject.has(Field.TAC)) {
            jsonObject.get(Field.TAC).asInt
        } else { Int.MAX_VALUE }
        override val earfcn: Int = if (jsonObject.has(Field.EARFCN)) {
            jsonObject.get(Field.EARFCN).asInt
        } else { Int.MAX_VALUE }
        /**
         * An absent key gives -1 instead of Int.MAX_VALUE; serialize writes it back only alongside
         * a ci below Int.MAX_VALUE.
         */
        override val frequency: Int = jsonObject.get(Field.FREQUENCY)?.asInt ?: -1
        override val operatorNameShort: String? = jsonObject.get(Field.OPERATOR_NAME)?.asString
        override val operatorNameLong: String? = jsonObject.get(Field.OPERATOR_NAME_LONG)?.asString
    }

}
