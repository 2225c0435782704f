/*
 * Describes an LTE cell identity from raw MCC, MNC, cell id, PCI, EARFCN, TAC and bandwidth
 * values, with the type fixed to LTE. Band and frequency are derived from the EARFCN, and a
 * readable cell id string is built from MCC, MNC and ci. DefaultCellIdentity is a placeholder
 * built from only MCC, MNC and operator name: it returns Int.MAX_VALUE for every numeric raw
 * field, an empty band list and an Unknown source.
 */
package com.zalrobex.weplansdk

interface CellIdentity2: CellIdentity4 {
    override val type: NetworkType3
        get() = NetworkType3.LTE
    override val simSlot: Int
        get() = mnc
    val mcc: Int
    val mnc: Int
    val ci: Int
    val pci: Int
    val earfcn: Int
    val tac: Int
    val bandwidth: Int
    val band: CellBand
        get() = CellBand.fromEarfcn(earfcn)
    val frequency: Int
        get() = BandFrequency.frequencyOf(band, earfcn)
    override val cellId: Long
        get() = ci.toLong()
    override val nonEncriptedCellId: String
        get() {
            // Padding to 28 binary digits lets the split at index 20 below yield the upper 20 and
            // lower 8 bits.
            val binaryVal = Integer.toBinaryString(ci).padStart(28, '0')
            val mcc = mcc.toString().padStart(3, '0')
            val mnc = mnc.toString().padStart(2, '0')
            // The upper 20 bits and the lower 8 bits of the 28-bit cell id are shown as separate decimal parts
            val randomLabNumber = binaryVal.substring(0, 20).toLong(2).toString(10).padStart(7, '0')
            val cellUnits = binaryVal.substring(20).toLong(2).toString(10).padStart(3, '0')
            // For example, mcc 214, mnc 7 and ci 256 give "214-07-0000001-000".
            return "$mcc-$mnc-$randomLabNumber-$cellUnits"
        }
    val bands: List<Int>

    class DefaultCellIdentity(
        override val mcc: Int,
        override val mnc: Int,
        private val operatorName: String
    ): CellIdentity2 {
        override val bands: List<Int>
            get() = emptyList()

        override val bandwidth: Int
            get() = Int.MAX_VALUE

        override val ci: Int
            get() = Int.MAX_VALUE

        override val earfcn: Int
            get() = Int.MAX_VALUE

        override val operatorNameLong: String
            get() = operatorName

        override val operatorNameShort: String
            get() = operatorName

        override val pci: Int
            get() = Int.MAX_VALUE

        override val source: CellInfoType
            get() = CellInfoType.Unknown

        override val tac: Int
            get() = Int.MAX_VALUE
    }
}
