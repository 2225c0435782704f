/*
 * Adapts a lazily created TelephonyCellEnvironment to the stats-facing TelephonyRepositoryStat.
 * Cell lists and the cell environment are fetched from it and mapped to stat models. Phone-state
 * listeners are wrapped before they are registered. serviceDetectorListeners maps each stats
 * listener to its wrapper, so repeat listen calls reuse one wrapper and unlisten can find it.
 * subscriptionId is read straight from the given SubscriptionCellStatus.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.stats.domain.cell.CellEnvironmentStat
import com.zalrobex.sdk.stats.domain.cell.CellStat
import com.zalrobex.sdk.stats.domain.cell.identity.CellIdentityStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellSignalStat
import com.zalrobex.sdk.stats.resources.repository.telephony.PhoneStateFlagsStat
import com.zalrobex.sdk.stats.resources.repository.telephony.SdkPhoneListenerStat
import com.zalrobex.sdk.stats.resources.repository.telephony.TelephonyRepositoryStat

class TelephonyRepositoryImpl(
    context: Context, private val serviceDetector: SubscriptionCellStatus
) : TelephonyRepositoryStat {

    /**
     * TelephonyCellEnvironment is only built on first use.
     */
    private val detectorLazy = lazy { TelephonyCellEnvironment(context, serviceDetector) }
    private val telephonyManager
        get() = detectorLazy.value

    override fun getCells(): List<CellStat<CellIdentityStat, CellSignalStat>> {
        return telephonyManager.getCells().map { it.toCellStat() }
    }

    /**
     * The mapping runs inside the environment's callback, so the caller gets stat models each time
     * the environment delivers cells.
     */
    override fun getCells(callback: (List<CellStat<CellIdentityStat, CellSignalStat>>) -> Unit) {
        telephonyManager.getCells {
            callback(it.map { it.toCellStat() })
        }
    }

    private fun wrapListener(stat: SdkPhoneListenerStat): PhoneStateCallback {
        return ServiceStateListener(stat)
    }

    override fun getCellEnvironment(): CellEnvironmentStat? {
        return telephonyManager.getCellEnvironment()?.toCellEnvironmentStat()
    }

    /**
     * Keyed by the caller's listener object, so a second listen with the same object finds the
     * wrapper made by the first.
     */
    private val serviceDetectorListeners: MutableMap<SdkPhoneListenerStat, PhoneStateCallback> = hashMapOf()

    override fun listen(listener: SdkPhoneListenerStat, phoneStateFlags: List<PhoneStateFlagsStat>) {
        // A listener that is already known keeps its wrapper, so calling listen again with new
        // flags hands the same wrapper to updateCells with those flags.
        val wrapListener = serviceDetectorListeners[listener]?: wrapListener(listener)
        serviceDetectorListeners[listener] = wrapListener
        telephonyManager.updateCells(wrapListener, phoneStateFlags.toServiceFlags())
    }

    /**
     * An unknown listener does nothing; a known one is dropped from the map and its wrapper is
     * handed to updateSignal.
     */
    override fun unlisten(listener: SdkPhoneListenerStat) {
        val wrappedListener = serviceDetectorListeners[listener]
        wrappedListener?.also {
            serviceDetectorListeners.remove(listener)
            telephonyManager.updateSignal(it)
        }
    }

    /**
     * Maps each ServiceState flag to ExtendedServiceState; mapNotNull drops any flag whose branch
     * yields null.
     */
    private fun List<PhoneStateFlagsStat>.toServiceFlags(): List<ServiceEventKind> {
        return mapNotNull {
            when (it) {
                PhoneStateFlagsStat.ServiceState -> ServiceEventKind.ExtendedServiceState
            }
        }
    }

    override val subscriptionId: Int?
        get() {
            return serviceDetector.subscriptionId
        }

    /**
     * Forwards each service-state change to the stats listener, converted with the event's own
     * cell identity.
     */
    private class ServiceStateListener(private val stat: SdkPhoneListenerStat) : PhoneStateCallback {

        override fun onServiceStateChanged2(serviceState: ServiceStateEvent) {
            stat.onServiceStateStat(serviceState.toServiceStateStat(serviceState.cellIdentity))
        }
    }
}
