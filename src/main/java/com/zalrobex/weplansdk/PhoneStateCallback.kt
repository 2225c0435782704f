/*
 * Gives empty default bodies to five PhoneStateListener2 callbacks, so implementers override only
 * the events they need.
 */
package com.zalrobex.weplansdk

interface PhoneStateCallback : PhoneStateListener2 {

    override fun onCallStateChanged2(callState: CallState) {}

    override fun onDataActivityChanged(dataActivity: DataActivity) {}

    override fun onDataStateChanged(dataState: ConnectionState, network: NetworkInfo2) {}

    override fun onSignalChanged(signal: CellSignal) {}

    override fun onServiceStateChanged2(serviceState: ServiceStateEvent) {}
}
