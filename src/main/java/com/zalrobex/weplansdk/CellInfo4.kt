/*
 * Exposes one cell id, and the shared UnknownCellInfo object always answers Long.MAX_VALUE.
 */
package com.zalrobex.weplansdk

interface CellInfo4 {
    val cellId: Long

    object UnknownCellInfo : CellInfo4 {
        override val cellId: Long = Long.MAX_VALUE
    }
}
