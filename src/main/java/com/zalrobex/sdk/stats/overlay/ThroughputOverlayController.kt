package com.zalrobex.sdk.stats.overlay

/**
 * Lets the host hear when the SDK asks for the global throughput overlay (SdkStats.overlay).
 */
interface ThroughputOverlayController {
    fun addThroughputOverlayListener(callback: ThroughputOverlayListener)
    fun removeThroughputOverlayListener(callback: ThroughputOverlayListener)
    fun requestGlobalThroughputOverlay()
}
