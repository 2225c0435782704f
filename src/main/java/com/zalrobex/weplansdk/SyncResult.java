/*
 * Adds a success flag to Wi-Fi provider info to describe a sync outcome.
 */
package com.zalrobex.weplansdk;

public interface SyncResult extends WifiProviderInfo {

    boolean isSuccessful();

}
