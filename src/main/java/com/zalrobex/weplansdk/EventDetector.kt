package com.zalrobex.weplansdk

/**
 * The KPI events (Event) under the qualified name the cell collector gives its KPI by:
 * EventDetector.Event.CellDataEvent.instance is Event.CellDataEvent.
 */
interface EventDetector {
    object Event {
        val CellDataEvent: com.zalrobex.weplansdk.Event.CellDataEvent = com.zalrobex.weplansdk.Event.CellDataEvent
    }
}

/**
 * The KPI event object itself, in the instance form callers name it by.
 */
val Event.CellDataEvent.instance: Event.CellDataEvent get() = this
