/*
 * Converts Android telephony CellInfo objects into the SDK's Cell model, one subtype per radio
 * technology, and adds list helpers around that model. toCell wraps each identity and signal
 * strength and attaches connection info from getConnectionInfo. That connection info turns the
 * boot-relative CellInfo timestamp into a wall-clock date. The filter helpers narrow a mixed Cell
 * list by getType and cast to the matching subtype. asNeighbours keeps valid identities that can
 * yield a neighbour cell, and the string helpers build one-line-per-cell text listings.
 */
package com.zalrobex.sdk.core.extension

import android.annotation.SuppressLint
import android.os.SystemClock
import android.telephony.CellIdentityNr
import android.telephony.CellInfo
import android.telephony.CellInfoCdma
import android.telephony.CellInfoGsm
import android.telephony.CellInfoLte
import android.telephony.CellInfoNr
import android.telephony.CellInfoWcdma
import android.telephony.CellSignalStrengthNr
import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.sdk.core.domain.controller.data.cell.model.neighbour.NeighbourCell
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.weplansdk.CellConnectionInfo
import com.zalrobex.weplansdk.CellConnectionStatus
import com.zalrobex.weplansdk.CellIdentity2
import com.zalrobex.weplansdk.CellIdentityInfo
import com.zalrobex.weplansdk.CellInfoType
import com.zalrobex.weplansdk.CellSignal
import com.zalrobex.weplansdk.CellType
import com.zalrobex.weplansdk.NetworkType3
import com.zalrobex.weplansdk.CdmaCellIdentity
import com.zalrobex.weplansdk.CdmaSignalStrength
import com.zalrobex.weplansdk.GsmCellIdentity
import com.zalrobex.weplansdk.CellSignalStrengthGsmWrapper
import com.zalrobex.weplansdk.LteCellIdentityWrapper
import com.zalrobex.weplansdk.LteSignalStrength
import com.zalrobex.weplansdk.NrCellIdentityAdapter
import com.zalrobex.weplansdk.NrSignalStrengthWrapper
import com.zalrobex.weplansdk.WcdmaCellIdentity
import com.zalrobex.weplansdk.WcdmaSignalStrength

// converters

@SuppressLint("NewApi")
internal fun CellInfo.toCell(): Cell {

    // LTE, WCDMA, GSM and CDMA are matched on every API level. Each wrapper is tagged with the
    // CellInfo source, and each cell gets its own getConnectionInfo result.
    return when (this) {

        is CellInfoLte -> {
            Cell.LteCell(
                identity = LteCellIdentityWrapper(
                    this.cellIdentity,
                    source = CellInfoType.CellInfo
                ),
                signalStrength = LteSignalStrength(
                    this.cellSignalStrength,
                    source = CellType.CellInfo
                ),
                connection = getConnectionInfo()
            )
        }
        is CellInfoWcdma -> {
            Cell.WcdmaCell(
                identity = WcdmaCellIdentity(
                    this.cellIdentity,
                    source = CellInfoType.CellInfo
                ),
                signalStrength = WcdmaSignalStrength(
                    this.cellSignalStrength,
                    source = CellType.CellInfo
                ),
                connection = getConnectionInfo()
            )
        }
        is CellInfoGsm -> {
            Cell.GsmCell(
                identity = GsmCellIdentity(
                    this.cellIdentity,
                    source = CellInfoType.CellInfo
                ),
                signalStrength = CellSignalStrengthGsmWrapper(
                    this.cellSignalStrength,
                    source = CellType.CellInfo
                ),
                connection = getConnectionInfo()
            )
        }
        is CellInfoCdma -> {
            Cell.CdmaCell(
                identity = CdmaCellIdentity(
                    this.cellIdentity,
                    source = CellInfoType.CellInfo
                ),
                signalStrength = CdmaSignalStrength(
                    this.cellSignalStrength,
                    source = CellType.CellInfo
                ),
                connection = getConnectionInfo()
            )
        }
        else -> {
            // NR is only checked on Android Q and above; below Q, and for any other CellInfo
            // subclass, the result is Cell.UnknownCell rather than an exception.
            if (OSVersionUtils.isGreaterOrEqualThanQ()) {
                when (this) {
                    is CellInfoNr -> {
                        // CellInfoNr exposes its identity and signal as the base CellIdentity and
                        // CellSignalStrength types, so both are cast to the NR-specific classes
                        // the wrappers require.
                        Cell.NrCell(
                            identity = NrCellIdentityAdapter(
                                this.cellIdentity as CellIdentityNr,
                                source = CellInfoType.CellInfo
                            ),
                            signalStrength = NrSignalStrengthWrapper(
                                this.cellSignalStrength as CellSignalStrengthNr,
                                source = CellType.CellInfo
                            ),
                            connection = getConnectionInfo()
                        )
                    }
                    else -> {
                        Cell.UnknownCell
                    }
                }
            } else {
                Cell.UnknownCell
            }

        }
    }

}

