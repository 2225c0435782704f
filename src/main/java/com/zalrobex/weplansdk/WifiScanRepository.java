package com.zalrobex.weplansdk;

/**
 * Wifi scan storage and lookup; registered listeners hear when a scan starts and when it
 * completes.
 */
public interface WifiScanRepository {

    void save(WifiInfo3 wifiInfo, SyncResult syncResult);

    void deleteExpired();

    void clear();

    WifiDetails getDetails(WifiInfo3 wifiInfo);

    Expirable getProvider(WifiInfo3 wifiInfo);

    ProfileSettings getSettings();

    void addListener(WifiScanListener wifiScanListener);

    void removeListener(WifiScanListener wifiScanListener);

    /**
     * Callback pair; a completed scan delivers its provider result.
     */
    interface WifiScanListener {
        void onScanStarted();

        void onScanCompleted(Expirable result);
    }
}
