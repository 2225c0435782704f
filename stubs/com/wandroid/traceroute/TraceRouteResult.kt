// Stand-in for traceroute-for-android's TraceRouteResult (com.wandroid.traceroute, not served here): the exit code of
// a traceroute run and its whole output (or the failure message).
package com.wandroid.traceroute

class TraceRouteResult(var code: Int, var message: String) {
    companion object {
        fun instance(): TraceRouteResult = TraceRouteResult(0, "")
    }
}
