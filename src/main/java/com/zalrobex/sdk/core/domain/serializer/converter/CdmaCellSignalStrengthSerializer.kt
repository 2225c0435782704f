package com.zalrobex.sdk.core.domain.serializer.converter

import G5.h_2
import G5.j_2
import G5.m_2
import G5.p_2
import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.CdmaSignalStrength
import com.zalrobex.weplansdk.CellType
import java.lang.reflect.Type

/**
 * Extends the common signal JSON from CellSignalStrengthSerializer with CDMA and EVDO fields.
 */
class CdmaCellSignalStrengthSerializer :
    ItemSerializer<CdmaSignalStrength> {

    override fun serialize(
        src: CdmaSignalStrength,
        typeOfSrc: Type,
        context: p_2
    ): j_2 {
        // Starts from the common fields and requires that result to be a JSON object, because the
        // extra values are added to it.
        val json: m_2 =
            CellSignalStrengthSerializer().toJson(src, typeOfSrc, context) as m_2
        // Each CDMA and EVDO value equal to Int.MAX_VALUE is left out, so an absent key means
        // unavailable.
        if (src.cdmaDbm != Int.MAX_VALUE) {
            json.B(sigCdmaDbm, src.cdmaDbm)
        }
        if (src.cdmaEcio != Int.MAX_VALUE) {
            json.B(sigCdmaEcio, src.cdmaEcio)
        }
        if (src.cdmaLevel != Int.MAX_VALUE) {
            json.B(sigCdmaLevel, src.cdmaLevel)
        }
        if (src.evdoDbm != Int.MAX_VALUE) {
            json.B(sigEvdoDbm, src.evdoDbm)
        }
        if (src.evdoEcio != Int.MAX_VALUE) {
            json.B(sigEvdoEcio, src.evdoEcio)
        }
        if (src.evdoLevel != Int.MAX_VALUE) {
            json.B(sigEvdoLevel, src.evdoLevel)
        }
        if (src.evdoSnr != Int.MAX_VALUE) {
            json.B(sigEvdoSnr, src.evdoSnr)
        }
        return json
    }

    override fun deserialize(
        json: j_2,
        typeOfT: Type,
        context: h_2
    ): CdmaSignalStrength {
        return JsonCdmaCellSignalStrength(json as m_2)
    }

    /**
     * Absent keys default to Int.MAX_VALUE, except evdoLevel and level, which become 0, and
     * asuLevel, which becomes 99.
     */
    class JsonCdmaCellSignalStrength(jsonObject: m_2) :
        CdmaSignalStrength {
        /**
         * A missing or unmatched source code becomes CellType.Unknown.
         */
        override val source: CellType =
            jsonObject.F(sigSource)?.j()?.let { CellType.Companion.get(it) } ?: CellType.Unknown
        override val cdmaDbm: Int =
            if (jsonObject.K(sigCdmaDbm)) jsonObject.F(
                sigCdmaDbm
            ).j() else Integer.MAX_VALUE
        override val cdmaEcio: Int =
            if (jsonObject.K(sigCdmaEcio)) jsonObject.F(
                sigCdmaEcio
            ).j() else Integer.MAX_VALUE
        override val cdmaLevel: Int =
            if (jsonObject.K(sigCdmaLevel)) jsonObject.F(
                sigCdmaLevel
            ).j() else Integer.MAX_VALUE
        override val evdoDbm: Int =
            if (jsonObject.K(sigEvdoDbm)) jsonObject.F(
                sigEvdoDbm
            ).j() else Integer.MAX_VALUE
        override val evdoEcio: Int =
            if (jsonObject.K(sigEvdoEcio)) jsonObject.F(
                sigEvdoEcio
            ).j() else Integer.MAX_VALUE
        override val evdoLevel: Int =
            if (jsonObject.K(sigEvdoLevel)) jsonObject.F(
                sigEvdoLevel
            ).j() else 0
        override val evdoSnr: Int =
            if (jsonObject.K(sigEvdoSnr)) jsonObject.F(
                sigEvdoSnr
            ).j() else Integer.MAX_VALUE
        /**
         * The common keys come from CellSignalStrengthSerializer.SignalKeys, so reading stays in
         * step with that writer.
         */
        override val dbm: Int =
            if (jsonObject.K(
                    CellSignalStrengthSerializer.SignalKeys.dbmKey
                )
            ) jsonObject.F(
                CellSignalStrengthSerializer.SignalKeys.dbmKey
            ).j() else Integer.MAX_VALUE
        override val asuLevel: Int =
            if (jsonObject.K(
                    CellSignalStrengthSerializer.SignalKeys.asuLevelKey
                )
            ) jsonObject.F(
                CellSignalStrengthSerializer.SignalKeys.asuLevelKey
            ).j() else 99

        override val level: Int =
            if (jsonObject.K(
                    CellSignalStrengthSerializer.SignalKeys.levelKey
                )
            ) jsonObject.F(
                CellSignalStrengthSerializer.SignalKeys.levelKey
            ).j() else 0
    }

    companion object {
        private const val sigSource = "source"
        /**
         * The lowercase "cdmadbm" is the stored key. Changing its case changes the JSON format.
         */
        private const val sigCdmaDbm = "cdmadbm"
        private const val sigCdmaEcio = "cdmaEcio"
        private const val sigCdmaLevel = "cdmaLevel"
        private const val sigEvdoDbm = "evdoDbm"
        private const val sigEvdoEcio = "evdoEcio"
        private const val sigEvdoLevel = "evdoLevel"
        private const val sigEvdoSnr = "evdoSnr"
    }
}
