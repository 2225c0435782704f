/*
 * Combines three interfaces and narrows cellEnvironment to the CellSnapshot2 type.
 */
package com.zalrobex.weplansdk

interface CellEnvironmentReader: AppUsageStats, TriggerSnapshot, CellEnvironment {
    override val cellEnvironment: CellSnapshot2
}
