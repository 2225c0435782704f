package com.zalrobex.weplansdk

/**
 * Provides information about current Signal strength
 */
interface CellSignal {

    val source: CellSource
    val type: CellType
    val dbm: Int
    val asuLevel: Int
    val level: Int

    fun getSignalClass(): Class<*> = type.getCellClasses().getSignalModelClass()

    object UnknownCellSignal: CellSignal {

        override val source: CellSource = CellSource.Unknown
        override val type: CellType = CellType.UNKNOWN
        // All three readings use Int.MAX_VALUE, the value Android uses for an unavailable reading.
        override val dbm: Int = Int.MAX_VALUE
        override val asuLevel: Int = Int.MAX_VALUE
        override val level: Int = Int.MAX_VALUE

    }
}
