/*
 * Describes an NR cell whose network type is always NR and whose cellId returns pci, not cellId2.
 * The defaults object returns the same values through functions.
 */
package com.zalrobex.weplansdk

interface CellIdentityInfo: CellInfo3 {
    val cellId2: Int
    val pci: Int

    override val networkType: NetworkType3 get() = NetworkType3.NR

    override val cellId: Int get() = pci

    object CellIdentityDefaults {
        fun getDefaultNetworkType(cell: CellIdentityInfo): NetworkType3 = NetworkType3.NR

        fun getCellIdValue(cell: CellIdentityInfo): Int = cell.cellId2
        fun getPciValue(cell: CellIdentityInfo): Int = cell.pci
    }
}
