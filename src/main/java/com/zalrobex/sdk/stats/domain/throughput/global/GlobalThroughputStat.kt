/*
 * A throughput stat that also names the package that was in the foreground.
 */
package com.zalrobex.sdk.stats.domain.throughput.global

interface GlobalThroughputStat : ThroughputStat {
    val foregroundPackageName: String
}
