/*
 * Stores expirable Wi-Fi providers and looks them up by BSSID or by IP.
 */
package com.zalrobex.weplansdk;

public interface WifiProviderDao {

    void deleteExpired();

    void deleteAll();

    void save(Expirable item);

    Expirable getByBssid(String bssid);

    Expirable getUnknownWifiProviderByIp(String ip);
}
