/*
 * Pairs a cell identity with a signal reading under one sealed hierarchy, with one subclass per
 * radio technology plus placeholders for a missing or mismatched signal. `get` is the factory: it
 * builds a typed subclass only when the identity and signal belong to the same technology, and
 * otherwise falls back to a placeholder. `FakeSignalStat` supplies `Int.MAX_VALUE` readings where
 * no real signal exists.
 */
package com.zalrobex.sdk.stats.domain.cell

import com.zalrobex.sdk.stats.domain.cell.identity.CellCdmaIdentityStat
import com.zalrobex.sdk.stats.domain.cell.identity.CellGsmIdentityStat
import com.zalrobex.sdk.stats.domain.cell.identity.CellIdentityStat
import com.zalrobex.sdk.stats.domain.cell.identity.CellLteIdentityStat
import com.zalrobex.sdk.stats.domain.cell.identity.CellNrIdentityStat
import com.zalrobex.sdk.stats.domain.cell.identity.CellNrSignalStat
import com.zalrobex.sdk.stats.domain.cell.identity.CellWcdmaIdentityStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellCdmaSignalStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellGsmSignalStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellLteSignalStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellSignalStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellWcdmaSignalStat

/**
 * Being sealed, this class allows only the subclasses below. Both values are fixed at
 * construction, and the subclasses pin the generic pair to matching identity and signal types.
 */
sealed class CellStat<IDENTITY: CellIdentityStat, SIGNAL: CellSignalStat>(
    val identity: IDENTITY,
    val signal: SIGNAL
) {

    // Must set the Network Type for CellStat
    abstract val type: CellTypeStat


    // Int.MAX_VALUE and Long.MAX_VALUE mark an unavailable cell id
    fun isIdentified(): Boolean = !(identity.cellId == Int.MAX_VALUE.toLong() || identity.cellId == Long.MAX_VALUE)

    /**
     * Each technology subclass only fixes `type`, with no extra state.
     */
    class NrCellStat(identity: CellNrIdentityStat, signal: CellNrSignalStat): CellStat<CellNrIdentityStat, CellNrSignalStat>(identity, signal) {

        override val type: CellTypeStat
            get() = CellTypeStat.NR

    }

    class LteCellStat(identity: CellLteIdentityStat, signal: CellLteSignalStat): CellStat<CellLteIdentityStat, CellLteSignalStat>(identity, signal) {

        override val type: CellTypeStat
            get() = CellTypeStat.LTE

    }

    class WcdmaCellStat(identity: CellWcdmaIdentityStat, signal: CellWcdmaSignalStat): CellStat<CellWcdmaIdentityStat, CellWcdmaSignalStat>(identity, signal) {
        override val type: CellTypeStat
            get() = CellTypeStat.WCDMA
    }

    class GsmCellStat(identity: CellGsmIdentityStat, signal: CellGsmSignalStat): CellStat<CellGsmIdentityStat, CellGsmSignalStat>(identity, signal) {
        override val type: CellTypeStat
            get() = CellTypeStat.GSM
    }

    class CdmaCellStat(identity: CellCdmaIdentityStat, signal: CellCdmaSignalStat): CellStat<CellCdmaIdentityStat, CellCdmaSignalStat>(identity, signal) {
        override val type: CellTypeStat
            get() = CellTypeStat.CDMA
    }

    /**
     * Keeps a real identity but uses `FakeSignalStat`. `type` is computed from the identity's
     * runtime class on every read; for example, an LTE identity reports `LTE`, and an unlisted
     * identity class reports `UNKNOWN`.
     */
    class NoSignalCellStat(private val cellIdentity: CellIdentityStat): CellStat<CellIdentityStat, CellSignalStat>(cellIdentity, FakeSignalStat) {
        override val type: CellTypeStat
            get() =
                when(cellIdentity) {
                    is CellNrIdentityStat -> CellTypeStat.NR
                    is CellLteIdentityStat -> CellTypeStat.LTE
                    is CellWcdmaIdentityStat -> CellTypeStat.WCDMA
                    is CellGsmIdentityStat -> CellTypeStat.GSM
                    is CellCdmaIdentityStat -> CellTypeStat.CDMA
                    else -> { CellTypeStat.UNKNOWN }
                }
    }

    /**
     * A single shared instance built from `FakeCellIdentity` and `FakeSignalStat`, used when the
     * identity and signal do not form a matching pair.
     */
    object UnknownCellStat: CellStat<CellIdentityStat, CellSignalStat>(CellIdentityStat.FakeCellIdentity, FakeSignalStat) {
        override val type: CellTypeStat
            get() = CellTypeStat.UNKNOWN
    }

    /**
     * Every reading is `Int.MAX_VALUE`, so consumers must treat that value as no measurement
     * rather than a real dBm or level.
     */
    object FakeSignalStat : CellSignalStat {
        override val dbm: Int = Int.MAX_VALUE
        override val asuLevel: Int = Int.MAX_VALUE
        override val level: Int = Int.MAX_VALUE

    }

    companion object {

        @Suppress("UNCHECKED_CAST")
        fun get(identity: CellIdentityStat, cellSignal: CellSignalStat?): CellStat<CellIdentityStat, CellSignalStat> {
            // Branches run in order. An LTE identity with an LTE signal gives `LteCellStat`. An
            // LTE identity with a null signal skips every typed branch, because `is` is false for
            // null, and gives `NoSignalCellStat` reporting `LTE`. An LTE identity with a GSM
            // signal gives `UnknownCellStat`, which drops both inputs.
            return when {
                identity is CellNrIdentityStat && cellSignal is CellNrSignalStat -> { NrCellStat(identity, cellSignal) as CellStat<CellIdentityStat, CellSignalStat> }
                identity is CellLteIdentityStat && cellSignal is CellLteSignalStat -> { LteCellStat(identity, cellSignal) as CellStat<CellIdentityStat, CellSignalStat> }
                identity is CellWcdmaIdentityStat && cellSignal is CellWcdmaSignalStat -> { WcdmaCellStat(identity, cellSignal) as CellStat<CellIdentityStat, CellSignalStat> }
                identity is CellGsmIdentityStat && cellSignal is CellGsmSignalStat -> { GsmCellStat(identity, cellSignal) as CellStat<CellIdentityStat, CellSignalStat> }
                identity is CellCdmaIdentityStat && cellSignal is CellCdmaSignalStat -> { CdmaCellStat(identity, cellSignal) as CellStat<CellIdentityStat, CellSignalStat> }
                cellSignal == null -> { NoSignalCellStat(identity) }
                else -> { UnknownCellStat }
            }
        }
    }

}
