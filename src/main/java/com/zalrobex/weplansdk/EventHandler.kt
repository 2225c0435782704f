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

    override fun addListener(listener: EventListenerStat<STAT>) {
        eventDetector.addListener { listener.onNewEvent(toStat(it)) }
    }
}
