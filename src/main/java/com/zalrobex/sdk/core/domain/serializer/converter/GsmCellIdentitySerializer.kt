/*
 * Converts a GSM cell identity to and from a JSON object. Serializing always writes the source
 * code, mcc and mnc, and writes cid and lac only when cid holds a real value. It adds arfcn and
 * bsic only on Nougat or later and writes operator names only when they are non-empty.
 * JsonGsmCellIdentity reads each numeric key back, using Integer.MAX_VALUE for absent ones, and
 * leaves its remaining properties to the interface's default implementations.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.weplansdk.CellIdentity3
import com.zalrobex.weplansdk.CellInfoType
import com.zalrobex.weplansdk.NetworkType3
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

internal class GsmCellIdentitySerializer : ItemSerializer<CellIdentity3> {

    /**
     * The element must be a JSON object; other element kinds make the cast throw.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): CellIdentity3? {
        return JsonGsmCellIdentity(json as JsonObject)
    }

    override fun serialize(
            src: CellIdentity3,
            typeOfSrc: Type,
            context: JsonSerializationContext
    ): JsonElement? {
        return JsonObject().apply {
            addProperty("source", src.source.code)
            addProperty("mcc", src.mcc)
            addProperty("mnc", src.mnc)

            // Integer.MAX_VALUE marks an unknown cid, and then lac, arfcn and bsic are dropped
            // too, so a cell with cid MAX_VALUE and lac 120 reads back with lac MAX_VALUE.
            if (src.cid < Integer.MAX_VALUE) {
                addProperty("cid", src.cid)
                addProperty("lac", src.lac)
                // Below Nougat arfcn and bsic are not written, so they read back as
                // Integer.MAX_VALUE.
                if (OSVersionUtils.isGreaterOrEqualThanNougat()){
                    addProperty("arfcn", src.arfcn)
                    addProperty("bsic", src.bsic)
                }
            }

            // Null and empty names are both omitted, and both read back as null.
            src.operatorNameShort?.takeIf { it.isNotEmpty() }?.let {
                addProperty("operatorNameShort", it)
            }

            src.operatorNameLong?.takeIf { it.isNotEmpty() }?.let {
                addProperty("operatorNameLong", it)
            }

        }
    }

    class JsonGsmCellIdentity(jsonObject: JsonObject) : CellIdentity3 {

        /**
         * The get()-super properties hold no state of their own and return whatever the interface
         * defaults give.
         */
        override val identityClazz: Class<*> get() = super.identityClazz

        /**
         * An absent "source" key yields CellInfoType.Unknown; a present code is mapped through
         * CellInfoType.fromCode.
         */
        override val source: CellInfoType = jsonObject["source"]?.asInt?.let { CellInfoType.fromCode(it) } ?: CellInfoType.Unknown

        override val cellId: Long get() = super.cellId

        override val simSlot: Int get() = super.simSlot

        override val cid: Int = if (jsonObject.has("cid")) jsonObject["cid"].asInt else Integer.MAX_VALUE

        override val lac: Int = if (jsonObject.has("lac")) jsonObject["lac"].asInt else Integer.MAX_VALUE

        override val mnc: Int = if (jsonObject.has("mnc")) jsonObject["mnc"].asInt else Integer.MAX_VALUE

        override val mcc: Int = if (jsonObject.has("mcc")) jsonObject["mcc"].asInt else Integer.MAX_VALUE

        override val arfcn: Int = if (jsonObject.has("arfcn")) jsonObject["arfcn"].asInt else Integer.MAX_VALUE
        override val bsic: Int = if (jsonObject.has("bsic")) jsonObject["bsic"].asInt else Integer.MAX_VALUE

        override val nonEncriptedCellId: String get() = super.nonEncriptedCellId

        override val type: NetworkType3 get() = super.type

        override val operatorNameShort: String? = if (jsonObject.has("operatorNameShort")) {
            jsonObject["operatorNameShort"].asString
        } else null

        override val operatorNameLong: String? = if (jsonObject.has("operatorNameLong")) {
            jsonObject["operatorNameLong"].asString
        } else null

        override val isValid: Boolean get() = super.isValid

        override fun toJsonString(): String = super.toJsonString()
    }

}
