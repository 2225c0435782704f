// Stand-in for traceroute-for-android's TraceRouteCallback (com.wandroid.traceroute, not served here): hears each
// chunk of traceroute output, then the end (success with the whole output, or failure with its code).
package com.wandroid.traceroute

interface TraceRouteCallback {
    fun onSuccess(traceRouteResult: TraceRouteResult)
    fun onUpdate(text: String)
    fun onFailed(code: Int, reason: String)
}
