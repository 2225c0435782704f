/*
 * Turns mobility changes from an observer registry into events, dispatching only when the detected
 * activity differs from the last one. startMonitoring first emits the current value (UNKNOWN
 * before any change) and then subscribes. stopMonitoring unsubscribes but keeps the last value, so
 * a restart emits it again.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.logger.Logger

internal class MobilityMonitor(private val inferredMobilityDetector: ObserverRegistry) : EventSource2<DetectedActivityType>() {

    private var mobility: DetectedActivityType = DetectedActivityType.UNKNOWN


    private val stateListener: StateListener = object : StateListener {
        override fun onStateChanged(inferredMobility: DetectedActivityType) {
            updateMobility(inferredMobility)
        }
    }

    private fun updateMobility(e: DetectedActivityType) {
        // Repeated reports of the same activity are dropped, so listeners see only transitions.
        if (e != mobility) {
            mobility = e
            dispatchEvent(mobility)
        }
    }

    override fun getStatusHistory(): DataEventType {
        return DataEventType.Mobility
    }

    override fun startMonitoring() {
        Logger.info("Starting ${this::class.java.simpleName}")
        dispatchEvent(mobility)
        inferredMobilityDetector.addMobilityListener(stateListener)
    }

    override fun stopMonitoring() {
        Logger.info("Stopping ${this::class.java.simpleName}")
        inferredMobilityDetector.removeMobilityListener(stateListener)
    }


}
