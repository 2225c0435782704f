package com.zalrobex.weplansdk

/**
 * Status line and headers of one HTTP response read from a raw stream by parseResponse; headerSize
 * counts the bytes they took.
 */
interface HttpResponse {
    val responseCode: Int
    val headerSize: Int
    val headers: List<HeaderEntry>
    val message: String
}
