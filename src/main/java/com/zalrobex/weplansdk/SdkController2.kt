package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.gateway.SdkCommunicator

/**
 * Controls the SDK service that DataServiceManager binds, starts and stops.
 */
interface SdkController2 : SdkCommunicator {
    fun refresh()
    fun restart()
    fun start()
    fun stop()
    fun isRunning(): Boolean
}
