/*
 * Supplies client credentials to listeners and takes update requests; current turns the listener
 * callback into a blocking read.
 */
package com.zalrobex.weplansdk

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

internal interface ResultProvider {
    // Waits up to 4 seconds for the first value delivered to a listener
    val current: ClientCredentials?
        get() {
            var current: ClientCredentials? = null
            val latch = CountDownLatch(1)
            this.addListener { connection ->
                current = connection
                latch.countDown()
            }

            // Blocks the caller; null comes back both on timeout and when the first value
            // delivered is null.
            latch.await(4L, TimeUnit.SECONDS)
            return current
        }
    fun requestUpdate(credentials: ClientCredentials, callback: () -> Unit)
    fun addListener(listener: (ClientCredentials?) -> Unit)
}
