package com.zalrobex.sdk.stats.resources.repository.ping

import com.zalrobex.sdk.stats.resources.repository.ModeSdk

interface PingRepositorySdk {
    /**
     * Pings the host, count and packet settings the SDK's remote ping settings name.
     */
    fun doPingTest(testId: String, mode: ModeSdk, callback: PingListenerSdk)

    /**
     * Pings url count times, ratio seconds apart, with packets of size bytes, over IPv6 when
     * ipVersion is true; publish sends the result to the SDK's storage.
     */
    fun doPingTest(
        testId: String,
        mode: ModeSdk,
        callback: PingListenerSdk,
        url: String,
        count: Int,
        ratio: Double,
        size: Int,
        publish: Boolean,
        ipVersion: Boolean
    )
}
