/*
 * Reports the phone's coverage as a CoverageStatus event source. A PhoneStateListener maps each
 * service-state change through mapCoverage and dispatches only real changes. getCurrentData
 * prefers a live read of the service state and falls back to the last value the listener saw.
 * startMonitoring resets that value and registers the listener on the main looper, and
 * stopMonitoring unregisters it the same way.
 */
package com.zalrobex.weplansdk

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.telephony.PhoneStateListener
import android.telephony.ServiceState
import android.telephony.TelephonyManager
import com.zalrobex.sdk.core.permissions.model.SdkPermission
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils

/**
 * The private constructor means only nested classes such as DefaultServiceStateCoverage can extend
 * this class.
 */
abstract class ServiceStateCoverageService private constructor(private val context: Context): EventSource2<CoverageStatus>() {

    override fun getStatusHistory(): DataEventType =
        DataEventType.CoverageService

    override fun getCurrentData(): CoverageStatus {
        // Reading serviceState needs Oreo or later and READ_PHONE_STATE. Without them, or when
        // serviceState is null, the cached value is returned.
        if (isPhoneStatePermissionGranted()) {
            val status = telephonyManager.serviceState?.let {
                mapCoverage(it)
            }
            if (status != null) {
                return status
            }
        }
        return currentCoverage
    }

    private val telephonyManager: TelephonyManager by lazy {
        context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    }

    abstract fun mapCoverage(serviceState: ServiceState): CoverageStatus

    /**
     * The last coverage seen by the listener, starting as unknown.
     */
    private var currentCoverage: CoverageStatus = CoverageStatus.COVERAGE_UNKNOWN

    private val listener: PhoneStateListener by lazy {
        object : PhoneStateListener() {
            override fun onServiceStateChanged(serviceState: ServiceState) {
                super.onServiceStateChanged(serviceState)
                mapCoverage(serviceState).apply {
                    // Dispatching only on change means repeated identical states produce no
                    // duplicate events.
                    if (currentCoverage != this) {
                        currentCoverage = this
                        dispatchEvent(this)
                    }
                }
            }
        }
    }

    private fun isPhoneStatePermissionGranted(): Boolean{
        return OSVersionUtils.isGreaterOrEqualThanOreo() &&
            PermissionChecker.isGranted(context, SdkPermission.READ_PHONE_STATE)
    }

    class DefaultServiceStateCoverage(context: Context): ServiceStateCoverageService(context) {

        override fun mapCoverage(serviceState: ServiceState): CoverageStatus {
            // Maps the raw ServiceState state code through CoverageStatus.fromCode.
            return CoverageStatus.fromCode(serviceState.state)
        }

    }

    public override fun startMonitoring() {
        // Resetting to unknown makes any known state in the first callback after a start count as
        // a change, so it is dispatched.
        currentCoverage = CoverageStatus.COVERAGE_UNKNOWN
        // The listener needs a looper: it is made and registered on the main looper, as the
        // SDK's other telephony listeners are.
        Handler(Looper.getMainLooper()).post { telephonyManager.listen(listener, PhoneStateListener.LISTEN_SERVICE_STATE) }
    }

    public override fun stopMonitoring() {
        // LISTEN_NONE unregisters the listener. The call is posted to the same looper as the
        // registration, so it runs after any pending start.
        Handler(Looper.getMainLooper()).post { telephonyManager.listen(listener, PhoneStateListener.LISTEN_NONE) }
    }
}
