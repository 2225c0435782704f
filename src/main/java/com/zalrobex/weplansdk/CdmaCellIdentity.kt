package com.zalrobex.weplansdk

import android.annotation.SuppressLint
import android.telephony.CellIdentityCdma

import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils

/**
 * The API-gated operator name fields are read only after the Pie check below.
 */
@SuppressLint("NewApi")
class CdmaCellIdentity(
    private val cellIdentityCdma: CellIdentityCdma,
    private val source: CellInfoType
) : CellIdentity5 {

    override val simSlot: Int get() = getSystemId()

    override fun getBasestationId(): Int = cellIdentityCdma.basestationId
    override fun getLatitude(): Int = cellIdentityCdma.latitude
    override fun getLongitude(): Int = cellIdentityCdma.longitude
    override fun getNetworkId(): Int = cellIdentityCdma.networkId
    /**
     * Before Pie this is always empty, and on Pie or later a null name also becomes empty. The
     * same rule applies to the short name.
     */
    override val operatorNameLong: String
        get() = if (OSVersionUtils.isGreaterOrEqualThanPie()) cellIdentityCdma.operatorAlphaLong?.toString().orEmpty() else ""
    override val operatorNameShort: String
        get() = if (OSVersionUtils.isGreaterOrEqualThanPie()) cellIdentityCdma.operatorAlphaShort?.toString().orEmpty() else ""

    override fun getSource(): CellInfoType = source
    override fun getSystemId(): Int = cellIdentityCdma.systemId

    override fun toString(): String {
        return cellIdentityCdma.toString()
    }
}
