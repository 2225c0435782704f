package com.zalrobex.weplansdk

import com.zalrobex.sdk.stats.resources.event.EventDetectorStat
import com.zalrobex.sdk.stats.resources.event.EventListenerStat

/**
 * Offers an SDK event source to the host app: each event of getEventDetector reaches the host's
 * listener converted by toThroughputSdk.
 */
abstract class SdkEventMapper<SDK_EVENT, STAT> : EventDetectorStat<STAT> {

    abstract fun getEventDetector(): EventSource<SDK_EVENT>

    abstract fun toThroughputSdk(sdkEvent: SDK_EVENT): STAT

    override fun addListener(listener: EventListenerStat<STAT>) {
        getEventDetector().addListener { listener.onNewEvent(toThroughputSdk(it)) }
    }
}
