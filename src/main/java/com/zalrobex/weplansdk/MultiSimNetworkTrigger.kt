/*
 * Tracks the network type of a SIM subscription and sends a NetworkChangeEvent only when the
 * resolved type differs from the previous one. Each listener from createListener keeps its own
 * lastNetwork, which starts at NETWORK_TYPE_UNKNOWN. The type comes from the data radio
 * technology, falls back to the voice one when that is unknown, and is then adjusted by voice
 * coverage. phoneFlags asks only for ExtendedServiceState updates.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils

internal class MultiSimNetworkTrigger(context: Context,
                                      extendedSdkAccountEventDetector: EventSource<SubscriptionSet>
): TelephonyListenerManager(context, extendedSdkAccountEventDetector) {

    private val supportedTypes = listOf(ServiceEventKind.ExtendedServiceState)

    /**
     * The date defaults to the moment the event is built.
     */
    class NetworkChangeEvent(
            private val network: NetworkInfo2,
            private val subscription: SimSubscription2,
            override val date: WeplanDate = WeplanDateUtils.now()
    ): NetworkProvider {

        override fun toString(): String = "Network: $network"
        override fun getNetwork(): NetworkInfo2 = network
        override val snapshot: SimSubscription2 get() = subscription
    }

    override fun getStatusHistory(): DataEventType = DataEventType.MultiSimNetwork

    override fun createListener(telephonyRepository: CellEnvironmentProvider,
                   currentSdkSimSubscription: SimSubscription2): PhoneStateCallback {
        return object : PhoneStateCallback {

            private var lastNetwork = NetworkInfo2.NETWORK_TYPE_UNKNOWN

            override fun onServiceStateChanged2(serviceState: CellSignalStatus) {
                val oldNetwork = lastNetwork
                val newNetwork = resolveDataNetwork(serviceState)

                val currentNetwork = newNetwork.resolveNetwork(serviceState.voiceCoverage)

                // lastNetwork is updated on every callback, even when no event is sent.
                lastNetwork = currentNetwork

                if (oldNetwork != currentNetwork) {
                    updateStatus(NetworkChangeEvent(currentNetwork, currentSdkSimSubscription))
                }
            }

            // Falls back to the voice radio technology when the data one is unknown
            private fun resolveDataNetwork(serviceState: CellSignalStatus): NetworkInfo2 {
                val network = serviceState.dataRadioTechnology.networkType

                return when (network) {
                    NetworkInfo2.NETWORK_TYPE_UNKNOWN -> serviceState.voiceRadioTechnology.networkType
                    else -> network
                }
            }

            /**
             * Coverage overrides the radio-based type. For 2G through 5G the type is rebuilt from
             * this type's id and the coverage. COVERAGE_ON_UNKNOWN keeps it unchanged, and every
             * other case replaces it with a fixed state such as COVERAGE_OFF or SIM_UNAVAILABLE.
             */
            private fun NetworkInfo2.resolveNetwork(coverageType: CoverageType2): NetworkInfo2 {
                return when(coverageType) {
                    CoverageType2.COVERAGE_5G,
                    CoverageType2.COVERAGE_4G,
                    CoverageType2.COVERAGE_3G,
                    CoverageType2.COVERAGE_2G -> NetworkInfo2.fromCoverage(this.getTypeId(), coverageType)
                    CoverageType2.COVERAGE_ON_UNKNOWN -> this
                    CoverageType2.COVERAGE_OFF -> NetworkInfo2.COVERAGE_OFF
                    CoverageType2.COVERAGE_NULL -> NetworkInfo2.COVERAGE_NULL
                    CoverageType2.COVERAGE_LIMITED -> NetworkInfo2.COVERAGE_LIMITED
                    CoverageType2.COVERAGE_UNKNOWN -> NetworkInfo2.NETWORK_TYPE_UNKNOWN
                    CoverageType2.COVERAGE_SIM_UNAVAILABLE -> NetworkInfo2.SIM_UNAVAILABLE
                }
            }

        }
    }

    override fun createEvent(sdkSubscription: SimSubscription2): NetworkProvider {
        return NetworkChangeEvent(NetworkInfo2.NETWORK_TYPE_UNKNOWN, sdkSubscription)
    }

    override val phoneFlags: List<ServiceEventKind>
        get() = supportedTypes

}
