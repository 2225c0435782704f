/*
 * Provides the SDK's service-state detector and its passive-throughput detector. Each is created
 * from the context the first time its property is read, and that same instance is returned on
 * every later read. A detector that is never asked for is never constructed.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.stats.domain.model.ServiceStateStat
import com.zalrobex.sdk.stats.resources.event.EventDetectorStat
import com.zalrobex.sdk.stats.resources.event.MultiSimEventStat
import com.zalrobex.sdk.stats.resources.event.SdkEventDetectorProvider
import com.zalrobex.sdk.stats.resources.event.throughput.ThroughputSdk

class ServiceEventDetectorProvider(
    context: Context
): SdkEventDetectorProvider {

    /**
     * Both lazy blocks capture the constructor's context, because it is not stored as a field.
     */
    private val serviceStateLazy = lazy { MultiSimEventHandler(context) }
    private val passiveThroughputLazy = lazy { ThroughputSdkFactory(context) }

    private fun loadServiceStateDetector(): EventDetectorStat<MultiSimEventStat<ServiceStateStat>> = serviceStateLazy.value
    private fun loadPassiveThroughputDetector(): EventDetectorStat<ThroughputSdk> = passiveThroughputLazy.value

    override val passiveThroughputEventDetector: EventDetectorStat<ThroughputSdk>
        get() = loadPassiveThroughputDetector()

    override val serviceStateEventDetector: EventDetectorStat<MultiSimEventStat<ServiceStateStat>>
        get() = loadServiceStateDetector()
}
