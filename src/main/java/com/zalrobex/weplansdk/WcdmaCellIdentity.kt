/*
 * Adapts the platform's CellIdentityWcdma to WcdmaCellIdentity2 and reads every value from the
 * wrapped object on each access. Operator names are read only on Android 9 and later and are empty
 * before that or when the platform gives none. The UARFCN needs Android 7 and otherwise falls back
 * to Int.MAX_VALUE, the platform's marker for unavailable values.
 */
package com.zalrobex.weplansdk

import android.telephony.CellIdentityWcdma
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils

internal class WcdmaCellIdentity(
    private val cellIdentityWcdma: CellIdentityWcdma,
    override val source: CellInfoType): WcdmaCellIdentity2 {

    val networkCode: Int
        get() = mnc

    override val cid: Int
        get() = cellIdentityWcdma.cid
    override val lac: Int
        get() = cellIdentityWcdma.lac
    override val mcc: Int
        get() = cellIdentityWcdma.mcc
    override val mnc: Int
        get() = cellIdentityWcdma.mnc
    override val operatorNameLong: String
        get() = if (OSVersionUtils.isGreaterOrEqualThanPie()) {
            cellIdentityWcdma.operatorAlphaLong?.toString() ?: ""
        } else {
            ""
        }

    override val operatorNameShort: String
        get() = if (OSVersionUtils.isGreaterOrEqualThanPie()) {
            cellIdentityWcdma.operatorAlphaShort?.toString() ?: ""
        } else {
            ""
        }

    override val psc: Int
        get() = cellIdentityWcdma.psc
    override val uarfcn: Int
        get() =
            if (OSVersionUtils.isGreaterOrEqualThanNougat()) {
                cellIdentityWcdma.uarfcn
            } else {
                Int.MAX_VALUE
            }

    override fun toString(): String = cellIdentityWcdma.toString()
}
