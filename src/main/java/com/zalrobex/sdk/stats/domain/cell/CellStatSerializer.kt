package com.zalrobex.sdk.stats.domain.cell

import G5.e_2
import G5.f_2
import G5.h_2
import G5.i_2
import G5.m_2
import G5.p_2
import G5.q_2

import com.zalrobex.sdk.stats.domain.cell.identity.CellCdmaIdentityStat
import com.zalrobex.sdk.stats.domain.cell.identity.CellGsmIdentityStat
import com.zalrobex.sdk.stats.domain.cell.identity.CellIdentityStat
import com.zalrobex.sdk.stats.domain.cell.identity.CellLteIdentityStat
import com.zalrobex.sdk.stats.domain.cell.identity.CellNrIdentityStat
import com.zalrobex.sdk.stats.domain.cell.identity.CellNrSignalStat
import com.zalrobex.sdk.stats.domain.cell.identity.CellWcdmaIdentityStat
import com.zalrobex.sdk.stats.domain.cell.identity.serializer.CellCdmaIdentityStatSerializer
import com.zalrobex.sdk.stats.domain.cell.identity.serializer.CellGsmIdentityStatSerializer
import com.zalrobex.sdk.stats.domain.cell.identity.serializer.CellLteIdentityStatSerializer
import com.zalrobex.sdk.stats.domain.cell.identity.serializer.CellNrIdentityStatSerializer
import com.zalrobex.sdk.stats.domain.cell.identity.serializer.CellWcdmaIdentityStatSerializer
import com.zalrobex.sdk.stats.domain.cell.signal.CellCdmaSignalStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellGsmSignalStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellLteSignalStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellSignalStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellWcdmaSignalStat
import com.zalrobex.sdk.stats.domain.cell.signal.serializer.CellCdmaSignalStatSerializer
import com.zalrobex.sdk.stats.domain.cell.signal.serializer.CellGsmSignalStatSerializer
import com.zalrobex.sdk.stats.domain.cell.signal.serializer.CellLteSignalStatSerializer
import com.zalrobex.sdk.stats.domain.cell.signal.serializer.CellNrSignalStatSerializer
import com.zalrobex.sdk.stats.domain.cell.signal.serializer.CellWcdmaSignalStatSerializer

import java.lang.reflect.Type

/**
 * Writes a cell as an object with an Int type code, an identity and an optional signal, and reads
 * that same shape back.
 */
class CellStatSerializer: q_2<CellStat<CellIdentityStat, CellSignalStat>>, i_2<CellStat<CellIdentityStat, CellSignalStat>> {


    override fun serialize(
        src: CellStat<CellIdentityStat, CellSignalStat>?,
        typeOfSrc: Type?,
        context: p_2?
    ): G5.j_2? {
        // A null source and an UNKNOWN type both yield null, so unknown cells are never written.
        return when(val type = src?.type ?: return null) {
            CellTypeStat.CDMA, CellTypeStat.GSM,
            CellTypeStat.WCDMA, CellTypeStat.LTE,
            CellTypeStat.NR -> m_2().apply {
                // The numeric code is stored, not readableName, and deserialize reads it back
                // through CellTypeStat.get(Int).
                this.B(Field.TYPE, type.type)
                // Encoding against the concrete class from the enum picks the per-class serializer
                // registered in gson rather than the interface type.
                this.y(Field.IDENTITY, gson.B(src.identity, type.identityClazz))
                // Placeholder signals are left out of the JSON
                if (src.signal !is CellStat.FakeSignalStat) {
                    this.y(Field.SIGNAL, gson.B(src.signal, type.signalClazz))
                }
            }
            CellTypeStat.UNKNOWN -> null
        }
    }

    override fun deserialize(
        json: G5.j_2?,
        typeOfT: Type?,
        context: h_2?
    ): CellStat<CellIdentityStat, CellSignalStat>? {
        if (json == null) return null
        // Input must be the object shape that serialize writes; any other kind throws at this
        // cast.
        val jsonObject = json as m_2
        // An unrecognised code maps to UNKNOWN, and that cell is read back as null.
        return when (val type = CellTypeStat.get(jsonObject.F(Field.TYPE).j())) {
            CellTypeStat.CDMA, CellTypeStat.GSM,
            CellTypeStat.WCDMA, CellTypeStat.LTE,
            CellTypeStat.NR -> {
                val identity: CellIdentityStat = gson.h(
                    jsonObject.F(Field.IDENTITY).o(),
                    type.identityClazz
                ) as CellIdentityStat
                // A missing signal field, as written for placeholder signals, reaches CellStat.get
                // as null.
                val signal: CellSignalStat? = when {
                    jsonObject.K(Field.SIGNAL) -> {
                        gson.h(
                            jsonObject.F(Field.SIGNAL).o(),
                            type.signalClazz
                        ) as CellSignalStat
                    }
                    else -> null
                }
                CellStat.get(identity, signal)
            }
            CellTypeStat.UNKNOWN -> null
        }
    }

    object Field {
        const val TYPE = "type"
        const val IDENTITY = "identity"
        const val SIGNAL = "signal"
    }

    companion object {
        /**
         * Built once on first use and shared by all instances; every identity and signal class
         * named in CellTypeStat needs a serializer registered here.
         */
        private val gson: e_2 by lazy {
            f_2().c()
                .f(CellNrIdentityStat::class.java, CellNrIdentityStatSerializer())
                .f(CellLteIdentityStat::class.java, CellLteIdentityStatSerializer())
                .f(CellWcdmaIdentityStat::class.java, CellWcdmaIdentityStatSerializer())
                .f(CellGsmIdentityStat::class.java, CellGsmIdentityStatSerializer())
                .f(CellCdmaIdentityStat::class.java, CellCdmaIdentityStatSerializer())
                .f(CellNrSignalStat::class.java, CellNrSignalStatSerializer())
                .f(CellLteSignalStat::class.java, CellLteSignalStatSerializer())
                .f(CellWcdmaSignalStat::class.java, CellWcdmaSignalStatSerializer())
                .f(CellGsmSignalStat::class.java, CellGsmSignalStatSerializer())
                .f(CellCdmaSignalStat::class.java, CellCdmaSignalStatSerializer())
                .b()
        }
    }
}
