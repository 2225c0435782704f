/*
 * Describes an LTE cell whose operator code joins padded mcc and mnc, and whose readable id also
 * splits ci into two bit fields.
 */
package com.zalrobex.sdk.stats.domain.cell.identity

import com.zalrobex.sdk.stats.domain.cell.CellTypeStat

@Suppress("PropertyName")
interface CellLteIdentityStat: CellIdentityStat {
    override val type: CellTypeStat get() = CellTypeStat.LTE
    override val networkOperator: String get() = "${mcc.toString().padStart(3,'0')}${mnc.toString().padStart(2,'0')}"
    override val nonEncriptedCellId: String
        get() {
            //The 28 bit ci is split into its first 20 bits (7 decimal digits) and its last 8 bits (3 decimal digits)
            val binaryRepresentation = Integer.toBinaryString(ci).padStart(28, '0')
            val mccString = mcc.toString().padStart(3, '0')
            val mncString = mnc.toString().padStart(2, '0')
            // For ci 256 the upper 20 bits hold 1 and the lower 8 hold 0, so with mcc 1 and mnc 1
            // the result is 001-01-0000001-000.
            val intString =
                binaryRepresentation.substring(0, 20).toLong(2).toString(10)
                    .padStart(7, '0')
            val decimalString =
                binaryRepresentation.substring(20).toLong(2).toString(10)
                    .padStart(3, '0')

            return "$mccString-$mncString-$intString-$decimalString"
        }

    val ci: Int
    val tac: Int
    val pci: Int
    val mcc: Int
    val mnc: Int
    val earfcn: Int
    val frequency: Int
}
