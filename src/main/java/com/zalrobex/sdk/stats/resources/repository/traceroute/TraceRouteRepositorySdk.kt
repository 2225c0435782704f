package com.zalrobex.sdk.stats.resources.repository.traceroute

import com.zalrobex.sdk.stats.resources.repository.ModeSdk

interface TraceRouteRepositorySdk {
    /**
     * Traces the route to destination, or to the one the SDK's remote settings name when it is
     * null.
     */
    fun doTraceRoute(testId: String, destination: String?, mode: ModeSdk, listener: TraceRouteListenerSdk)

    fun isRunning(): Boolean
}
