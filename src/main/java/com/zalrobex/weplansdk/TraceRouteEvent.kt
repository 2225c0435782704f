/*
 * Models a trace-route test as a KPI snapshot and derives its generated-bytes estimate through
 * TraceRouteHelper.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.kpi.traceroute.model.TraceRouteAnalysis
import com.zalrobex.sdk.core.domain.controller.kpi.traceroute.model.TraceRouteError
import com.zalrobex.sdk.core.domain.controller.kpi.traceroute.model.TraceRouteResult
import com.zalrobex.sdk.core.domain.controller.kpi.traceroute.settings.TraceRouteParams

interface TraceRouteEvent: TriggerSnapshot, HostTestResult, KpiSnapshot {

    val destination: String
    val params: TraceRouteParams
    val result: TraceRouteResult?
    val analysis: TraceRouteAnalysis?
    val error: TraceRouteError?

    /**
     * The bytes the probes sent (TraceRouteHelper.getTotalBytes).
     */
    override val genBytesUsedEstimated: Long
        get() = TraceRouteHelper.getTotalBytes(this)

    object TraceRouteHelper {
        // Computes hop count × probes × timeout; for example, 10 hops, 3 probes and a timeout of 5
        // give 150. It returns 0 when there is no result, no hops list or an empty one.
        fun getTotalBytes(traceRouteEvent: TraceRouteEvent): Long {
            traceRouteEvent.result?.hops?.let {
                return it.size.toLong() * traceRouteEvent.params.probes * traceRouteEvent.params.timeout
            }
            return 0
        }
    }
}
