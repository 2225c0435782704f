/*
 * Turns multi-SIM subscription events into MultiSimEventStat records. The event source defaults to
 * the multi-SIM detector from the context's provider, and toStat converts each event with its
 * toMultiSimEventStat extension.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.stats.domain.model.ServiceStateStat
import com.zalrobex.sdk.stats.resources.event.MultiSimEventStat

class MultiSimEventHandler(
    context: Context,
    override val eventDetector: EventSource<SubscriptionEventSource> = context.getEventDetectorProvider().getMultiSimEventDetector()
) : EventHandler<SubscriptionEventSource, MultiSimEventStat<ServiceStateStat>>() {

    override fun toStat(sdkEvent: SubscriptionEventSource): MultiSimEventStat<ServiceStateStat> {
        return sdkEvent.toMultiSimEventStat()
    }

}
