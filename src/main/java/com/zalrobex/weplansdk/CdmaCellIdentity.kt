/*
 * Adapts a platform CellIdentityCdma to the CellIdentity5 interface, reading each value from the
 * wrapped object on every access and echoing that object's own text in toString.
 */
package com.zalrobex.weplansdk

import android.annotation.SuppressLint
import android.telephony.CellIdentityCdma

import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils

@SuppressLint("NewApi")
class CdmaCellIdentity(
    private val cellIdentityCdma: CellIdentityCdma,
    override val source: CellInfoType
) : CellIdentity5 {

    override val simSlot: Int get() = systemId

    override val basestationId: Int get() = cellIdentityCdma.basestationId
    override val latitude: Int get() = cellIdentityCdma.latitude
    override val longitude: Int get() = cellIdentityCdma.longitude
    override val networkId: Int get() = cellIdentityCdma.networkId
    /**
     * Operator names are read from the platform object only from Android Pie on; earlier versions
     * and null names both give an empty string.
     */
    override val operatorNameLong: String
        get() = if (OSVersionUtils.isGreaterOrEqualThanPie()) cellIdentityCdma.operatorAlphaLong?.toString().orEmpty() else ""
    override val operatorNameShort: String
        get() = if (OSVersionUtils.isGreaterOrEqualThanPie()) cellIdentityCdma.operatorAlphaShort?.toString().orEmpty() else ""

    override val systemId: Int get() = cellIdentityCdma.systemId

    override fun toString(): String {
        return cellIdentityCdma.toString()
    }
}
