package com.zalrobex.weplansdk

/**
 * The dimensions a usage delta is combined with: the trigger and telephony/cell view of the
 * snapshot the delta starts from.
 */
typealias SnapshotDimensions = CellEnvironment
