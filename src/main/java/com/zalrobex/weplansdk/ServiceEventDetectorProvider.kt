package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.stats.resources.event.EventDetectorStat
import com.zalrobex.sdk.stats.resources.event.SdkEventDetectorProvider

class ServiceEventDetectorProvider(
    context: Context
): SdkEventDetectorProvider {

    /**
     * Each detector is built on first access and then reused, so repeated getter calls return the
     * same instance; Kotlin's default lazy synchronizes creation.
     */
    private val serviceStateLazy = lazy { MultiSimEventHandler(context) }
    private val passiveThroughputLazy = lazy { ThroughputSdkFactory(context) }

    private fun loadServiceStateDetector(): EventDetectorStat = serviceStateLazy.value
    private fun loadPassiveThroughputDetector(): EventDetectorStat = passiveThroughputLazy.value

    override val passiveThroughputEventDetector: EventDetectorStat
        get() = loadPassiveThroughputDetector()

    override val serviceStateEventDetector: EventDetectorStat
        get() = loadServiceStateDetector()
}
