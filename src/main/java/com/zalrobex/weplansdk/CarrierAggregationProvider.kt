/*
 * Below Android R, starting monitoring registers a PhoneStateCallback that keeps all its defaults
 * with the cell environment for physical channel configuration events. When
 * isGreaterOrEqualThanR() is true, both start and stop return at once.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils

class CarrierAggregationProvider(context: Context) : EventSource2<Any>() {

    /**
     * Looked up on first use, not at construction, so on the early-return path it is never
     * resolved.
     */
    private val manager by lazy {
        InfoProviderHolder.getProvider(context).getCellEnvironment()
    }

    // Callback that keeps every default of PhoneStateCallback
    private val listener by lazy {
        object : PhoneStateCallback {}
    }

    override fun getStatusHistory(): DataEventType =
        DataEventType.CarrierAggregation

    override fun startMonitoring() {
        if (OSVersionUtils.isGreaterOrEqualThanR()) return
        manager.updateCells(listener, listOf(ServiceEventKind.PhysicalChannelConfiguration))
    }

    override fun stopMonitoring() {
        if (OSVersionUtils.isGreaterOrEqualThanR()) return
        manager.updateSignal(listener)
    }

}
