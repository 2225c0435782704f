/*
 * Download and upload speeds a TestData carries; either may be null.
 */
package com.zalrobex.speedtest.domain.model

interface Throughput {
    val throughputDownload: Double?
    val throughputUpload: Double?
}
