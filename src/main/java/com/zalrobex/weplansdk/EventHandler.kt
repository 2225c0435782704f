package com.zalrobex.weplansdk

import com.zalrobex.sdk.stats.resources.event.EventDetectorStat
import com.zalrobex.sdk.stats.resources.event.EventListenerStat

/**
 * Offers an SDK event source to the host app: each event of eventDetector reaches the host's
 * listener converted by toStat.
 */
abstract class EventHandler<SDK_EVENT, STAT> : EventDetectorStat<STAT> {

    abstract val eventDetector: EventSource<SDK_EVENT>

    abstract fun toStat(sdkEvent: SDK_EVENT): STAT

    // What each host listener was attached to eventDetector as
    private val attached = HashMap<EventListenerStat<STAT>, NamedEventListener<SDK_EVENT>>()

    override fun addListener(listener: EventListenerStat<STAT>) {
        attached[listener] = eventDetector.addListener { listener.onNewEvent(toStat(it)) }
    }

    override fun removeListener(listener: EventListenerStat<STAT>) {
        attached.remove(listener)?.let { eventDetector.removeListener(it) }
    }
}
