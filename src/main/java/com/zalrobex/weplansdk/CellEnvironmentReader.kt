package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell

interface CellEnvironmentReader: AppUsageStats, TriggerSnapshot, CellEnvironment {
    /**
     * Takes the TriggerSnapshot implementation of cellSdk.
     */
    override val cellSdk: Cell? get() = super<TriggerSnapshot>.cellSdk
    override val cellEnvironment: CellSnapshot2
}
