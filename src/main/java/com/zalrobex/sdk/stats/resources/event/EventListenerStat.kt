/*
 * Callback passed to a detector's addListener; onNewEvent receives each event.
 */
package com.zalrobex.sdk.stats.resources.event

interface EventListenerStat<T> {
    fun onNewEvent(event: T)
}
