/*
 * Cell snapshot contract adding a limited environment and latest-coverage flag.
 */
package com.zalrobex.weplansdk

interface CellEnvironment : TriggerSnapshot {

    val limitedCellEnvironment: CellSnapshot2?

    val isLatestCoverageOnCell: Boolean
}
