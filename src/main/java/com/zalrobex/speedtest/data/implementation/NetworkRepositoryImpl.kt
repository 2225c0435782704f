/*
 * Tracks the active network type, the Wi-Fi SSID and the mobile carrier for the speed test.
 * Service-state events from the SDK detector reach setCarrierInfo through a listener, which stores
 * the chosen SIM and its service state. getCarrier and getSimSubscriptionId read that stored
 * state. initCarrierListener must run before any carrier data exists, and updateCurrentCarrier
 * re-registers the listener only after that first call.
 */
package com.zalrobex.speedtest.data.implementation

import android.annotation.SuppressLint
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import com.zalrobex.sdk.stats.domain.model.CoverageStat
import com.zalrobex.sdk.stats.domain.model.ServiceStateStat
import com.zalrobex.sdk.stats.domain.sim.SimStat
import com.zalrobex.sdk.stats.resources.SdkResourcesController
import com.zalrobex.sdk.stats.resources.event.EventDetectorStat
import com.zalrobex.sdk.stats.resources.event.EventListenerStat
import com.zalrobex.sdk.stats.resources.event.MultiSimEventStat
import com.zalrobex.speedtest.common.enums.ConnectionType
import com.zalrobex.speedtest.common.enums.CoverageType
import com.zalrobex.speedtest.data.data.ResourcesProvider
import com.zalrobex.speedtest.domain.repository.NetworkRepository

class NetworkRepositoryImpl(
    private val wifiManager: WifiManager,
    private val connectivityManager: ConnectivityManager,
    private val resourcesProvider: ResourcesProvider,
) : NetworkRepository {

    /**
     * Set only by initCarrierListener and never reset, so updateCurrentCarrier does nothing until
     * the listener has been added once.
     */
    override var carrierListenerInitialized: Boolean = false

    /**
     * Both fields stay null until the first event and are overwritten together on every event, so
     * they always describe the same SIM.
     */
    private var currentSim: SimStat? = null
    private var currentMobileEvent: ServiceStateStat? = null

    private val serviceStateEvent: EventDetectorStat<MultiSimEventStat<ServiceStateStat>> by lazy {
        SdkResourcesController.eventProvider.serviceStateEventDetector
    }

    /**
     * Being lazy, this is one instance for the object's lifetime, which lets removeListener in
     * updateCurrentCarrier find the same listener it added.
     */
    private val serviceStateListener: EventListenerStat<MultiSimEventStat<ServiceStateStat>> by lazy {
        object : EventListenerStat<MultiSimEventStat<ServiceStateStat>> {
            override fun onNewEvent(event: MultiSimEventStat<ServiceStateStat>) {
                setCarrierInfo(event)
            }
        }
    }

    override fun initCarrierListener() {
        serviceStateEvent.addListener(
            serviceStateListener
        )
        carrierListenerInitialized = true
    }

    // Picks the SIM whose event reports the best data coverage
    private fun setCarrierInfo(stat: MultiSimEventStat<ServiceStateStat>?) {
        var coverageLevel = CoverageStat.COVERAGE_UNKNOWN
        var selectedSim: SimStat? = null
        var stable: ServiceStateStat? = null

        // A null stat or empty events list leaves both selections null, which clears any SIM
        // chosen by an earlier event.
        stat?.events?.forEach { simEvent ->
            val candidateCoverage = simEvent.event.dataCoverage
            // Strict comparison means a SIM must beat COVERAGE_UNKNOWN to be chosen, and on a tie
            // the earlier SIM in the list is kept.
            if (candidateCoverage > coverageLevel) {
                selectedSim = simEvent.simInfo
                coverageLevel = candidateCoverage
                stable = simEvent.event
            }
        }

        currentSim = selectedSim
        currentMobileEvent = stable
    }

    override fun updateCurrentCarrier() {
        // Added again, so the SIM listeners start again: one started before location was granted
        // was refused
        if (carrierListenerInitialized) {
            // Removing before re-adding keeps the listener from being registered twice.
            serviceStateEvent.removeListener(serviceStateListener)
            initCarrierListener()
        }
    }

    @SuppressLint("MissingPermission")
    override fun getCarrier(): String? {
        val carrierName = currentSim?.carrierName
        return if (carrierName == null) {
            // CoverageType is indexed by the position of the stored dataCoverage value, with 0
            // when there is no event, so the two types' entry orders must line up. With carrier
            // "X" and coverage at position 2, the result is "X - " followed by the name of
            // CoverageType entry 2.
            resourcesProvider.getString(CoverageType.entries[currentMobileEvent?.dataCoverage?.ordinal
                ?: 0].nameRes)
        } else {
            val carrierNameStatus = currentSim?.carrierName
            val currentStatusName = resourcesProvider.getString(CoverageType.entries[currentMobileEvent?.dataCoverage?.ordinal
                ?: 0].nameRes)
            return "$carrierNameStatus - $currentStatusName"
        }
    }

    override fun getCurrentConnection(): ConnectionType {
        val activeNetwork = connectivityManager.activeNetwork ?: return ConnectionType.UNKNOWN
        val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
            ?: return ConnectionType.UNKNOWN

        return when {
            // Wi-Fi is checked first, so a network reporting both transports counts as WIFI.
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> ConnectionType.WIFI
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> ConnectionType.MOBILE
            else -> ConnectionType.UNKNOWN
        }
    }

    override fun getSimSubscriptionId(): Int? {
        return currentSim?.subscriptionId
    }

    override fun getSsid(): String {
        var ssid = ""
        try {
            // The non-null assertion turns a null SSID into an exception, so a null SSID ends in
            // the same fallback as any other failure.
            ssid = wifiManager.connectionInfo.ssid!!
        } catch (e: Exception) {
            // Falls back to an empty SSID
        }
        return ssid
    }
}
