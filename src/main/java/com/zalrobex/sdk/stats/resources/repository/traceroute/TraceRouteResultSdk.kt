/*
 * Final traceroute result: a destination that may be unresolved, and its hops.
 */
package com.zalrobex.sdk.stats.resources.repository.traceroute

interface TraceRouteResultSdk {
    val destinationIp: String?
    val destinationName: String?
    val hops: List<TraceRouteHopSdk>
}
