/*
 * Data counts as available only when current event data exists and is active.
 */
package com.zalrobex.weplansdk

interface DataAvailability: EventSource<Resolvable> {
    fun isDataAvailable(): Boolean =
        getCurrentData()?.isActive ?: false
}
