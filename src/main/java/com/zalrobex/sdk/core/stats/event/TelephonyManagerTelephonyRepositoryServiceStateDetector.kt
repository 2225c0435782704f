/*
 * Caches, for one subscription, the latest voice coverage state, the coverage class of the voice
 * radio technology and the time of the last service-state update. A PhoneStateListener registered
 * on a subscription-scoped TelephonyManager writes these fields, and the public getters read them
 * back. startMonitoring registers the listener and resolves the lazy manager on first use.
 * stopMonitoring unregisters it and resets the cache to unknown values with an epoch timestamp.
 */
package com.zalrobex.sdk.core.stats.event

import android.content.Context
import android.telephony.PhoneStateListener
import android.telephony.ServiceState
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager

import androidx.annotation.Keep

import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.weplansdk.CellSignalStatus
import com.zalrobex.weplansdk.CoverageStatus
import com.zalrobex.weplansdk.CoverageType2
import com.zalrobex.weplansdk.toServiceStateCellSignal

@Keep
class TelephonyManagerTelephonyRepositoryServiceStateDetector(
    context: Context,
    val subscriptionId: Int?
) {

    /**
     * Resolution by case on Android N or later: a non-negative id gives a manager scoped to that
     * id, a negative id gives the plain manager, and a null id gives one scoped to the default
     * data subscription. Below N every id gives the plain manager; for example, id 2 on N+ yields
     * createForSubscriptionId(2).
     */
    private val telephonyManager: TelephonyManager by lazy {
        (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).let {
            val targetTelephonyManager: TelephonyManager? = subscriptionId?.let { targetSubscriptionId ->
                if (targetSubscriptionId < 0) return@let it // If < 0 then it uses the default sub id
                if (OSVersionUtils.isGreaterOrEqualThanNougat()) {
                    it.createForSubscriptionId(targetSubscriptionId) // In Android >= N
                } else it// In Android < N. Do nothing
            }
            var currentTelephonyManager = targetTelephonyManager ?: it
            // Only a null subscriptionId reaches this branch, because every non-null id produces a
            // non-null manager above.
            if (targetTelephonyManager == null && OSVersionUtils.isGreaterOrEqualThanNougat()) {
                currentTelephonyManager = it.createForSubscriptionId(SubscriptionManager.getDefaultDataSubscriptionId())
            }
            currentTelephonyManager
        }
    }

    /**
     * Unknown until the first callback, so hasCoverage reports false before any update.
     */
    private var latestCoverageService = CoverageStatus.COVERAGE_UNKNOWN
    private var latestCellCoverage = CoverageType2.COVERAGE_UNKNOWN
    /**
     * Construction time, so hasTimeMargin stays false for about a second even before any update
     * arrives.
     */
    private var latestDate = WeplanDateUtils.now()

    private val listener = ServiceStateListener { serviceState ->
        latestCoverageService = serviceState.voiceCoverageState
        latestCellCoverage = serviceState.voiceRadioTechnology.networkType.coverage
        latestDate = WeplanDateUtils.now()
    }

    fun hasCoverage(): Boolean = hasCoverage(latestCoverageService)
    /**
     * As a when expression over CoverageStatus it must cover every case, so a new status needs a
     * branch here.
     */
    private fun hasCoverage(coverageType: CoverageStatus): Boolean {
        return when (coverageType) {
            CoverageStatus.COVERAGE_ON -> true
            CoverageStatus.COVERAGE_SIM_UNAVAILABLE -> false
            CoverageStatus.COVERAGE_UNKNOWN -> false
            CoverageStatus.COVERAGE_OFF -> false
            CoverageStatus.COVERAGE_NULL -> false
            CoverageStatus.COVERAGE_LIMITED -> false
        }
    }

    val cellCoverageValue get() = latestCellCoverage.value

    /**
     * Example: last update at t=5000 ms gives false when queried at t=5800 ms and true at t=6200
     * ms.
     */
    fun hasTimeMargin() = latestDate.plusMillis(1000).isBeforeNow()

    fun startMonitoring() {
        telephonyManager.listen(listener, PhoneStateListener.LISTEN_SERVICE_STATE)
    }

    fun stopMonitoring() {
        telephonyManager.listen(listener, PhoneStateListener.LISTEN_NONE)
        latestCoverageService = CoverageStatus.COVERAGE_UNKNOWN
        latestCellCoverage = CoverageType2.COVERAGE_UNKNOWN
        // The epoch timestamp makes hasTimeMargin return true after stopping.
        latestDate = WeplanDate(0)
    }

    class ServiceStateListener(private val callback: (CellSignalStatus) -> Unit): PhoneStateListener() {
        override fun onServiceStateChanged(serviceState: ServiceState?) {
            // Null service states are dropped, leaving the cached values untouched.
            serviceState?.also { callback.invoke(it.toServiceStateCellSignal()) }
        }
    }
}
