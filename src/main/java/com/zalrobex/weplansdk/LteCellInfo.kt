/*
 * Specializes CellInfo3 for LTE cells: the network type is always LTE, the channel is the earfcn
 * and the cell id is the pci.
 */
package com.zalrobex.weplansdk

interface LteCellInfo: CellInfo3 {
    val earfcn: Int
    val pci: Int

    override val networkType: NetworkType3 get() {
        return NetworkType3.LTE
    }

    override val channel: Int get() {
        return earfcn
    }

    override val cellId: Int get() {
        return pci
    }
}
