/*
 * Describes one signal strength reading. UnknownCellSignal sets dbm, asuLevel and level to
 * Int.MAX_VALUE and its type to UNKNOWN, so a missing reading can be told apart from a real one.
 */
package com.zalrobex.weplansdk

/**
 * Provides information about current Signal strength
 */
interface CellSignal {

    val source: CellType
    val type: NetworkType3
    val dbm: Int
    val asuLevel: Int
    val level: Int

    fun getSignalClass(): Class<*> = type.cellClasses.signalStrengthClass

    object UnknownCellSignal: CellSignal {

        override val source: CellType = CellType.Unknown
        override val type: NetworkType3 = NetworkType3.UNKNOWN
        override val dbm: Int = Int.MAX_VALUE
        override val asuLevel: Int = Int.MAX_VALUE
        override val level: Int = Int.MAX_VALUE

    }
}
