package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell

interface CellEnvironmentReader: AppUsageStats, TriggerSnapshot, CellEnvironment {
    /**
     * Takes the TriggerSnapshot implementation of getCell.
     */
    override fun getCell(): Cell = super<TriggerSnapshot>.getCell()
    override fun getCellEnvironment(): CellSnapshot2
}
