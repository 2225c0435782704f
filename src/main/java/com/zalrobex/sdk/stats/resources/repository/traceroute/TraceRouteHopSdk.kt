/*
 * A traceroute hop: its number and the probes sent to it.
 */
package com.zalrobex.sdk.stats.resources.repository.traceroute

interface TraceRouteHopSdk {
    val hopNumber: Int
    val probes: List<TraceRouteProbeSdk>
}
