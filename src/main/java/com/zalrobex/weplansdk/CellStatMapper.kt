/*
 * Converts the cells of a snapshot into stat interfaces. Identities and signals are sent by
 * runtime type to per-technology adapters, and a primary LTE signal can take its RSSNR from a
 * fallback cell before it is converted. Each adapter is an anonymous object whose getters read the
 * source object on every access, so no values are copied at conversion time. toCellEnvironmentStat
 * joins these pieces: it converts the primary cell with its fallback and the secondary and
 * neighbour lists without one, each lazily on first read. Types that no branch matches become
 * FakeCellIdentity or UnknownCellSignal.INSTANCE instead of failing.
 */
package com.zalrobex.weplansdk

import com.zalrobex.weplansdk.CellIdentity4 as CellIdentity

import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.sdk.stats.domain.cell.CellEnvironmentStat
import com.zalrobex.sdk.stats.domain.cell.CellStat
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
 * The when takes the first branch that matches, so an object matching more than one of these types
 * goes to the earlier branch, and reordering the branches can change the result. An identity of
 * none of the five types maps to CellIdentityStat.FakeCellIdentity, so callers get a non-null
 * stat.
 */
internal fun CellIdentity.toCellIdentityStat(): CellIdentityStat {
    return when {
        this is NeighborCellInfo -> this.toNrIdentityStat()
        this is CellIdentity2 -> this.toLteIdentityStat()
        this is WcdmaCellIdentity2 -> this.toWcdmaIdentityStat()
        this is CellIdentity3 -> toGsmIdentityStat()
        this is CellIdentity5 -> toCdmaIdentityStat()
        else -> CellIdentityStat.FakeCellIdentity
    }
}

// On Android R and later, an LTE signal takes its RSSNR from the fallback LTE signal.
private fun pickSignalStrength(
    previousPrimarySignal: CellSignal,
    fallBackSignal: CellSignal?
): CellSignal {
    // All three conditions must hold. A null fallback, a pair that is not both LTE, or an Android
    // release older than R returns the primary signal unchanged.
    if (previousPrimarySignal is LteSignal2
        && fallBackSignal is LteSignal2
        && OSVersionUtils.isGreaterOrEqualThanR()
    ) {
        // Kotlin delegation forwards every other LteSignal2 member to the primary signal, and
        // rssnr is read from the fallback signal on each access instead of being captured once.
        // The result is still an LteSignal2, so toCellSignalStat sends it down the LTE branch.
        return object :
            LteSignal2 by previousPrimarySignal {
            override val rssnr: Int
                get() = fallBackSignal.rssnr
        }
    }
    return previousPrimarySignal
}

/**
 * The identity always comes from this cell, and only the signal may draw on the fallback cell,
 * whose identity is never read.
 */
internal fun Cell.toCellStatWithFallback(fallbackCell: Cell?): CellStat<CellIdentityStat, CellSignalStat> {
    val identity = this.cellIdentity.toCellIdentityStat()
    // If this cell has no signal, the fallback is never consulted and the result is
    // UnknownCellSignal.INSTANCE, even when the fallback cell has a signal.
    val signal = this.signalStrength?.let {
        pickSignalStrength(it, fallbackCell?.signalStrength)
    }?.toCellSignalStat() ?: UnknownCellSignal.INSTANCE

    return CellStat.get(identity, signal)
}

/**
 * Works like toCellStatWithFallback but without any fallback. It is used for the secondary and
 * neighbour cells.
 */
internal fun Cell.toCellStat(): CellStat<CellIdentityStat, CellSignalStat> {
    val identity = this.cellIdentity.toCellIdentityStat()
    val signal = this.signalStrength?.toCellSignalStat() ?: UnknownCellSignal.INSTANCE

    return CellStat.get(identity, signal)
}

/**
 * Nothing is converted when this is called. Each property builds its value on first read and
 * reuses it afterwards, so repeated reads return the same objects.
 */
internal fun CellSnapshot2.toCellEnvironmentStat(): CellEnvironmentStat {
    val cellSnapshot = this
    return object :
        CellEnvironmentStat {

        /**
         * Kotlin's default lazy mode is synchronized, so concurrent first reads still run this
         * block only once.
         */
        private val primaryCellLazy: Lazy<CellStat<CellIdentityStat, CellSignalStat>> = lazy {
            // Only the primary cell goes through the fallback signal handling.
            cellSnapshot.getPrimaryCell().toCellStatWithFallback(cellSnapshot.getPrimaryFallbackCell())
        }

        /**
         * The list keeps the snapshot's order, and an empty snapshot list gives an empty list.
         */
        private val secondaryCellLazy: Lazy<List<CellStat<CellIdentityStat, CellSignalStat>>> = lazy {
            cellSnapshot.getSecondaryCellList().map { it.toCellStat() }
        }

        private val neighbourCellLazy: Lazy<List<CellStat<CellIdentityStat, CellSignalStat>>> = lazy {
            cellSnapshot.getNeighbourCellList().map { it.toCellStat() }
        }

        override val primaryCell: CellStat<CellIdentityStat, CellSignalStat>
            get() = primaryCellLazy.value

        override val secondaryCellList: List<CellStat<CellIdentityStat, CellSignalStat>>
            get() = secondaryCellLazy.value

        override val neighbouringCellList: List<CellStat<CellIdentityStat, CellSignalStat>>
            get() = neighbourCellLazy.value
    }
}

