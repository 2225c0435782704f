package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell

/*
 * Identities that CellSignal.toCell builds when only the operator codes are known: each gives the
 * placeholder identity of its network type (every other field Int.MAX_VALUE, source Unknown).
 * Its only caller (CellUtils.toCell) passes the network operator's name as the third argument,
 * so that text fills the placeholder's operator name.
 */

fun DefaultCellIdentity(mcc: Int, mnc: Int, lastConnectionTime: String): CellIdentity2 =
    CellIdentity2.DefaultCellIdentity(mcc, mnc, lastConnectionTime)

fun CdmaCellIdentity(lastConnectionTime: String): CellIdentity5 = CellIdentity5.UnknownCellIdentity(lastConnectionTime)

fun WcdmaCellIdentity(mcc: Int, mnc: Int, lastConnectionTime: String): WcdmaCellIdentity2 =
    WcdmaCellIdentity2.WcdmaCellIdentityData(mcc, mnc, lastConnectionTime)

fun NrCellIdentity(mcc: Int, mnc: Int, lastConnectionTime: String): NeighborCellInfo =
    NeighborCellInfo.UnknownNeighborCellInfo(mcc, mnc, lastConnectionTime)

fun GsmCellIdentity(mcc: Int, mnc: Int, lastConnectionTime: String): CellIdentity3 =
    CellIdentity3.UnknownCellIdentity(mcc, mnc, lastConnectionTime)

/** The network's codes first, the SIM's as the fallback (CellEnvironmentProvider's naming). */
fun TelephonyIdentity.getLac(): Int? = getNetworkMcc()
fun TelephonyIdentity.getFallbackLac(): Int? = getSimMcc()
fun TelephonyIdentity.getCid(): Int? = getNetworkMnc()
fun TelephonyIdentity.getFallbackCid(): Int? = getSimMnc()

object CellUtils {
    /** No signal gives no cell; otherwise the cell of the signal's type with these codes. */
    fun toCell(signal: CellSignal?, lac: Int, cid: Int, operator: String): Cell? =
        signal?.toCell(lac, cid, operator)
}

/** The call state's name, for logs. */
fun CallState2.getDescription(): String = name
