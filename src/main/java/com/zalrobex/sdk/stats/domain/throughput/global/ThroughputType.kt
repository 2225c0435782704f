/*
 * The direction of a throughput measurement, or Unknown.
 */
package com.zalrobex.sdk.stats.domain.throughput.global

enum class ThroughputType {
    Unknown, Download, Upload
}
