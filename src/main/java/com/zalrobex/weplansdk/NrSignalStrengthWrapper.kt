/*
 * Adapts Android's CellSignalStrengthNr to NrSignalStrength. Each value is read from the wrapped
 * object on every access, and some fields depend on the OS version.
 */
package com.zalrobex.weplansdk

import android.telephony.CellSignalStrengthNr
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils

class NrSignalStrengthWrapper(
    private val nrSignalStrength: CellSignalStrengthNr,
    override val source: CellType,
) : NrSignalStrength {

    override val beams: List<Int>
        get() = when {
            // csiCqiReport requires Android S; older versions get an empty list.
            OSVersionUtils.isGreaterOrEqualThanS() -> nrSignalStrength.csiCqiReport
            else -> emptyList()
        }
    override val nrarfcn: Int
        get() = when {
            // Reads csiCqiTableIndex. Before Android S it returns Int.MAX_VALUE, the value Android
            // uses for unavailable.
            OSVersionUtils.isGreaterOrEqualThanS() -> nrSignalStrength.csiCqiTableIndex
            else -> Int.MAX_VALUE
        }
    override val timingAdvance: Int?
        get() = when {
            // timingAdvanceMicros requires Android U; earlier versions give null rather than a
            // sentinel.
            OSVersionUtils.isGreaterOrEqualThanU() -> nrSignalStrength.timingAdvanceMicros
            else -> null
        }

    override val asuLevel: Int get() = nrSignalStrength.asuLevel
    override val csiRsrp: Int get() = nrSignalStrength.csiRsrp
    override val csiRsrq: Int get() = nrSignalStrength.csiRsrq
    override val csiSinr: Int get() = nrSignalStrength.csiSinr
    override val dbm: Int get() = nrSignalStrength.dbm
    override val level: Int get() = nrSignalStrength.level
    override val ssRsrp: Int get() = nrSignalStrength.ssRsrp
    override val ssRsrq: Int get() = nrSignalStrength.ssRsrq
    override val ssSinr: Int get() = nrSignalStrength.ssSinr
}
