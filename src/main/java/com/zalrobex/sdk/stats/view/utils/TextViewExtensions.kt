/*
 * Extension setters that render network, radio and cell statistics into a TextView as short
 * English labels. Enum-like stats show their readableName and fall back to "N/A" when missing.
 * Identity and signal stats are dispatched by concrete subtype to private toReadableString
 * formatters, and any other subtype falls back to the base cellId or dbm. Signal formatters always
 * print dbm and asu, then add each optional metric only when it is below Int.MAX_VALUE.
 */
package com.zalrobex.sdk.stats.view.utils

import android.annotation.SuppressLint
import android.widget.TextView
import com.zalrobex.sdk.stats.domain.cell.CellTypeStat
import com.zalrobex.sdk.stats.domain.cell.identity.CellCdmaIdentityStat
import com.zalrobex.sdk.stats.domain.cell.identity.CellGsmIdentityStat
import com.zalrobex.sdk.stats.domain.cell.identity.CellIdentityStat
import com.zalrobex.sdk.stats.domain.cell.identity.CellLteIdentityStat
import com.zalrobex.sdk.stats.domain.cell.identity.CellWcdmaIdentityStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellCdmaSignalStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellGsmSignalStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellLteSignalStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellSignalStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellWcdmaSignalStat
import com.zalrobex.sdk.stats.domain.model.ConnectionStat
import com.zalrobex.sdk.stats.domain.model.NetworkStat
import com.zalrobex.sdk.stats.domain.model.RadioStat

fun TextView.setNetworkState(networkStat: NetworkStat) {
    text = networkStat.readableName
}

@SuppressLint("SetTextI18n")
fun TextView.setRadioStat(stat: RadioStat?) {
    // RADIO_UNKNOWN is treated the same as a missing value, so both show "N/A" instead of the
    // enum's own name.
    text = if (stat == RadioStat.RADIO_UNKNOWN || stat == null) {
        "N/A"
    } else {
        stat.readableName
    }
}

@SuppressLint("SetTextI18n")
fun TextView.setCellType(stat: CellTypeStat?) {
    // Unlike setRadioStat, no enum value maps to "N/A" here; only null does.
    text = if (stat == null) {
        "N/A"
    } else {
        stat.readableName
    }
}

@SuppressLint("SetTextI18n")
fun TextView.setCallNetworkState(
    networkStat: NetworkStat,
    connection: ConnectionStat,
    voWifi: Boolean
) {

    // VoWIFI replaces the network name only when both conditions hold. For example, WIFI with
    // voWifi false still shows networkStat.readableName, and voWifi true on a non-WIFI connection
    // is ignored.
    text = if (connection == ConnectionStat.WIFI && voWifi) {
        "VoWIFI"
    } else {
        networkStat.readableName
    }
}

@SuppressLint("SetTextI18n")
fun TextView.setCellIdentityInfo(cellIdentity: CellIdentityStat) {
    // Each branch smart-casts to select the matching private overload below; any other
    // CellIdentityStat subtype shows only its cellId.
    text = when (cellIdentity) {
        is CellLteIdentityStat -> cellIdentity.toReadableString()
        is CellWcdmaIdentityStat -> cellIdentity.toReadableString()
        is CellGsmIdentityStat -> cellIdentity.toReadableString()
        is CellCdmaIdentityStat -> cellIdentity.toReadableString()
        else -> "Id: ${cellIdentity.cellId}"
    }
}

@SuppressLint("SetTextI18n")
fun TextView.setCellSignalInfo(cellSignalStat: CellSignalStat) {
    // Same dispatch as setCellIdentityInfo; an unmatched CellSignalStat subtype shows only dbm.
    text = when (cellSignalStat) {
        is CellLteSignalStat -> cellSignalStat.toReadableString()
        is CellWcdmaSignalStat -> cellSignalStat.toReadableString()
        is CellGsmSignalStat -> cellSignalStat.toReadableString()
        is CellCdmaSignalStat -> cellSignalStat.toReadableString()
        else -> "dbm: ${cellSignalStat.dbm}"
    }
}

/**
 * Identity formatters print the area and code fields for each technology. GSM shows lac alone, and
 * CDMA uses the base station and system ids.
 */
private fun CellLteIdentityStat.toReadableString(): String {
    return "Tac: $tac, Pci: $pci"
}

private fun CellWcdmaIdentityStat.toReadableString(): String {
    return "Lac: $lac, Psc: $psc"
}

private fun CellGsmIdentityStat.toReadableString(): String {
    return "Lac: $lac"
}

private fun CellCdmaIdentityStat.toReadableString(): String {
    return "BaseStation: $basestationId, SystemId: $systemId"
}

private fun CellLteSignalStat.toReadableString(): String {
    // dbm and asu are always written; each later metric is appended with a leading comma only if
    // it is below Int.MAX_VALUE. For example, dbm -95, asu 20, rsrp -95, rsrq Int.MAX_VALUE, rssnr
    // 10, cqi Int.MAX_VALUE, ta 3 gives "dbm: -95, asu: 20, rsrp: -95, rssnr: 10, ta: 3".
    return StringBuilder()
        .append("dbm: $dbm, asu: $asuLevel")
        .append(if (rsrp < Int.MAX_VALUE) ", rsrp: $rsrp" else "")
        .append(if (rsrq < Int.MAX_VALUE) ", rsrq: $rsrq" else "")
        .append(if (rssnr < Int.MAX_VALUE) ", rssnr: $rssnr" else "")
        .append(if (cqi < Int.MAX_VALUE) ", cqi: $cqi" else "")
        .append(if (timingAdvance < Int.MAX_VALUE) ", ta: $timingAdvance" else "")
        .toString()
}

private fun CellWcdmaSignalStat.toReadableString(): String {
    // The same skip rule applies to rssi, rscp, ecNo and bitErrorRate, which are labelled "ecno"
    // and "ber".
    return StringBuilder()
        .append("dbm: $dbm, asu: $asuLevel")
        .append(if (rssi < Int.MAX_VALUE) ", rssi: $rssi" else "")
        .append(if (rscp < Int.MAX_VALUE) ", rscp: $rscp" else "")
        .append(if (ecNo < Int.MAX_VALUE) ", ecno: $ecNo" else "")
        .append(if (bitErrorRate < Int.MAX_VALUE) ", ber: $bitErrorRate" else "")
        .toString()
}

private fun CellGsmSignalStat.toReadableString(): String {
    // Only bitErrorRate and timingAdvance are optional for GSM.
    return StringBuilder()
        .append("dbm: $dbm, asu: $asuLevel")
        .append(if (bitErrorRate < Int.MAX_VALUE) ", ber: $bitErrorRate" else "")
        .append(if (timingAdvance < Int.MAX_VALUE) ", ta: $timingAdvance" else "")
        .toString()
}

private fun CellCdmaSignalStat.toReadableString(): String {
    // No optional fields, so CDMA always yields exactly two values.
    return "dbm: $dbm, asu: $asuLevel"
}
