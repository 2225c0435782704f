/*
 * Declares callbacks for trace route start, hops, results and errors, plus a listener that ignores
 * them all.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.kpi.traceroute.model.TraceRouteResult

interface TraceRouteListener {

    fun onTraceRouteResult(result: TraceRouteResult)
    fun onHop(hop: TraceRouteHop)
    fun onError(code: Int, reason: String)
    fun onSdkError()
    fun onStart()

    /**
     * Stands in where no listener is supplied, so callers can invoke callbacks without a null
     * check.
     */
    object EmptyTraceRouteListener : TraceRouteListener {
        override fun onTraceRouteResult(result: TraceRouteResult) = Unit
        override fun onHop(hop: TraceRouteHop) = Unit
        override fun onError(code: Int, reason: String) = Unit
        override fun onSdkError() = Unit
        override fun onStart() = Unit
    }
}
