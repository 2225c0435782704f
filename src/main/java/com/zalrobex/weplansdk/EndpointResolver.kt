/*
 * Turns the callback-based resolveAsync, which implementers supply, into the blocking resolve.
 * resolve waits on a one-count latch and returns whatever host and links the host callback
 * captured. If the done callback fires first, it returns an empty host and an empty link list.
 */
package com.zalrobex.weplansdk

import java.util.concurrent.CountDownLatch

interface EndpointResolver {

    // Blocks until the asynchronous resolution reports a result or finishes
    @Throws(InterruptedException::class)
    fun resolve(endpointProvider: String, region: String, fixedPort: Int): HostLinksProvider {
        // A count of one means the first callback to fire releases await, whichever it is.
        val latch = CountDownLatch(1)
        var resolvedHost = ""
        val resolvedLinks = mutableListOf<String>()
        resolveAsync(endpointProvider, region, fixedPort, {
            latch.countDown()
        }, { result ->
            resolvedHost = result.host
            resolvedLinks.addAll(result.links)
            latch.countDown()
        })
        latch.await()
        return object : HostLinksProvider {
            override fun getHost(): String = resolvedHost
            override fun getLinks(): List<String> = resolvedLinks
        }
    }

    fun resolveAsync(endpoint: String,
            prefix: String,
            fixedPort: Int,
            doneCallback: () -> Unit,
            hostCallback: (HostLinksProvider) -> Unit)
}
