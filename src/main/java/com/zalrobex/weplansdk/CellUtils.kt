/*
 * Picks the most suitable cell from a list and builds Cell objects from signal readings.
 * getBestCell tries five filters in falling order of strictness, and each filter takes the first
 * matching cell in list order. The private predicates it uses check registration, connection
 * status and identity validity. toCell picks an identity type from the signal's network type and
 * hands it, with the signal, to Cell.createCell.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable

/**
 * Returns null for an empty list, or when no cell is connection-active or identity-valid; a cell
 * that is only registered matches none of the five filters.
 */
fun List<Cell>.getBestCell(): Cell? {
    var cell: Cell? = null

    // First preference
    if (cell == null) {
        cell = firstOrNull {
            it.isCellRegistered() && it.isCellConnectionActive() && it.isCellActive()
        }
    }

    // Second preference
    if (cell == null) {
        cell = firstOrNull {
            it.isCellRegistered() && it.isCellConnectionActive()
        }
    }

    // Third preference
    if (cell == null) {
        cell = firstOrNull {
            it.isCellRegistered() && it.isCellActive()
        }
    }

    // Fourth preference
    if (cell == null) {
        cell = firstOrNull {
            it.isCellConnectionActive()
        }
    }

    // Fifth preference
    if (cell == null) {
        cell = firstOrNull { it.isCellActive() }
    }

    return cell
}

/**
 * A null registration flag counts as not registered.
 */
private fun Cell.isCellRegistered() = this.getConnection().isRegistered ?: false

/**
 * Here connection activity means that cellConnectionStatus reports a serving connection (primary or
 * secondary).
 */
private fun Cell.isCellConnectionActive() = !this.getConnection().cellConnectionStatus.isNoneOrUnknown()

private fun Cell.isCellActive() = this.cellIdentity.isValid

fun Cell.toCellLocation(
    location: LocationReadable? = null
): CellData {
    return LocatedCell(this, location)
}

fun CellSignal.toCell(
    mcc: Int,
    mnc: Int,
    dateUtcInMillis: String
): Cell {
    val identity = when(this.type) {
        NetworkType3.LTE -> DefaultCellIdentity(
            mcc = mcc,
            mnc = mnc,
            lastConnectionTime = dateUtcInMillis
        )
        // CDMA identities take only the connection time, so mcc and mnc are ignored here.
        NetworkType3.CDMA -> CdmaCellIdentity(
            lastConnectionTime = dateUtcInMillis
        )
        NetworkType3.WCDMA -> WcdmaCellIdentity(
            mcc = mcc,
            mnc = mnc,
            lastConnectionTime = dateUtcInMillis
        )
        NetworkType3.NR -> NrCellIdentity(
            mcc = mcc,
            mnc = mnc,
            lastConnectionTime = dateUtcInMillis,
        )
        NetworkType3.GSM -> GsmCellIdentity(
            mcc = mcc,
            mnc = mnc,
            lastConnectionTime = dateUtcInMillis,
        )
        // Returns Cell.UnknownCell directly, skipping createCell and ignoring mcc, mnc and the
        // time.
        NetworkType3.UNKNOWN -> return Cell.UnknownCell
    }

    return Cell.createCell(identity, this)

}
