package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.data.cell.model.neighbour.NeighbourCell

interface CellSnapshot : TriggerSnapshot {
    val volteAvailable: Boolean
    val voWifiAvailable: Boolean
    val neighbouringCells: List<NeighbourCell>

    /**
     * This is an empty snapshot. Trigger data comes from UnknownTriggerSnapshot, with no VoLTE, no
     * VoWiFi and no neighbouring cells.
     */
    object DelegatingCellSnapshot: CellSnapshot, TriggerSnapshot by TriggerSnapshot.UnknownTriggerSnapshot {
        override val volteAvailable: Boolean = false
        override val voWifiAvailable: Boolean = false
        override val neighbouringCells: List<NeighbourCell> = emptyList()
    }

}
