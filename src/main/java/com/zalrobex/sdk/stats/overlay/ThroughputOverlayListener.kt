/*
 * Called when the SDK requests the global throughput overlay.
 */
package com.zalrobex.sdk.stats.overlay

interface ThroughputOverlayListener {
    fun onGlobalThroughputOverlayRequested()
}
