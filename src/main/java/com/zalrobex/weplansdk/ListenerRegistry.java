/*
 * Registers call and data listeners built from ConnectivityInfo types and switches the registry on
 * or off.
 */
package com.zalrobex.weplansdk;

public interface ListenerRegistry {
    void addCallListener(ConnectivityInfo.NetworkCapabilities2 networkCapabilities2);
    void addDataListener(ConnectivityInfo.LinkProperties2 linkProperties2);
    void setEnabled(boolean z);
}
