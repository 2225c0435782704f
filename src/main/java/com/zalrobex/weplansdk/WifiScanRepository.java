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
     * The stored provider of this connection, or null when none is stored.
     */
    default Expirable getWifiProviderInfo(WifiInfo3 wifiInfo) {
        return findProvider(wifiInfo);
    }

    /**
     * Callback pair; an updated provider delivers its result.
     */
    interface WifiScanListener {
        void onChanged();

        void onProviderUpdated(Expirable result);

        default void onNoWifiProviderInfo() {
        }

        default void onWifiProviderInfo(Expirable wifiProviderInfo) {
        }
    }
}
