package com.zalrobex.sdk.stats.resources.event

import com.zalrobex.sdk.stats.domain.model.ServiceStateStat
import com.zalrobex.sdk.stats.resources.event.throughput.ThroughputSdk

/**
 * The SDK event sources the host app can listen to. Each has a default that takes listeners and
 * never reports, which SdkResourcesController offers until the SDK's provider is set.
 */
interface SdkEventDetectorProvider {
    val serviceStateEventDetector: EventDetectorStat<MultiSimEventStat<ServiceStateStat>>
        get() = NoEventDetector()

    val passiveThroughputEventDetector: EventDetectorStat<ThroughputSdk>
        get() = NoEventDetector()

    class NoEventDetector<T> : EventDetectorStat<T> {
        override fun addListener(listener: EventListenerStat<T>) {}
    }
}
