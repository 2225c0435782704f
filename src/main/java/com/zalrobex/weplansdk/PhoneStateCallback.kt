package com.zalrobex.weplansdk

/**
 * Every method has an empty default body, so implementers override only the events they need.
 */
interface PhoneStateCallback {

    fun onCallStateChanged2(callState: CallState) {}

    fun onDataActivityChanged(dataActivity: DataActivity) {}

    fun onDataStateChanged(dataState: ConnectionState, network: NetworkInfo2) {}

    fun onSignalChanged(signal: CellSignal) {}

    fun onServiceStateChanged2(serviceState: ServiceStateEvent) {}
}
