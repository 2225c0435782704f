/*
 * Reports service-state changes for each SIM subscription on top of TelephonyListenerManager. For
 * each subscription, createListener returns a PhoneStateListener2 whose service-state callback
 * pairs the incoming CellSignalStatus with that subscription and hands the resulting
 * SubscriptionServiceStateSnapshot to updateStatus. createEvent supplies an
 * UnknownServiceStateSnapshot for a subscription, with every field fixed to an unknown or
 * unavailable value. phoneFlags asks only for ExtendedServiceState events.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.utils.logger.Logger

/**
 * Detects detailed service state changes for every SIM subscription.
 */
class MultiSimDetailedServiceStateDetector(
    context: Context,
    extendedSdkAccountEventDetector: EventSource<SubscriptionSet>
) : TelephonyListenerManager(context, extendedSdkAccountEventDetector) {
    /**
     * A getter, so each read returns MultiSimDetailedServiceState; getStatusHistory reports the
     * same value.
     */
    val eventType: DataEventType
        get() = DataEventType.MultiSimDetailedServiceState

    override fun getStatusHistory(): DataEventType = eventType

    /**
     * Held in a field so phoneFlags returns the same one-element list on every read.
     */
    private val requiredEventStates = listOf(ServiceEventKind.ExtendedServiceState)

    override val phoneFlags: List<ServiceEventKind>
        get() = requiredEventStates

    override fun createListener(
        telephonyRepository: CellEnvironmentProvider,
        currentSdkSimSubscription: SimSubscription2
    ): PhoneStateListener2 {
        return object : PhoneStateListener2 {

            /**
             * Each call builds a new snapshot bound to the subscription captured when this
             * listener was created, so states from different SIMs stay apart.
             */
            override fun onServiceStateChanged2(serviceState: CellSignalStatus) {
                Logger.info("New ServiceState event from DetailedServiceStateSdkSimSnapshotEventDetector")
                updateStatus(SubscriptionServiceStateSnapshot(currentSdkSimSubscription, serviceState))
            }
        }
    }

    /**
     * Builds the placeholder event for a subscription that carries no real service state.
     */
    override fun createEvent(sdkSubscription: SimSubscription2): ConnectionDelegates {
        return UnknownServiceStateSnapshot(sdkSubscription)
    }

    class UnknownServiceStateSnapshot(
        private val sdkSubscription: SimSubscription2
    ) : ConnectionDelegates {

        /**
         * Stamped once when the object is built, not each time it is read.
         */
        override val date: WeplanDate = WeplanDateUtils.now()

        override val coverageStatus: RoamingType = RoamingType.Unknown

        override val connectionStatus: RoamingType = RoamingType.Unknown

        override val voiceCoverageState: CoverageStatus = CoverageStatus.COVERAGE_SIM_UNAVAILABLE

        override val dataCoverageState: CoverageStatus = CoverageStatus.COVERAGE_SIM_UNAVAILABLE

        override val dataRadioTechnology: RadioTechnology = RadioTechnology.RIL_RADIO_TECHNOLOGY_UNKNOWN

        override val voiceRadioTechnology: RadioTechnology = RadioTechnology.RIL_RADIO_TECHNOLOGY_UNKNOWN

        /**
         * -1 stands for no known channel.
         */
        override val channel: Int = -1

        override val carrierType: FrequencyRange = FrequencyRange.Unknown

        override val cellType: DuplexMode = DuplexMode.Unknown

        override val cells: List<CellIdentityInfo2> = listOf()

        override val neighbourCells: List<Any> = listOf()

        override val isRegistered2: Boolean = false

        override val isRegistered: Boolean = false

        /**
         * Set to true while both registration flags are false, so consumers can tell this
         * placeholder apart from a real state.
         */
        override val isUnknown: Boolean = true

        override val serviceState: StateFlags = StateFlags.UnknownStateFlags

        override val primaryCell: CellIdentityInfo2? = null

        override val cellIdentity: CellIdentity4? = null

        override val nrState: RestrictionState = RestrictionState.None

        override val dataCoverage: CoverageType2 = CoverageType2.COVERAGE_SIM_UNAVAILABLE

        override val voiceCoverage: CoverageType2 = CoverageType2.COVERAGE_SIM_UNAVAILABLE

        override val snapshot: SimSubscription2 get() = sdkSubscription

        override fun toString(): String {
            // Formats through CellInfoFormatter together with the owning subscription.
            return CellInfoFormatter.format(this, sdkSubscription)
        }
    }

    /**
     * Every CellSignalStatus member is forwarded to the wrapped state through Kotlin delegation;
     * only date, snapshot and toString are its own, and date is taken when the callback builds it.
     */
    class SubscriptionServiceStateSnapshot(
        private val sdkSubscription: SimSubscription2,
        private val extendedServiceState: CellSignalStatus
    ) : ConnectionDelegates, CellSignalStatus by extendedServiceState {

        override val date: WeplanDate = WeplanDateUtils.now()

        override fun toString(): String {
            return CellInfoFormatter.format(this, sdkSubscription)
        }

        override val snapshot: SimSubscription2 get() = sdkSubscription
    }
}
