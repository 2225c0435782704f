/*
 * Holds a fixed snapshot of cell registration state, connection status and date, all set at
 * construction and exposed through CellConnectionInfo.
 */
package com.zalrobex.sdk.core.extension

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.CellConnectionInfo
import com.zalrobex.weplansdk.CellConnectionStatus

internal class CurrentCellConnectionInfo(
    override val isRegistered: Boolean?,
    override val cellConnectionStatus: CellConnectionStatus,
    override val date: WeplanDate
) : CellConnectionInfo {

    /**
     * The interface allows null, but this class always returns the non-null constructor value.
     */
    override fun toString(): String {
        return "{isRegistered:$isRegistered, cellConnectionStatus:${cellConnectionStatus.name}, date: $date}"
    }

}
