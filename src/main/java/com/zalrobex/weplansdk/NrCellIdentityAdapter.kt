/*
 * Presents an Android CellIdentityNr as NeighborCellInfo, reading each property from the wrapped
 * identity on every access. Values available only on newer API levels come back as empty lists or
 * strings on older ones, and MCC or MNC values that are missing or not numeric become -1.
 */
package com.zalrobex.weplansdk

import android.os.Build
import android.telephony.CellIdentityNr
import androidx.annotation.RequiresApi
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils

@RequiresApi(Build.VERSION_CODES.Q)
class NrCellIdentityAdapter(
    private val nrCellIdentity: CellIdentityNr,
    override val source: CellInfoType
): NeighborCellInfo {

    override val channelNumber: Int
        get() = this.nrCellIdentity.nrarfcn

    override val mcc: Int
        get() {
            return try {
                // Both a null string and non-numeric text give -1.
                nrCellIdentity.mccString?.toInt() ?: -1
            } catch (e: Exception) {
                -1
            }
        }
    override val mnc: Int
        get() {
            return try {
                nrCellIdentity.mncString?.toInt() ?: -1
            } catch (e: Exception) {
                -1
            }
        }
    override val nci: Long
        get() = this.nrCellIdentity.nci
    override val neighborCells: List<String>
        get() = if (OSVersionUtils.isGreaterOrEqualThanR()) {
            this
                .nrCellIdentity
                .additionalPlmns
                .toList()
        } else {
            emptyList()
        }

    override val operatorNameLong: String
        get() = if (OSVersionUtils.isGreaterOrEqualThanQ()) {
            // A missing operator name gives an empty string.
            this.nrCellIdentity.operatorAlphaLong?.toString() ?: ""
        } else {
            ""
        }
    override val operatorNameShort: String
        get() = if (OSVersionUtils.isGreaterOrEqualThanQ()) {
            this.nrCellIdentity.operatorAlphaShort?.toString() ?: ""
        } else {
            ""
        }
    override val pci: Int
        get() = nrCellIdentity.pci
    /**
     * Maps each band code to NrBand and drops BAND_UNKNOWN; the result is computed once on first
     * access.
     */
    private val supportedBandsLazy = lazy {
        secondaryCells.map { NrBand.fromCode(it.toInt()) }.filter { it != NrBand.BAND_UNKNOWN }
    }
    override val tac: Int
        get() = nrCellIdentity.tac
    override val secondaryCells: List<Int>
        get() = if (OSVersionUtils.isGreaterOrEqualThanR()) {
            // bands also requires Android R, so earlier versions get an empty list.
            nrCellIdentity.bands.toList()
        } else {
            emptyList()
        }

}
