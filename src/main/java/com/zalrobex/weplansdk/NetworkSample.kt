package com.zalrobex.weplansdk

/**
 * One resource the page loaded, as its performance entry reports it: the bytes transferred and
 * the encoded body size, the initiator type, and when its request started and its response ended
 * (milliseconds from navigation start, as doubles).
 */
interface NetworkSample {
    val transferSizeBytes: Long

    val encodedBodySizeBytes: Long

    val initiator: String

    val responseEndMillis: Double

    val requestStartMillis: Double
}
