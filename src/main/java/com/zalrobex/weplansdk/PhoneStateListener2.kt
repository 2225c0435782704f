package com.zalrobex.weplansdk

/**
 * The SDK's own telephony callbacks, already mapped from the platform's PhoneStateListener
 * values. Each callback does nothing unless a listener overrides it, so a listener overrides
 * only the events it asked for.
 */
interface PhoneStateListener2 {
    fun onCallStateChanged2(callState: CallState) {}

    fun onDataActivityChanged(dataActivity: DataActivity) {}

    fun onDataStateChanged(dataState: ConnectionState, network: NetworkInfo2) {}

    fun onServiceStateChanged2(serviceState: CellSignalStatus) {}

    fun onSignalChanged(signal: CellSignal) {}
}
