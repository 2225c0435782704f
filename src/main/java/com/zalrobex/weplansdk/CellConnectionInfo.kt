/*
 * Describes a cell connection reading and provides a placeholder for when no reading is known.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

interface CellConnectionInfo {
    val date: WeplanDate
    val isRegistered: Boolean?
    val cellConnectionStatus: CellConnectionStatus
    /**
     * Derived from the status alone, so any implementation that reports Unknown counts as unknown,
     * including UnknownCellConnectionInfo.
     */
    val isUnknown: Boolean
        get() = cellConnectionStatus == CellConnectionStatus.Unknown

    object UnknownCellConnectionInfo : CellConnectionInfo {
        /**
         * A new WeplanDate(0) is built on each read.
         */
        override val date: WeplanDate
            get() = WeplanDate(0)
        override val isRegistered: Boolean? = null
        override val cellConnectionStatus: CellConnectionStatus = CellConnectionStatus.Unknown
    }
}
