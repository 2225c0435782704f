package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.kpi.traceroute.model.TraceRouteError
import com.zalrobex.sdk.core.domain.controller.kpi.traceroute.model.TraceRouteResult
import com.zalrobex.sdk.core.domain.controller.kpi.traceroute.settings.TraceRouteParams

/**
 * Adds traceroute specifics to a host test result. Destination and params are always present,
 * while result and error may each be null.
 */
interface TraceRouteData: HostTestResult {

    val result: TraceRouteResult?
    val destination: String
    val params: TraceRouteParams
    val error: TraceRouteError?
}
