/*
 * Registers and exposes a DataPolicy, and saves an object for a subscription, reporting through a
 * callback.
 */
package com.zalrobex.weplansdk;

public interface SyncController {
    void register(DataPolicy syncData);
    void save3(Object obj, SimSubscription2 simSubscription, ListenerUtil.Callback callback);
    DataPolicy getSyncData();
}
