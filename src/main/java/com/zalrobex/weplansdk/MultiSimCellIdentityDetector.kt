/*
 * Watches service-state changes for each SIM subscription and emits an event whenever the
 * registered cell id changes. Each listener made by createListener keeps the last cell identity it
 * saw, so repeated states on the same cell produce nothing. createEvent only yields a placeholder
 * event whose identity is unknown, tied to the given subscription.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils

class MultiSimCellIdentityDetector(
    context: Context,
    extendedSdkAccountEventDetector: EventSource<SubscriptionSet>
): TelephonyListenerManager(
    context,
    extendedSdkAccountEventDetector
) {

    /**
     * Single event kind returned by phoneFlags; the listener below only handles service-state
     * changes.
     */
    private val serviceStates: List<ServiceEventKind> = listOf(ServiceEventKind.ExtendedServiceState)

    override fun getStatusHistory(): DataEventType = DataEventType.MultiSimCellIdentity
    override val phoneFlags: List<ServiceEventKind> get() = serviceStates

    override fun createEvent(sdkSubscription: SimSubscription2): CellSnapshot5 {
        return UnknownCellIdentityEvent(sdkSubscription)
    }

    override fun createListener(
        telephonyRepository: CellEnvironmentProvider,
        currentSdkSimSubscription: SimSubscription2
    ): PhoneStateListener2 {
        return object: PhoneStateListener2 {
            /**
             * Last identity seen by this listener; it is null until the first registered state
             * with an identity, so that first state always dispatches.
             */
            private var cellIdentity: CellIdentity4? = null

            override fun onServiceStateChanged2(serviceState: CellSignalStatus) {
                // Unregistered states are ignored and leave the stored identity untouched.
                if (!serviceState.isRegistered2) {
                    return
                }

                (serviceState.cellIdentity ?: return).also { current ->
                    val currentId = current.cellId
                    val cellIdentityId = cellIdentity?.cellId

                    // Ids 101 then 101 emit one event, while 101 then 202 emit two.
                    if (cellIdentityId == null || currentId != cellIdentityId) {
                        dispatchEvent(CellIdentityEvent(current, currentSdkSimSubscription))
                    }

                    // Stored even when nothing was dispatched, so the next comparison uses the
                    // latest registered cell.
                    cellIdentity = current
                }
            }
        }
    }

    /**
     * Event for a detected cell, dated at construction unless a date is passed in.
     */
    class CellIdentityEvent(private val cellIdentity: CellIdentity4, private val sdkSubscription: SimSubscription2, override val date: WeplanDate = WeplanDateUtils.now()) : CellSnapshot5 {
        override fun getCellIdentity(): CellIdentity4 = cellIdentity
        override val snapshot: SimSubscription2 get() = sdkSubscription
        override fun toString(): String {
            return "Cell Identity [${cellIdentity.type}] ${cellIdentity.nonEncriptedCellId}\n - Rlp: ${sdkSubscription.relationLinePlanId} (${sdkSubscription.carrierName})"
        }
    }

    /**
     * Placeholder event whose identity is always the unknown cell.
     */
    class UnknownCellIdentityEvent(
        private val sdkSubscription: SimSubscription2,
        override val date: WeplanDate = WeplanDateUtils.now()
    ): CellSnapshot5 {
        override fun getCellIdentity(): CellIdentity4 = CellIdentity4.UnknownCellIdentity
        override val snapshot: SimSubscription2 get() = sdkSubscription
    }
}
