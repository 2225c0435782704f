package com.zalrobex.weplansdk

/**
 * One page load of the web test: the page, the screen size it was laid out at, the timeouts it ran
 * with, its navigation timing with the per-phase deltas, the transfer figures and the error of a
 * failed load (timing and delta are null then).
 */
interface PageAnalysis {
    val url: String
    val width: Int
    val height: Int
    val settings: TimeoutConfig
    val timing: TimelineProvider?
    val delta: PageLoadTimings?
    val throughput: TransferStats
    val error: StatusProvider?
}