@SuppressLint("NewApi")
internal fun List<CellInfo>.toCell(): List<Cell> = map {
    it.toCell()
}

/**
 * A cell is dropped if its identity is invalid, or if getNeighbourCell returns null for it, so the
 * result can be shorter than the input or empty.
 */
internal fun List<Cell>.asNeighbours(): List<NeighbourCell> = filter {
    it.cellIdentity.isValid
}.mapNotNull {
    it.getNeighbourCell()
}

/**
 * This and the four filters below select by getType and then cast, which assumes a cell reporting
 * a given network type is always the matching Cell subtype; a mismatch would throw
 * ClassCastException.
 */
internal fun List<Cell>.filterCdma(): List<Cell.CdmaCell> = filter {
    it.getType() == NetworkType3.CDMA
}.map {
    it as Cell.CdmaCell
}

internal fun List<Cell>.filterGsm(): List<Cell.GsmCell> = filter {
    it.getType() == NetworkType3.GSM
}.map {
    it as Cell.GsmCell
}

internal fun List<Cell>.filterLte(): List<Cell.LteCell> = filter {
    it.getType() == NetworkType3.LTE
}.map {
    it as Cell.LteCell
}

internal fun List<Cell>.filterNr(): List<Cell.NrCell> = filter {
    it.getType() == NetworkType3.NR
}.map {
    it as Cell.NrCell
}

internal fun List<Cell>.filterWcdma(): List<Cell.WcdmaCell> = filter {
    it.getType() == NetworkType3.WCDMA
}.map {
    it as Cell.WcdmaCell
}

/**
 * Keeps only LTE cells whose pci and bandwidth both match, returning an empty list when none do;
 * an identity that is not a CellIdentity2 makes the cast throw.
 */
internal inline fun List<Cell.LteCell>.find(pci: Int, bandwidth: Int): List<Cell.LteCell> = filter {
    (it.cellIdentity as CellIdentity2).let { identity -> identity.pci == pci && identity.bandwidth == bandwidth }
}

/**
 * CellInfo.timeStamp is in nanoseconds since boot, so the boot time is estimated as now minus
 * elapsedRealtime, and the timestamp divided by 1,000,000 in milliseconds is added to it. For
 * example, with now = 1,000,000 ms, elapsedRealtime = 400,000 ms and timeStamp = 50,000,000,000
 * ns, the date is 600,000 + 50,000 = 650,000 ms.
 */
internal fun android.telephony.CellInfo.getConnectionInfo(): CellConnectionInfo = if (OSVersionUtils.isGreaterOrEqualThanPie()) {
    val bootTime = WeplanDate(WeplanDateUtils.nowMillis() - SystemClock.elapsedRealtime())
    CurrentCellConnectionInfo(
        isRegistered = this.isRegistered,
        cellConnectionStatus = CellConnectionStatus.fromCode(this.cellConnectionStatus),
        date = WeplanDate(bootTime.millis + (this.timeStamp / 1000000))
    )
} else {
    // Before Pie, the registration state and status are not read, and the fixed unknown value is
    // used instead.
    CellConnectionInfo.UnknownCellConnectionInfo
}

// To String
internal fun <I : CellIdentityInfo, S : CellSignal> List<Cell>.toCellListString(): String {
    // The output starts with a header line and adds one newline-terminated line per cell, built
    // from its connection status, identity type and cellId; an empty list produces only the
    // header.
    val list = mutableListOf<String>()
    list.add("Cells:\n")

    forEach {
        list.add("[${it.getConnection().cellConnectionStatus}]  - type: ${it.cellIdentity.type}, pci: ${it.cellIdentity.cellId}\n")
    }

    return list.joinToString(separator = "")
}

internal fun List<Cell.LteCell>.toLteCellListString(): String {
    val list = mutableListOf<String>()
    list.add("Cells Lte:\n")

    forEach {
        // Each cell's identity is cast to CellIdentity2 to reach pci, earfcn and bandwidth, so a
        // different identity type throws here.
        val identity = it.cellIdentity as CellIdentity2
        list.add("[${it.getConnection().cellConnectionStatus}]  - pci: ${identity.pci}, earfcn: ${identity.earfcn}, bandwidth: ${identity.bandwidth}\n")
    }

    return list.joinToString(separator = "")
}
