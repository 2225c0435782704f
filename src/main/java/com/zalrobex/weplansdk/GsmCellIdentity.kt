/*
 * Adapts an Android CellIdentityGsm to the CellIdentity3 interface, reading cid, lac, mcc and mnc
 * directly from the wrapped object. Values that the platform exposes only on newer releases are
 * gated by OSVersionUtils checks and fall back to Int.MAX_VALUE or an empty string. Several
 * members forward to the interface's default implementations, and toString prints the wrapped
 * platform object.
 */
package com.zalrobex.weplansdk

import android.telephony.CellIdentityGsm
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils

class GsmCellIdentity(private val cellIdentity: CellIdentityGsm,
                      override val source: CellInfoType
) : CellIdentity3 {

    override val identityClazz: Class<*>
        get() = super.identityClazz

    override val simSlot: Int
        get() = mnc

    override val isValid: Boolean
        get() = super.isValid

    /**
     * Below Nougat this returns Int.MAX_VALUE, and bsic does the same.
     */
    override val arfcn: Int
        get() = if (OSVersionUtils.isGreaterOrEqualThanNougat()) cellIdentity.arfcn else Int.MAX_VALUE

    override val bsic: Int
        get() = if (OSVersionUtils.isGreaterOrEqualThanNougat()) cellIdentity.bsic else Int.MAX_VALUE

    override val cellId: Long
        get() = super.cellId

    override val cid: Int
        get() = cellIdentity.cid

    override val lac: Int
        get() = cellIdentity.lac

    override val mcc: Int
        get() = cellIdentity.mcc

    override val mnc: Int
        get() = cellIdentity.mnc

    override val nonEncriptedCellId: String
        get() = super.nonEncriptedCellId

    override val operatorNameLong: String
        get() {
            // Below Pie, or when the platform returns null, the name is an empty string, and
            // operatorNameShort follows the same rule.
            return if (OSVersionUtils.isGreaterOrEqualThanPie()) {
                cellIdentity.operatorAlphaLong?.toString() ?: ""
            } else ""
        }

    override val operatorNameShort: String
        get() {
            return if (OSVersionUtils.isGreaterOrEqualThanPie()) {
                cellIdentity.operatorAlphaShort?.toString() ?: ""
            } else ""
        }

    override val type: NetworkType3
        get() = super.type

    override fun toJsonString(): String = super.toJsonString()

    override fun toString(): String = cellIdentity.toString()
}
