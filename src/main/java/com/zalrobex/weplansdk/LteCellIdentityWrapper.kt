/*
 * Adapts an Android LTE cell identity to CellIdentity2, reading every field live from the wrapped
 * object. Fields whose platform getters only exist from a certain OS version are read behind a
 * version check. When that check fails, the field reads a placeholder instead. The placeholder is
 * Int.MAX_VALUE for numbers, an empty list for bands, and an empty string for operator names.
 */
package com.zalrobex.weplansdk

import android.telephony.CellIdentityLte
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils

class LteCellIdentityWrapper(
    private val cellIdentityLte: CellIdentityLte,
    override val source: CellInfoType
) : CellIdentity2 {

    override val bandwidth: Int
        get() = if (OSVersionUtils.isGreaterOrEqualThanPie()) cellIdentityLte.bandwidth else Int.MAX_VALUE

    override val ci: Int
        get() = cellIdentityLte.ci

    override val earfcn: Int
        get() = if (OSVersionUtils.isGreaterOrEqualThanNougat()) cellIdentityLte.earfcn else Int.MAX_VALUE

    override val mcc: Int
        get() = cellIdentityLte.mcc

    override val mnc: Int
        get() = cellIdentityLte.mnc

    override val bands: List<Int>
        get() = if (OSVersionUtils.isGreaterOrEqualThanR()) cellIdentityLte.bands.toList() else emptyList()

    /**
     * The platform value may be null, and orEmpty turns that into an empty string as well.
     */
    override val operatorNameLong: String
        get() = if (OSVersionUtils.isGreaterOrEqualThanPie()) cellIdentityLte.getOperatorAlphaLong()?.toString().orEmpty() else ""

    override val operatorNameShort: String
        get() = if (OSVersionUtils.isGreaterOrEqualThanPie()) cellIdentityLte.getOperatorAlphaShort()?.toString().orEmpty() else ""

    override val pci: Int
        get() = cellIdentityLte.pci

    override val tac: Int
        get() = cellIdentityLte.tac

    override fun toString(): String {
        return cellIdentityLte.toString()
    }

}
