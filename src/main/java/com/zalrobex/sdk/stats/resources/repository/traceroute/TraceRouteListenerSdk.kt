package com.zalrobex.sdk.stats.resources.repository.traceroute

/**
 * Progress of a traceroute: start, one call per hop found, then the result or an error.
 */
interface TraceRouteListenerSdk {
    fun onStart(destinationIp: String)
    fun onHopDetected(hop: TraceRouteHopSdk)
    fun onEnd(result: TraceRouteResultSdk)
    fun onError(errorCode: Int, reason: String)
}
