/*
 * Turns mobility status changes from the provider's session manager into dispatched events:
 * startMonitoring and stopMonitoring attach and detach one listener, which passes each
 * DetectedActivityType it receives to dispatchEvent.
 */
package com.zalrobex.weplansdk

import android.content.Context

class MobilityTriggerController(private val context: Context): EventSource2<DetectedActivityType>() {

    private val mobilityManager: SessionManager by lazy { InfoProviderHolder.getProvider(context).getSessionManager() }

    override fun getStatusHistory(): DataEventType = DataEventType.Mobility

    override fun startMonitoring() {
        mobilityManager.addListener(mobilityListener)
    }

    override fun stopMonitoring() {
        mobilityManager.removeListener(mobilityListener)
    }

    /**
     * Listener that forwards every mobility status change
     */
    private val mobilityListener = object : SessionObserver {

        override fun onChanged(mobilityStatus: DetectedActivityType) {
            dispatchEvent(mobilityStatus)
        }
    }

    /**
     * Runs during construction, so the lazy manager is resolved and initialised before any start
     * or stop call.
     */
    init {
        mobilityManager.init()
    }
}
