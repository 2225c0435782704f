/*
 * Converts WcdmaCellIdentity2 to and from a JsonObject. Optional fields are written only when they
 * hold a value, and absent fields are read back as Int.MAX_VALUE or null. CellIdentityData is the
 * read side: it parses every field once, at construction, from the object passed to deserialize.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.weplansdk.CellInfoType
import com.zalrobex.weplansdk.WcdmaCellIdentity2
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

class WcdmaCellIdentitySerializer : ItemSerializer<WcdmaCellIdentity2> {

    override fun deserialize(json: JsonElement,
                             typeOfT: Type,
                             context: JsonDeserializationContext): WcdmaCellIdentity2 {
        // Non-object input fails the cast with ClassCastException.
        return CellIdentityData(json as JsonObject)
    }

    override fun serialize(src: WcdmaCellIdentity2, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {

        return JsonObject().apply {

            addProperty("source", src.source.code)
            addProperty("mcc", src.mcc)
            addProperty("mnc", src.mnc)
            // Int.MAX_VALUE in cid means there is no cell id, and then lac, psc and uarfcn are
            // dropped as well. On read, all four come back as Int.MAX_VALUE, whatever lac and psc
            // held before.
            if (src.cid < Int.MAX_VALUE) {
                addProperty("cid", src.cid)
                addProperty("lac", src.lac)
                addProperty("psc", src.psc)
                // uarfcn is written only when OSVersionUtils.isGreaterOrEqualThanNougat() returns
                // true; otherwise it reads back as Int.MAX_VALUE.
                if (OSVersionUtils.isGreaterOrEqualThanNougat()) {
                    addProperty("uarfcn", src.uarfcn)
                }
            }
            val operatorNameShort = src.operatorNameShort
            // An empty name is skipped just like null, so it reads back as null.
            if (operatorNameShort != null && operatorNameShort.length > 0) {
                addProperty("operatorNameShort", operatorNameShort)
            }
            val operatorNameLong = src.operatorNameLong
            if (operatorNameLong != null && operatorNameLong.length > 0) {
                addProperty("operatorNameLong", operatorNameLong)
            }
        }
    }

    class  CellIdentityData(jsonObject: JsonObject): WcdmaCellIdentity2 {

        override val uarfcn = if (jsonObject.has("uarfcn")) jsonObject.get("uarfcn").asInt else Int.MAX_VALUE
        override val cid = if (jsonObject.has("cid")) jsonObject.get("cid").asInt else Int.MAX_VALUE
        override val lac = if (jsonObject.has("lac")) jsonObject.get("lac").asInt else Int.MAX_VALUE
        override val mcc = if (jsonObject.has("mcc")) jsonObject.get("mcc").asInt else Int.MAX_VALUE
        override val mnc = if (jsonObject.has("mnc")) jsonObject.get("mnc").asInt else Int.MAX_VALUE
        override val psc: Int = if (jsonObject.has("psc")) jsonObject.get("psc").asInt else Int.MAX_VALUE
        /**
         * A missing source becomes CellInfoType.Unknown. mcc and mnc are always written, so an
         * Int.MAX_VALUE in them survives a round trip as that same number.
         */
        override val source = jsonObject.get("source")?.asInt?.let { CellInfoType.fromCode(it) } ?: CellInfoType.Unknown
        override val operatorNameShort = if (jsonObject.has("operatorNameShort")) jsonObject.get("operatorNameShort").asString else null
        override val operatorNameLong = if (jsonObject.has("operatorNameLong")) jsonObject.get("operatorNameLong").asString else null
    }
}
