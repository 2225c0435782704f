package com.zalrobex.sdk.stats.overlay

import com.zalrobex.sdk.stats.SdkStats
import org.junit.Assert.assertEquals
import org.junit.Test

/** A request for the throughput overlay reaches each host listener once, and none after it is removed. */
class OverlayControllerTest {
    @Test
    fun aRequestReachesEachHostListenerOnce() {
        var requests = 0
        val listener = object : ThroughputOverlayListener {
            override fun onGlobalThroughputOverlayRequested() { requests++ }
        }
        SdkStats.overlay.addThroughputOverlayListener(listener)
        SdkStats.overlay.addThroughputOverlayListener(listener)

        SdkStats.overlay.requestGlobalThroughputOverlay()
        assertEquals(1, requests)

        SdkStats.overlay.removeThroughputOverlayListener(listener)
        SdkStats.overlay.requestGlobalThroughputOverlay()
        assertEquals(1, requests)
    }
}
