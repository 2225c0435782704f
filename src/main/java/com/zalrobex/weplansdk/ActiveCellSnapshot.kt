package com.zalrobex.weplansdk

/**
 * The cell environment a trigger leaves (UsageSnapshotUpdater.TriggerCellContext): the trigger,
 * the telephony view and the latest/limited cells, as the usage snapshot takes it for its
 * dimensions.
 */
typealias ActiveCellSnapshot = CellEnvironment
