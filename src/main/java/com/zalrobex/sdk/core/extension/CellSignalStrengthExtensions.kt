/*
 * Wraps Android CellSignalStrength values in the SDK's CellSignal types. toCellSignalStrength
 * chooses the wrapper by runtime subclass and tags it with the given source. getSignal applies
 * that conversion to every strength a SignalStrength reports and keeps one.
 */
package com.zalrobex.sdk.core.extension

import android.annotation.SuppressLint
import android.telephony.CellSignalStrengthCdma
import android.telephony.CellSignalStrengthGsm
import android.telephony.CellSignalStrengthLte
import android.telephony.CellSignalStrengthNr
import android.telephony.CellSignalStrengthWcdma
import android.telephony.SignalStrength
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.weplansdk.CdmaSignalStrength
import com.zalrobex.weplansdk.CellSignal
import com.zalrobex.weplansdk.CellType
import com.zalrobex.weplansdk.CellSignalStrengthGsmWrapper
import com.zalrobex.weplansdk.LteSignalStrength
import com.zalrobex.weplansdk.NrSignalStrengthWrapper
import com.zalrobex.weplansdk.WcdmaSignalStrength

internal fun SignalStrength.getSignal(): CellSignal? {
    // On Q and above, every reported strength is converted with the SignalStrength source, and the
    // one with the largest type.value is kept. An empty list gives null through maxByOrNull, and
    // ties keep the first element. Below Q the result is always null.
    return if (OSVersionUtils.isGreaterOrEqualThanQ()) {
        cellSignalStrengths
            .map { it.toCellSignalStrength(CellType.SignalStrength) }
            .maxByOrNull { it.type.value }
    } else {
        null
    }
}

@SuppressLint("NewApi")
internal fun android.telephony.CellSignalStrength.toCellSignalStrength(
    source: CellType
): CellSignal {
    // Each supported subclass maps to its own wrapper, and any other subclass becomes
    // CellSignal.UnknownCellSignal instead of throwing.
    return when (this) {
        is CellSignalStrengthNr -> {
            NrSignalStrengthWrapper(
                this,
                source = source
            )
        }
        is CellSignalStrengthLte -> {
            LteSignalStrength(
                this,
                source = source
            )
        }
        is CellSignalStrengthWcdma -> {
            WcdmaSignalStrength(
                this,
                source = source
            )
        }
        is CellSignalStrengthGsm -> {
            CellSignalStrengthGsmWrapper(
                this,
                source = source
            )
        }
        is CellSignalStrengthCdma -> {
            CdmaSignalStrength(
                this,
                source = source
            )
        }
        else -> {
            CellSignal.UnknownCellSignal
        }
    }
}
