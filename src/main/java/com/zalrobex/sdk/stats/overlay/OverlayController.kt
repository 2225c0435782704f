/*
 * Keeps a duplicate-free list of throughput overlay listeners and broadcasts a global overlay
 * request to each of them in registration order.
 */
package com.zalrobex.sdk.stats.overlay

object OverlayController: ThroughputOverlayController {

    private val overlayListeners = mutableListOf<ThroughputOverlayListener>()

    override fun addThroughputOverlayListener(callback: ThroughputOverlayListener) {
        // Membership uses equals, so an equal listener added twice is kept only once.
        if (!overlayListeners.contains(callback)) {
            overlayListeners.add(callback)
        }
    }

    override fun removeThroughputOverlayListener(callback: ThroughputOverlayListener) {
        if (overlayListeners.contains(callback)) {
            overlayListeners.remove(callback)
        }
    }

    /**
     * With no listeners registered, the request is simply dropped.
     */
    override fun requestGlobalThroughputOverlay() {
        overlayListeners.forEach {
            it.onGlobalThroughputOverlayRequested()
        }
    }
}
