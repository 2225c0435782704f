package com.zalrobex.sdk.core.domain.serializer.converter

import G5.h_2
import G5.j_2
import G5.m_2
import G5.p_2
import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.CellIdentity5
import com.zalrobex.weplansdk.CellInfoType
import java.lang.reflect.Type

/**
 * Unlike the nullable serializers beside it, both directions here take and return non-null values.
 */
class CdmaCellIdentitySerializer: ItemSerializer<CellIdentity5> {

    override fun serialize(src: CellIdentity5, typeOfSrc: Type, context: p_2): j_2 {
        return m_2().apply {

            B(sourceKey, src.source.code)

            // Int.MAX_VALUE marks an unavailable identity
            if (src.basestationId < Int.MAX_VALUE) {
                // Everything below is written only for an available basestationId. Otherwise the
                // object holds just source, and these fields read back as Int.MAX_VALUE or null
                // even if they were valid.
                B(basestationIdKey, src.basestationId)
                B(latitudeKey, src.latitude)
                B(longitudeKey, src.longitude)
                B(networkIdKey, src.networkId)
                B(systemIdKey, src.systemId)
                // Empty operator names are skipped, so an empty string reads back as null.
                src.operatorNameShort?.let { operatorNameShort ->
                    if (operatorNameShort.isNotEmpty()) {
                        D(operatorNameShortKey, operatorNameShort)
                    }
                }
                src.operatorNameLong?.let { operatorNameLong ->
                    if (operatorNameLong.isNotEmpty()) {
                        D(operatorNameLongKey, operatorNameLong)
                    }
                }
            }
        }
    }

    override fun deserialize(json: j_2, typeOfT: Type, context: h_2): CellIdentity5 {
        return JsonCdmaCellIdentity(json as m_2)
    }

    class JsonCdmaCellIdentity(jsonObject: m_2) : CellIdentity5 {
        /**
         * A missing source, or a code that gives no match, becomes CellInfoType.Unknown.
         */
        override val source: CellInfoType =
            jsonObject.F(sourceKey)?.j()?.let { CellInfoType.Companion.get(it) } ?: CellInfoType.Unknown

        /**
         * Absent numeric keys restore the Int.MAX_VALUE marker the writer left out, so a round
         * trip keeps unavailable values unavailable.
         */
        override val basestationId: Int =
            if (jsonObject.K(basestationIdKey)) jsonObject.F(
                basestationIdKey
            ).j() else Int.MAX_VALUE
        override val latitude: Int =
            if (jsonObject.K(latitudeKey)) jsonObject.F(
                latitudeKey
            ).j() else Int.MAX_VALUE
        override val longitude: Int =
            if (jsonObject.K(longitudeKey)) jsonObject.F(
                longitudeKey
            ).j() else Int.MAX_VALUE
        override val networkId: Int =
            if (jsonObject.K(networkIdKey)) jsonObject.F(
                networkIdKey
            ).j() else Int.MAX_VALUE
        override val systemId: Int =
            if (jsonObject.K(systemIdKey)) jsonObject.F(
                systemIdKey
            ).j() else Int.MAX_VALUE
        override val operatorNameShort: String? =
            if (jsonObject.K(operatorNameShortKey)) jsonObject.F(
                operatorNameShortKey
            ).t() else null
        override val operatorNameLong: String? =
            if (jsonObject.K(operatorNameLongKey)) jsonObject.F(
                operatorNameLongKey
            ).t() else null
    }

    companion object {
        private const val operatorNameShortKey = "operatorNameShort"
        private const val operatorNameLongKey = "operatorNameLong"
        private const val basestationIdKey = "basestationId"
        private const val latitudeKey = "latitude"
        private const val longitudeKey = "longitude"
        private const val networkIdKey = "networkId"
        private const val systemIdKey = "systemId"
        private const val sourceKey = "source"
    }
}
