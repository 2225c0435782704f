/*
 * Wires a service-state detector into a TelephonyRepositoryImpl through an adapter that answers
 * SubscriptionCellStatus queries from the detector's latest cached readings instead of querying
 * the phone each time. The subscription-id overload creates the detector and registers its
 * listener before delegating to the detector overload, which only wraps.
 */
package com.zalrobex.sdk.core.stats.event

import android.content.Context

import androidx.annotation.Keep

import com.zalrobex.sdk.stats.resources.repository.telephony.TelephonyRepositoryStat
import com.zalrobex.weplansdk.CellIdentity4
import com.zalrobex.weplansdk.CoverageType2
import com.zalrobex.weplansdk.SubscriptionCellStatus
import com.zalrobex.weplansdk.TelephonyRepositoryImpl

@Keep
object StatsTelephonyRepositoryProvider {

    /**
     * Builds and starts a detector for this subscription; a negative id makes the detector use the
     * default subscription's manager.
     */
    fun get(context: Context, subscriptionId: Int): TelephonyRepositoryStat {
        return get(
            context,
            TelephonyManagerTelephonyRepositoryServiceStateDetector(
                context,
                subscriptionId
            ).apply { startMonitoring() }
        )
    }

    /**
     * Leaves the detector's monitoring as it is, so a detector that was never started keeps
     * answering with its unknown defaults.
     */
    fun get(context: Context,
            serviceDetector: TelephonyManagerTelephonyRepositoryServiceStateDetector): TelephonyRepositoryStat {
        return TelephonyRepositoryImpl(
            context,
            TelephonyRepositoryDetectorAdapter(
                serviceDetector
            )
        )
    }

    class TelephonyRepositoryDetectorAdapter(private val detector: TelephonyManagerTelephonyRepositoryServiceStateDetector): SubscriptionCellStatus {

        /**
         * True only while the cached voice coverage state is COVERAGE_ON.
         */
        override fun isCellDataEnabled(): Boolean =
            detector.hasCoverage()

        /**
         * Backed by the time check: true once the last service-state update, or detector
         * construction, is more than 1000 ms old.
         */
        override fun isServiceSupported(): Boolean =
            detector.hasTimeMargin()

        override fun getCellCoverage(): CoverageType2 =
            CoverageType2.fromValue(detector.cellCoverageValue)

        /**
         * Always null, since the detector keeps no cell identity.
         */
        override fun getCellIdentity(): CellIdentity4? {
            return null
        }

        override fun getSubscriptionId(): Int? = detector.subscriptionId
    }
}
