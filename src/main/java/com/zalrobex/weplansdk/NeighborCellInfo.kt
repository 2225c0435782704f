/*
 * Models an NR cell by its raw identity fields and derives the CellIdentity4 values from them: the
 * id is the nci, the type is always NR, and the frequency comes from the channel number.
 */
package com.zalrobex.weplansdk

interface NeighborCellInfo: CellIdentity4 {
    /**
     * Recomputed from channelNumber by NrFrequencyCalculator on every read, so implementers only
     * supply the channel.
     */
    val frequency: Int
        get() = NrFrequencyCalculator.fromChannel(channelNumber)
    val channelNumber: Int
    val secondaryCells: List<Int>
    val neighborCells: List<String>

    override val cellId: Long
        get() = nci

    /**
     * Pads mcc to three digits and mnc to two without truncating; mcc 214, mnc 7 and nci 12345
     * give "214-07-12345".
     */
    override val nonEncriptedCellId: String get() {
        val mccText = mcc.toString().padStart(3, '0')
        val mncText = mnc.toString().padStart(2, '0')

        return "$mccText-$mncText-$cellId"
    }

    override val type: NetworkType3 get() = NetworkType3.NR

    val mcc: Int
    val mnc: Int

    override val simSlot: Int
        get() = mnc

    val nci: Long
    val pci: Int
    val tac: Int

    /** The NR-ARFCN of the cell (its channel number). */
    fun getNrArfcn(): Int = channelNumber

    /** The NR bands the cell reports (held as secondaryCells). */
    fun getBands(): List<Int> = secondaryCells

    /**
     * Returns the largest Int or Long and empty lists for every identity field, and the given
     * operator name, possibly null, for both names.
     */
    class UnknownNeighborCellInfo(override val mcc: Int, override val mnc: Int, private val operatorName: String?): NeighborCellInfo {
        override val channelNumber: Int
            get() = Int.MAX_VALUE
        override val secondaryCells: List<Int>
            get() = listOf()
        override val neighborCells: List<String>
            get() = listOf()
        override val nci: Long
            get() = Long.MAX_VALUE
        override val pci: Int
            get() = Int.MAX_VALUE
        override val tac: Int
            get() = Int.MAX_VALUE

        override val source: CellInfoType get() = CellInfoType.Unknown

        override val operatorNameShort: String? get() = operatorName

        override val operatorNameLong: String? get() = operatorName
    }
}
