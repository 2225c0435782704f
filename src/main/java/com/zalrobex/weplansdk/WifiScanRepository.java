package com.zalrobex.weplansdk;

/**
 * Wi-Fi provider storage and lookup per connection (BSSID, or private IP when the BSSID is
 * unknown); registered listeners hear when the stored providers change and when one is updated.
 */
public interface WifiScanRepository {

    ProfileSettings getSettings();

    WifiNetworkDetails getProvider(WifiInfo3 wifiInfo);

    Expirable findProvider(WifiInfo3 wifiInfo);

    void updateProvider(WifiInfo3 wifiInfo, SyncResult syncResult);

    void clearAll();

    void deleteExpired();

    void addListener(WifiScanListener wifiScanListener);

    void removeListener(WifiScanListener wifiScanListener);

    /**
     * Callback pair; an updated provider delivers its result.
     */
    interface WifiScanListener {
        void onChanged();

        void onProviderUpdated(Expirable result);
    }
}
