package com.zalrobex.sdk.stats.resources.repository.traceroute

/**
 * One probe of a hop; all null when the probe got no answer.
 */
interface TraceRouteProbeSdk {
    val ip: String?
    val name: String?
    val rtt: Double?
}
