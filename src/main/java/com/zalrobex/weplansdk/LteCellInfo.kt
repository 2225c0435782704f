package com.zalrobex.weplansdk

/**
 * Fixes the radio type to LTE and exposes earfcn and pci through the CellInfo3 getters.
 */
interface LteCellInfo: CellInfo3 {
    val earfcn: Int
    val pci: Int

    override fun getRadioType(): NetworkType3 {
        return NetworkType3.LTE
    }

    override fun getEarfcnValue(): Int {
        return earfcn
    }

    override fun getPciValue(): Int {
        return pci
    }
}