/**
 * As in toCellIdentityStat, the first matching branch wins. A signal of none of the five types
 * maps to UnknownCellSignal.INSTANCE.
 */
internal fun CellSignal.toCellSignalStat(): CellSignalStat {
    return when {
        this is NrSignalStrength -> toNrSignalStat()
        this is LteSignal2 -> toLteSignalStat()
        this is WcdmaSignalStrength3 -> toWcdmaSignalStat()
        this is SignalStrengthInfo -> toGsmSignalStat()
        this is CdmaSignal -> toCdmaSignalStat()
        else -> UnknownCellSignal.INSTANCE
    }
}

/**
 * Each getter forwards to the source at read time. Operator names that are null in the source read
 * as empty strings, as they do in the other identity adapters.
 */
private fun CellIdentity5.toCdmaIdentityStat(): CellCdmaIdentityStat {
    val cellIdentity = this
    return object : CellCdmaIdentityStat {
        override val basestationId: Int
            get() = cellIdentity.basestationId

        override val cellId: Long
            get() = cellIdentity.cellId

        override val latitude: Int
            get() = cellIdentity.latitude

        override val longitude: Int
            get() = cellIdentity.longitude

        override val networkId: Int
            get() = cellIdentity.networkId

        override val operatorNameLong: String
            get() = cellIdentity.operatorNameLong.orEmpty()

        override val operatorNameShort: String
            get() = cellIdentity.operatorNameShort.orEmpty()

        override val systemId: Int
            get() = cellIdentity.systemId
    }
}

/**
 * All ten values pass through as they are, with no range checks or unit conversions.
 */
private fun CdmaSignal.toCdmaSignalStat(): CellCdmaSignalStat {
    val cdmaSignal = this
    return object : CellCdmaSignalStat {
        override val asuLevel: Int
            get() = cdmaSignal.asuLevel

        override val cdmaDbm: Int
            get() = cdmaSignal.cdmaDbm

        override val cdmaEcio: Int
            get() = cdmaSignal.cdmaEcio

        override val cdmaLevel: Int
            get() = cdmaSignal.cdmaLevel

        override val dbm: Int
            get() = cdmaSignal.dbm

        override val evdoDbm: Int
            get() = cdmaSignal.evdoDbm

        override val evdoEcio: Int
            get() = cdmaSignal.evdoEcio

        override val evdoLevel: Int
            get() = cdmaSignal.evdoLevel

        override val evdoSnr: Int
            get() = cdmaSignal.evdoSnr

        override val level: Int
            get() = cdmaSignal.level
    }
}

/**
 * Both a Long cellId and an Int cid are exposed, each read straight from the source.
 */
private fun CellIdentity3.toGsmIdentityStat(): CellGsmIdentityStat {
    val cellIdentity = this
    return object : CellGsmIdentityStat {
        override val arfcn: Int
            get() = cellIdentity.arfcn

        override val bsic: Int
            get() = cellIdentity.bsic

        override val cellId: Long
            get() = cellIdentity.cellId

        override val cid: Int
            get() = cellIdentity.cid

        override val lac: Int
            get() = cellIdentity.lac

        override val mcc: Int
            get() = cellIdentity.mcc

        override val mnc: Int
            get() = cellIdentity.mnc

        override val operatorNameLong: String
            get() = cellIdentity.operatorNameLong.orEmpty()

        override val operatorNameShort: String
            get() = cellIdentity.operatorNameShort.orEmpty()

    }
}

/**
 * This adapter receives the SignalStrengthInfo objects that toCellSignalStat routes here, and its
 * six values pass through unchanged.
 */
private fun SignalStrengthInfo.toGsmSignalStat(): CellGsmSignalStat {
    val signal = this
    return object : CellGsmSignalStat {
        override val asuLevel: Int
            get() = signal.asuLevel

        override val bitErrorRate: Int
            get() = signal.bitErrorRate

        override val dbm: Int
            get() = signal.dbm

        override val level: Int
            get() = signal.level

        override val signalStrength: Int
            get() = signal.signalStrength

        override val timingAdvance: Int
            get() = signal.timingAdvance

    }
}

/**
 * Exposes cellId as a Long and ci as an Int, along with earfcn and frequency, each read from the
 * source on access.
 */
