/*
 * Models mobility states that each react to incoming events and call the listener's onDetected
 * when an event suggests the state no longer holds. The in-vehicle state reacts to location,
 * connection and battery events, and the still state reacts to cell, location and connection
 * events. Each state captures its baseline data once at construction from EventDataProvider
 * detectors, then compares later events against it.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable
import com.zalrobex.sdk.core.extension.getDistance

sealed class MobilityState(val state: DetectedActivityType) {

    interface MobilityStateListener {
        fun onDetected()
    }

    /**
     * Events of any type are accepted, and types a state does not handle yield no callback.
     */
    abstract fun onEvent(event: Any, callback: MobilityStateListener)

    object UnknownMobilityState: MobilityState(DetectedActivityType.UNKNOWN) {
        override fun onEvent(event: Any, callback: MobilityStateListener) {
        }
    }
    
    class InVehicleMobilityState(eventDetectorProvider: EventDataProvider): 
            MobilityState(DetectedActivityType.IN_VEHICLE) {

        /**
         * Baseline location read once from the location detector, and null when its current data
         * is not a LocationEvent.
         */
        private var lastLocation = eventDetectorProvider.getLocationEventDetector().getCurrentData()
                .let { it as? LocationEvent }
                ?.location

        
        override fun onEvent(event: Any, callback: MobilityStateListener) {
            val result = when(event) {
                is LocationReadable -> {
                    // Speed is measured against the previous location before lastLocation is
                    // replaced, so each location event is compared with the one before it.
                    val isSlow = event.isSlowMoving()
                    lastLocation = event
                    isSlow
                }
                is ConnectionType3 -> {
                    // Fires when the connection event reports isWifi.
                    event.isWifi
                }
                is BatteryInfo -> {
                    // Fires while the battery reports charging.
                    event.isCharging()
                }
                else -> false
            }

            if (result) {
                callback.onDetected()
            }
        }

        private fun LocationReadable.isSlowMoving(): Boolean {
            // With no earlier location the fix is compared with itself, and the result is tested
            // against the 5.8 threshold.
            val previousLocation = this.speedFrom(lastLocation ?: this) < 5.8
            return previousLocation
        }

    }
    
    class StillMobilityState(eventDetectorProvider: EventDataProvider,
                             mobilityIntervalSettings: SettingsContract): 
            MobilityState(DetectedActivityType.STILL) {

        /**
         * Cell snapshots keyed by relationLinePlanId, taken once at construction. associateBy
         * keeps the last snapshot for a duplicate plan id, and a missing or non-matching source
         * gives an empty map.
         */
        private var cellsByPlan = eventDetectorProvider.getCellEventDetector().getCurrentData()
                .let { it as? SubscriptionEventSource }
                ?.getEvents()
                ?.associateBy { it.snapshot.relationLinePlanId }
                .orEmpty()

        private val detector = eventDetectorProvider.getConnectionEventDetector()
        private val settings = mobilityIntervalSettings

        private val lastLocation = eventDetectorProvider.getLocationEventDetector().getCurrentData()
                .let { it as? LocationEvent }
                ?.location


        private fun CellSnapshot5.isCellChanged(): Boolean {
            // A null identity is replaced by UnknownCellIdentity, so its cellId is still compared.
            val currentCell = this.cellIdentity ?: CellIdentity4.UnknownCellIdentity
            val oldCell = (cellsByPlan[this.snapshot.relationLinePlanId] as CellSnapshot5?)?.cellIdentity
            // With no stored snapshot for the plan, the old id reads as null, so the cell counts
            // as changed unless the current id is also null.
            return oldCell?.cellId != currentCell.cellId
        }

        private fun LocationReadable.isMovedFarEnough(): Boolean {
            // With no baseline location, any location counts as moved far enough.
            val previousLocation = (lastLocation ?: return true)
            return previousLocation.getDistance(this) > settings.limit
        }

        private fun isInCall(): Boolean {
            // False when the detector holds no ConnectionType3.
            val isOnCall = detector.getCurrentData()?.isWifi ?: false
            return isOnCall
        }
        
        override fun onEvent(event: Any, callback: MobilityStateListener) {
            val result = when(event) {
                is CellSnapshot5 -> {
                    when {
                        // While isInCall holds, cell changes never fire.
                        isInCall() -> false
                        else -> event.isCellChanged()
                    }
                }
                is LocationReadable -> {
                    event.isMovedFarEnough()
                }
                is ConnectionType3 -> {
                    // Fires when the connection event does not report isWifi.
                    event.isWifi.not()
                }
                else -> false
            }

            if (result) {
                callback.onDetected()
            }
        }
    }

}
