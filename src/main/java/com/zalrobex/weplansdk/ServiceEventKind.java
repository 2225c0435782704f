/*
 * Names six kinds of telephony service events, from SIM call state to data activity.
 */
package com.zalrobex.weplansdk;

public enum ServiceEventKind {
    SimCallState,
    ExtendedServiceState,
    PhysicalChannelConfiguration,
    DataConnectionState,
    SignalStrength,
    DataActivity,
}
