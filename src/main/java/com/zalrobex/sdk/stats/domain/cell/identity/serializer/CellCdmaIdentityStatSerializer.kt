/*
 * Converts CDMA cell identities to and from Gson JSON objects. serialize writes each identity
 * field under the keys in Field. deserialize wraps the object in DeserializedCdmaCellIdentity,
 * which reads those same keys and substitutes Int.MAX_VALUE for any missing number. serialize
 * treats that value in basestationId as unknown, so an identity read from JSON without a base
 * station id is written back as an empty object.
 */
package com.zalrobex.sdk.stats.domain.cell.identity.serializer

import com.zalrobex.sdk.stats.domain.cell.identity.CellCdmaIdentityStat
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class CellCdmaIdentityStatSerializer: JsonSerializer<CellCdmaIdentityStat>, JsonDeserializer<CellCdmaIdentityStat> {

    override fun serialize(
        identity: CellCdmaIdentityStat?,
        src: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        return identity?.let {
            JsonObject().apply {
                // Everything, the operator names included, sits inside this check, so a
                // basestationId of Int.MAX_VALUE yields {} rather than a partial object.
                if (it.basestationId < Int.MAX_VALUE) {
                    addProperty(Field.BASESTATION_ID, it.basestationId)
                    addProperty(Field.LATITUDE, it.latitude)
                    addProperty(Field.LONGITUDE, it.longitude)
                    addProperty(Field.NETWORK_ID, it.networkId)
                    addProperty(Field.SYSTEM_ID, it.systemId)

                    it.operatorNameShort?.let { name -> addProperty(Field.OPERATOR_NAME, name) }
                    it.operatorNameLong?.let { name -> addProperty(Field.OPERATOR_NAME_LONG, name) }
                }
            }
        }
    }

    override fun deserialize(
        json: JsonElement?,
        src: Type?,
        context: JsonDeserializationContext?
    ): CellCdmaIdentityStat? {
        // A null element gives null, and an element that is not an object fails the cast with
        // ClassCastException.
        return json?.let { DeserializedCdmaCellIdentity(it as JsonObject) }
    }

    /**
     * Keys shared by both directions; renaming one makes JSON written earlier read back as missing
     * fields.
     */
    object Field {
        const val BASESTATION_ID = "basestationId"
        const val LATITUDE = "latitude"
        const val LONGITUDE = "longitude"
        const val NETWORK_ID = "networkId"
        const val SYSTEM_ID = "systemId"
        const val OPERATOR_NAME = "operatorName"
        const val OPERATOR_NAME_LONG = "operatorNameLong"
    }

    class DeserializedCdmaCellIdentity(jsonObject: JsonObject): CellCdmaIdentityStat {
        /**
         * A getter rather than a stored value, so it reads basestationId after construction; an
         * Int.MAX_VALUE base station becomes 2147483647L.
         */
        override val cellId: Long get() = basestationId.toLong()
        override val basestationId: Int = if (jsonObject.has(Field.BASESTATION_ID)) {
            jsonObject.get(Field.BASESTATION_ID).asInt
        } else {
            Int.MAX_VALUE
        }
        override val latitude: Int = if (jsonObject.has(Field.LATITUDE)) {
            jsonObject.get(Field.LATITUDE).asInt
        } else {
            Int.MAX_VALUE
        }
        override val longitude: Int = if (jsonObject.has(Field.LONGITUDE)) {
            jsonObject.get(Field.LONGITUDE).asInt
        } else {
            Int.MAX_VALUE
        }
        override val networkId: Int = if (jsonObject.has(Field.NETWORK_ID)) {
            jsonObject.get(Field.NETWORK_ID).asInt
        } else {
            Int.MAX_VALUE
        }
        override val systemId: Int = if (jsonObject.has(Field.SYSTEM_ID)) {
            jsonObject.get(Field.SYSTEM_ID).asInt
        } else {
            Int.MAX_VALUE
        }
        /**
         * An absent key gives null, which leaves the name out on the next serialize.
         */
        override val operatorNameShort: String? = jsonObject.get(Field.OPERATOR_NAME)?.asString
        override val operatorNameLong: String? = jsonObject.get(Field.OPERATOR_NAME_LONG)?.asString
    }

}
