package com.zalrobex.sdk.stats.overlay

interface ThroughputOverlayController {
    fun addThroughputOverlayListener(callback: ThroughputOverlayListener)
    fun removeThroughputOverlayListener(callback: ThroughputOverlayListener)
    fun requestGlobalThroughputOverlay()
}
