package com.zalrobex.sdk.stats.resources.event

/**
 * A source of SDK events of one kind; each added listener receives the events that follow.
 */
interface EventDetectorStat<T> {
    fun addListener(listener: EventListenerStat<T>)

    /**
     * The listener hears no more events; a source left without listeners stops. Nothing happens
     * for a listener that was not added.
     */
    fun removeListener(listener: EventListenerStat<T>) {}
}