private fun CellIdentity2.toLteIdentityStat(): CellLteIdentityStat {
    val cellIdentity = this
    return object : CellLteIdentityStat {
        override val cellId: Long
            get() = cellIdentity.cellId

        override val ci: Int
            get() = cellIdentity.ci

        override val earfcn: Int
            get() = cellIdentity.earfcn

        override val frequency: Int
            get() = cellIdentity.frequency

        override val mcc: Int
            get() = cellIdentity.mcc

        override val mnc: Int
            get() = cellIdentity.mnc

        override val operatorNameLong: String
            get() = cellIdentity.operatorNameLong.orEmpty()

        override val operatorNameShort: String
            get() = cellIdentity.operatorNameShort.orEmpty()

        override val pci: Int
            get() = cellIdentity.pci

        override val tac: Int
            get() = cellIdentity.tac
    }
}

/**
 * toCellIdentityStat routes NeighborCellInfo here, to the NR identity stat.
 */
private fun NeighborCellInfo.toNrIdentityStat(): CellNrIdentityStat {
    val cellIdentity = this
    return object : CellNrIdentityStat {
        override val frequency: Int
            get() = cellIdentity.frequency

        override val mcc: Int
            get() = cellIdentity.mcc

        override val mnc: Int
            get() = cellIdentity.mnc

        override val nci: Long
            get() = cellIdentity.nci

        /**
         * The stat's nrarfcn is taken from the source's channelNumber. The names differ, but the
         * value passes through unchanged.
         */
        override val nrarfcn: Int
            get() = cellIdentity.channelNumber

        override val operatorNameLong: String
            get() = cellIdentity.operatorNameLong.orEmpty()

        override val operatorNameShort: String
            get() = cellIdentity.operatorNameShort.orEmpty()

        override val pci: Int
            get() = cellIdentity.pci

        override val tac: Int
            get() = cellIdentity.tac
    }
}

/**
 * The CSI and SS measurements are forwarded separately, and no choice is made between them.
 */
private fun NrSignalStrength.toNrSignalStat(): CellNrSignalStat {
    val signal = this
    return object : CellNrSignalStat {
        override val asuLevel: Int
            get() = signal.asuLevel

        override val csiRsrp: Int
            get() = signal.csiRsrp

        override val csiRsrq: Int
            get() = signal.csiRsrq

        override val csiSinr: Int
            get() = signal.csiSinr

        override val dbm: Int
            get() = signal.dbm

        override val level: Int
            get() = signal.level

        override val ssRsrp: Int
            get() = signal.ssRsrp

        override val ssRsrq: Int
            get() = signal.ssRsrq

        override val ssSinr: Int
            get() = signal.ssSinr
    }
}

/**
 * Follows the same pattern as the other identity adapters and adds psc and uarfcn.
 */
private fun WcdmaCellIdentity2.toWcdmaIdentityStat(): CellWcdmaIdentityStat {
    val cellIdentity = this
    return object : CellWcdmaIdentityStat {
        override val cellId: Long
            get() = cellIdentity.cellId

        override val cid: Int
            get() = cellIdentity.cid

        override val lac: Int
            get() = cellIdentity.lac

        override val mcc: Int
            get() = cellIdentity.mcc

        override val mnc: Int
            get() = cellIdentity.mnc

        override val operatorNameLong: String
            get() = cellIdentity.operatorNameLong.orEmpty()

        override val operatorNameShort: String
            get() = cellIdentity.operatorNameShort.orEmpty()

        override val psc: Int
            get() = cellIdentity.psc

        override val uarfcn: Int
            get() = cellIdentity.uarfcn
    }
}

/**
 * All seven values pass through unchanged.
 */
private fun WcdmaSignalStrength3.toWcdmaSignalStat(): CellWcdmaSignalStat {
    val signal = this
    return object : CellWcdmaSignalStat {
        override val asuLevel: Int
            get() = signal.asuLevel

        override val bitErrorRate: Int
            get() = signal.bitErrorRate

        override val dbm: Int
            get() = signal.dbm

        override val ecNo: Int
            get() = signal.ecNo

        override val level: Int
            get() = signal.level

        override val rscp: Int
            get() = signal.rscp

        override val rssi: Int
            get() = signal.rssi
    }
}

/**
 * The receiver may be the wrapper built by pickSignalStrength rather than the original primary
 * signal.
 */
private fun LteSignal2.toLteSignalStat(): CellLteSignalStat {
    val signal = this
    return object : CellLteSignalStat {
        override val asuLevel: Int
            get() = signal.asuLevel

        override val cqi: Int
            get() = signal.cqi

        override val dbm: Int
            get() = signal.dbm

        override val level: Int
            get() = signal.level

        override val rsrp: Int
            get() = signal.rsrp

        override val rsrq: Int
            get() = signal.rsrq

        /**
         * For a wrapped primary signal this returns the fallback signal's RSSNR; otherwise it
         * returns the signal's own value.
         */
        override val rssnr: Int
            get() = signal.rssnr

        override val signalStrength: Int
            get() = signal.signalStrength

        override val timingAdvance: Int
            get() = signal.timingAdvance
    }
}
