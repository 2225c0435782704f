package com.zalrobex.sdk.stats.resources.repository.ping

/**
 * Progress of a ping test: start, one update per response, then either the end summary or an error.
 */
interface PingListenerSdk {
    fun onStart(url: String, size: Int, count: Int, ratio: Double)
    fun onPingUpdate(ttl: Int, url: String?, ip: String?, size: Int, statusCode: Int, time: Double)
    fun onPingEnd(url: String, latency: Double, jitter: Double, packetLoss: Double)
    fun onError(url: String)
}
