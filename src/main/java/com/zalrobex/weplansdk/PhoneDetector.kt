package com.zalrobex.weplansdk

import android.content.Context
import android.os.Handler
import android.os.Looper

/**
 * The device's call state as an event source: while it has listeners it listens to the phone
 * repository's call-state callbacks and reports each change of state under DataEventType.CallState.
 */
internal class PhoneDetector(private val phoneRepository: CellEnvironmentProvider) : EventSource2<CallState>() {

    private val phoneListener = object : PhoneStateCallback {
        override fun onCallStateChanged2(callState: CallState) {
            // Only transitions are reported; a repeated callback with the same state is dropped.
            if (callState != getCurrentData()) {
                dispatchEvent(callState)
            }
        }
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    override fun getStatusHistory(): DataEventType = DataEventType.CallState

    /**
     * The platform's phone state listener needs a looper, so it is made and registered on the main
     * looper, as TelephonyListenerManager registers its cell updates.
     */
    override fun startMonitoring() {
        mainHandler.post {
            phoneRepository.updateCells(phoneListener, listOf(ServiceEventKind.SimCallState))
        }
    }

    /**
     * updateSignal takes the listener off the repository, as the multi-SIM detectors do.
     */
    override fun stopMonitoring() {
        mainHandler.post {
            phoneRepository.updateSignal(phoneListener)
        }
    }
}

/**
 * The SDK's repository locator under the name the detector registry reads it by.
 */
fun Context.getSdkDataProvider(): HostRepositoryProvider = repositoryProvider()

/**
 * The telephony repository whose call-state callbacks PhoneDetector listens to: that of the
 * current session's SIM (getCellEnvironment).
 */
fun HostRepositoryProvider.getPhoneRepository(): CellEnvironmentProvider = getCellEnvironment()
