package com.zalrobex.weplansdk

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

interface DeviceStatusProvider {
    // Waits up to 3 seconds for the first status delivered to a listener
    val status: DeviceStateSnapshot?
        get() {
            val latch = CountDownLatch(1)
            var status: DeviceStateSnapshot? = null
            this.addListener { asyncDeviceStatus ->
                status = asyncDeviceStatus
                latch.countDown()
            }

            // Blocks the caller for up to 3 seconds. Returns null only on timeout, since listeners
            // never receive null.
            latch.await(3L, TimeUnit.SECONDS)
            return status
        }
    fun addListener(listener: (DeviceStateSnapshot) -> Unit)

    object DeviceStatusHelper {
        /**
         * Waits up to 3 seconds for the provider's first status; on timeout the empty snapshot.
         */
        fun awaitStatus(provider: DeviceStatusProvider): DeviceStateSnapshot {
            val latch = CountDownLatch(1)
            var status: DeviceStateSnapshot? = null
            provider.addListener { asyncDeviceStatus ->
                status = asyncDeviceStatus
                latch.countDown()
            }
            latch.await(3L, TimeUnit.SECONDS)
            return status ?: DeviceStateSnapshot.EmptySnapshot
        }
    }
}
