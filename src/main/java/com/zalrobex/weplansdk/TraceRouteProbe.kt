/*
 * A traceroute hop: successful when it holds a ping result, printed as name, IP and round-trip
 * time, or "*" when there is none. Timeout never holds a result.
 */
package com.zalrobex.weplansdk

interface TraceRouteProbe {

    val result: PingResult?

    fun isSuccessful(): Boolean {
        return result != null
    }

    fun toDebugString(): String {
        val result = result
        return if (result != null) {
            "${result.name} (${result.ip}) ${result.rtt} ms"
        } else {
            "*"
        }
    }

    object Timeout : TraceRouteProbe {
        override val result: PingResult? = null
        override fun isSuccessful(): Boolean = false
    }

}
