/*
 * Tracks SIM and network identity for each subscription and reports it as the multi-SIM connection
 * status event, on top of TelephonyListenerManager. createListener builds a
 * ServiceStateStatusListener for one subscription. On each service-state callback it reads the
 * current telephony info, wraps it as a status, and passes it to the detector's updateStatus only
 * when it differs from the last status it sent. createEvent gives a subscription a placeholder
 * status whose network fields all come from SimNetworkInfo.UnknownSimNetwork. Each listener keeps
 * its own last status and last non-empty network country ISO; the detector it reports to is the
 * only thing listeners share.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils

class MultiSimConnectionStatusDetector(
    private val context: Context,
    extendedSdkAccountEventDetector: EventSource<SubscriptionSet>
) : TelephonyListenerManager(context, extendedSdkAccountEventDetector) {

    /**
     * The single event kind returned from phoneFlags; the listener below reacts to it through
     * onServiceStateChanged2.
     */
    private val serviceStates: List<ServiceEventKind> = listOf(
        ServiceEventKind.ExtendedServiceState
    )

    override val phoneFlags: List<ServiceEventKind> get() = serviceStates

    /**
     * Tags every status from this detector as the MultiSimConnectionStatus data event.
     */
    override fun getStatusHistory() = DataEventType.MultiSimConnectionStatus

    override fun createListener(
        telephonyRepository: CellEnvironmentProvider,
        currentSdkSimSubscription: SimSubscription2
    ): PhoneStateListener2 {
        // The listener gets the detector itself so it can push statuses back through emitStatus.
        return ServiceStateStatusListener(telephonyRepository, currentSdkSimSubscription, this)
    }

    override fun createEvent(sdkSubscription: SimSubscription2): LocationTrafficSource {
        // Status for a subscription that reports unknown network data, stamped with its creation
        // time.
        return UnknownSubscriptionSimConnectionStatus(sdkSubscription)
    }

    /**
     * One instance per subscription; it holds its own comparison state, so statuses from different
     * subscriptions never suppress each other.
     */
    class ServiceStateStatusListener(
        private val cellEnvironmentProvider: CellEnvironmentProvider,
        private val simSubscription: SimSubscription2,
        private val detector: MultiSimConnectionStatusDetector
    ) : PhoneStateListener2 {
        /**
         * Starts as UnknownSimNetwork, so the first callback whose compared fields differ from the
         * unknown values is emitted.
         */
        private var lastStatus: SimNetworkInfo = SimNetworkInfo.UnknownSimNetwork
        /**
         * Holds the last non-empty networkCountryIso read from telephony info; createStatus passes
         * it on as the default carrierName.
         */
        private var lastCellId = ""

        override fun onServiceStateChanged2(serviceState: CellSignalStatus) {
            val telephonyIdentity = cellEnvironmentProvider.getTelephonyInfo()
            // Keep the last non-empty value so later statuses still carry it
            if (telephonyIdentity.networkCountryIso.isNotEmpty()) {
                this.lastCellId = telephonyIdentity.networkCountryIso
            }
            // carrierName takes its default, lastCellId; the subscription's connection type is
            // used, falling back to NetworkPreference.Unknown when it is null.
            val connectionStatus =
                createStatus(telephonyIdentity, networkType = simSubscription.connectionType ?: NetworkPreference.Unknown)
            // Compared field by field because every callback builds a new status object; two
            // callbacks with equal operators, ISOs, cell type and network type emit once, even if
            // cellId or signal differ.
            if (!isSameStatus(this.lastStatus, connectionStatus)) {
                this.lastStatus = connectionStatus
                // The snapshot pairs the status with this subscription and takes the current time
                // as its date.
                emitStatus(this.detector, SimConnectionStatusSnapshot(connectionStatus, simSubscription))
            }
        }

        private fun createStatus(
            telephonyIdentity: TelephonyIdentity,
            carrierName: String = this.lastCellId,
            networkType: NetworkPreference
        ): SimNetworkInfo {
            return CellSimConnectionStatus(telephonyIdentity, carrierName, networkType)
        }

        /**
         * carrierName, networkName, cellId, locationAreaCode, carrierId and signalStrength2 are
         * not compared, so a change confined to those never leads to an emit.
         */
        private fun isSameStatus(previous: SimNetworkInfo, current: SimNetworkInfo): Boolean =
            previous.cellType == current.cellType &&
                    previous.networkOperator == current.networkOperator &&
                    previous.networkOperatorName == current.networkOperatorName &&
                    previous.networkCountryIso == current.networkCountryIso &&
                    previous.simOperator == current.simOperator &&
                    previous.simOperatorName == current.simOperatorName &&
                    previous.simCountryIso == current.simCountryIso &&
                    previous.networkType == current.networkType

        /**
         * Every TelephonyIdentity member is forwarded to the captured identity; only carrierName
         * and networkType are supplied separately and take precedence.
         */
        class CellSimConnectionStatus(
            private val telephonyIdentity: TelephonyIdentity,
            override val carrierName: String,
            override val networkType: NetworkPreference
        ) : SimNetworkInfo,
            TelephonyIdentity by telephonyIdentity
    }

    /**
     * Timestamped status whose network fields are all forwarded to UnknownSimNetwork; date
     * defaults to the moment of construction.
     */
    class UnknownSubscriptionSimConnectionStatus(
        private val sdkSubscription: SimSubscription2,
        override val date: WeplanDate = WeplanDateUtils.now()
    ) : LocationTrafficSource,
        SimNetworkInfo,
        Timestamped {
        private val unknownStatus: SimNetworkInfo =
            SimNetworkInfo.UnknownSimNetwork

        override val snapshot: SimSubscription2
            get() = sdkSubscription

        override val key: String
            get() = unknownStatus.key

        override val networkType: NetworkPreference
            get() = unknownStatus.networkType

        override val networkOperator: String
            get() = unknownStatus.networkOperator

        override val networkOperatorName: String
            get() = unknownStatus.networkOperatorName

        override val simOperator: String
            get() = unknownStatus.simOperator

        override val simOperatorName: String
            get() = unknownStatus.simOperatorName

        override val simCountryIso: String
            get() = unknownStatus.simCountryIso

        override val carrierName: String
            get() = unknownStatus.carrierName

        override val networkCountryIso: String
            get() = unknownStatus.networkCountryIso

        override val networkName: String
            get() = unknownStatus.networkName

        override fun toJsonString(): String {
            return unknownStatus.toJsonString()
        }

        override val cellType: SubscriptionType
            get() = unknownStatus.cellType

        override val cellId: Int?
            get() = unknownStatus.cellId

        override val carrierId: Int?
            get() = unknownStatus.carrierId

        override val locationAreaCode: Int?
            get() = unknownStatus.locationAreaCode

        override val signalStrength2: Int?
            get() = unknownStatus.signalStrength2

        override fun isUnknown(): Boolean = unknownStatus.isUnknown()

        /**
         * Prints the subscription's debug string and networkName, which here comes from
         * UnknownSimNetwork.
         */
        override fun toString(): String {
            return "SdkSimConnectionStatus:\n - ${snapshot.toDebugString()}\n - $networkName"
        }


    }

    /**
     * Pairs a reported status with its subscription: snapshot returns the subscription, every
     * SimNetworkInfo member forwards to the wrapped status, and date defaults to construction
     * time.
     */
    class SimConnectionStatusSnapshot(
        private val simConnectionStatus: SimNetworkInfo, private val sdkSubscription: SimSubscription2, override val date: WeplanDate = WeplanDateUtils.now())
        : LocationTrafficSource,
        SimNetworkInfo {

        override val snapshot: SimSubscription2 get() = sdkSubscription
        override val key: String get() = simConnectionStatus.key
        override val networkName: String get() = simConnectionStatus.networkName
        override val networkType: NetworkPreference
            get() = simConnectionStatus.networkType

        override val cellId: Int? get() = simConnectionStatus.cellId
        override val locationAreaCode: Int? get() = simConnectionStatus.locationAreaCode
        override val cellType: SubscriptionType get() = simConnectionStatus.cellType
        override val signalStrength2: Int? get() = simConnectionStatus.signalStrength2
        override fun isUnknown(): Boolean = simConnectionStatus.isUnknown()
        override val carrierId: Int? get() = simConnectionStatus.carrierId
        override val networkCountryIso: String get() = simConnectionStatus.networkCountryIso
        override val networkOperator: String get() = simConnectionStatus.networkOperator
        override val networkOperatorName: String get() = simConnectionStatus.networkOperatorName
        override val simOperator: String get() = simConnectionStatus.simOperator
        override val simOperatorName: String get() = simConnectionStatus.simOperatorName
        override val simCountryIso: String get() = simConnectionStatus.simCountryIso
        override val carrierName: String get() = simConnectionStatus.carrierName

        override fun toJsonString() = simConnectionStatus.toJsonString()
        /**
         * carrierName is printed as latestNci; in statuses from the listener it holds the last
         * non-empty network country ISO.
         */
        override fun toString(): String = "SdkSimConnectionStatus:\n - ${snapshot.toDebugString()}\n - $networkName, latestNci: $carrierName"
    }

    companion object {
        /**
         * Single static path from a listener to the detector's updateStatus.
         */
        fun emitStatus(detector: MultiSimConnectionStatusDetector, status: LocationTrafficSource) {
            detector.updateStatus(status)
        }
    }
}
