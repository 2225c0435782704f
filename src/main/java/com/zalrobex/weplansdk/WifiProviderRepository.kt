/*
 * Looks up and stores Wi-Fi provider details, keyed by BSSID or, when the BSSID is unknown, by
 * private IP. Lookups try the in-memory cache first and copy any SQLite hit into it. Writes and
 * deletes go to memory at once and to SQLite through doAsync, then every registered listener is
 * notified. Expiry dates come from the remote profile settings at the moment each entry is built.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.repository.sqlite.sdk.datasource.SqliteWifiProviderDataSource
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils

class WifiProviderRepository(private val memCache: WifiProviderDao,
                             private val sqliteWifiProviderDataSource: SqliteWifiProviderDataSource,
                             private val remoteConfigRepository: RemoteConfigRepository) : WifiScanRepository {

    /**
     * Adding a listener twice has no effect; listeners are called on the thread that performs the
     * update.
     */
    private val listeners = mutableListOf<WifiScanRepository.WifiScanListener>()

    override fun getSettings(): ProfileSettings {
        return remoteConfigRepository.getConfig().getProfileSettings()
    }

    /**
     * Now plus retryLimit days; used for successful sync results in updateProvider.
     */
    private val unknownExpireDate: WeplanDate
        get() = WeplanDateUtils.now().plusDays(getSettings().retryLimit)

    /**
     * Now plus batchSize days; used for unknown providers, whether the sync result is null or
     * failed, and for the fallback in getProvider.
     */
    private val defaultExpireDate: WeplanDate
        get() = WeplanDateUtils.now().plusDays(getSettings().batchSize)

    override fun getProvider(wifiProviderRequest: WifiInfo3): WifiNetworkDetails {
        // A miss yields an UnknownWifiProvider that is returned but saved to neither store.
        return (findProvider(wifiProviderRequest)
                ?: UnknownWifiProvider(wifiProviderRequest, defaultExpireDate))
    }

    private fun findUnknownProviderByIp(ip: String): Expirable? {
        // A SQLite hit is saved to the memory cache, so the next lookup for the same IP is
        // answered from memory.
        return memCache.getUnknownWifiProviderByIp(ip) ?: sqliteWifiProviderDataSource.getUnknownWifiProviderByIp(ip)?.run {
            memCache.save(this)
            return@run this
        }
    }

    override fun addListener(callback: WifiScanRepository.WifiScanListener) {
        if(!listeners.contains(callback)) listeners.add(callback)
    }

    private fun findProviderByBssid(bssid: String): Expirable? {
        return memCache.getByBssid(bssid) ?: sqliteWifiProviderDataSource.getByBssid(bssid)?.run {
            memCache.save(this)
            return@run this
        }
    }

    override fun clearAll() {
        memCache.deleteAll()
        // The memory cache is already empty when listeners run, but the SQLite delete may still be
        // pending.
        doAsync { sqliteWifiProviderDataSource.deleteAll() }
        listeners.forEach {
            it.onChanged()
        }
    }

    override fun findProvider(wifiProviderRequest: WifiInfo3): Expirable? {
        return if (wifiProviderRequest.isUnknownBssid) findUnknownProviderByIp(wifiProviderRequest.privateIp) else findProviderByBssid(wifiProviderRequest.wifiBssid)
    }

    override fun updateProvider(wifiProviderRequest: WifiInfo3, syncResult: SyncResult?) {
        // Only a non-null, successful result becomes a CachedWifiProvider carrying the remote name
        // and ASN; anything else is stored as an unknown provider with an empty ASN.
        val expirable =
                if (syncResult == null) UnknownWifiProvider(wifiProviderRequest, defaultExpireDate)
                else if (syncResult.isSuccessful()) CachedWifiProvider(wifiProviderRequest, syncResult, unknownExpireDate)
                else UnknownWifiProvider(wifiProviderRequest, defaultExpireDate)

        memCache.save(expirable)
        // Listeners receive the new entry right after the memory save, possibly before it reaches
        // SQLite.
        doAsync { sqliteWifiProviderDataSource.save(expirable) }
        listeners.forEach {
            it.onProviderUpdated(expirable)
        }
    }

    override fun deleteExpired() {
        memCache.deleteExpired()
        doAsync { sqliteWifiProviderDataSource.deleteExpired() }
        listeners.forEach {
            it.onChanged()
        }
    }

    override fun removeListener(callback: WifiScanRepository.WifiScanListener) {
        if(listeners.contains(callback)) listeners.remove(callback)
    }

    /**
     * Copies SSID, BSSID and IP from the request while reporting the provider name Unknown, an
     * empty ASN and no IPv6 support.
     */
    class UnknownWifiProvider(private val wifiProviderRequest: WifiInfo3,
                              override val expireDate: WeplanDate) : Expirable, WifiInfo3 {

        override val privateIp: String
            get() = wifiProviderRequest.privateIp

        override val wifiSsid: String
            get() = wifiProviderRequest.wifiSsid

        override val wifiBssid: String
            get() = wifiProviderRequest.wifiBssid

        override val isUnknownBssid: Boolean get() = wifiProviderRequest.isUnknownBssid

        override val wifiProviderName: String
            get() = "Unknown"

        override val wifiProviderAsn: String
            get() = ""

        override fun supportsIpV6() = false
    }

    /**
     * Takes the network identity from the request, and the provider name, ASN, success flag and
     * IPv6 support from the sync result.
     */
    class CachedWifiProvider(private val wifiProviderRequest: WifiInfo3,
                             private val remoteWifiProvider: SyncResult,
                             override val expireDate: WeplanDate) : Expirable, WifiInfo3, SyncResult {

        override val privateIp: String
            get() = wifiProviderRequest.privateIp

        override val wifiSsid: String
            get() = wifiProviderRequest.wifiSsid

        override val wifiBssid: String
            get() = wifiProviderRequest.wifiBssid

        override val isUnknownBssid: Boolean get() = wifiProviderRequest.isUnknownBssid

        override val wifiProviderName: String
            get() = remoteWifiProvider.wifiProviderName

        override val wifiProviderAsn: String
            get() = remoteWifiProvider.wifiProviderAsn

        override fun isSuccessful() = remoteWifiProvider.isSuccessful()

        override fun supportsIpV6() = remoteWifiProvider.supportsIpV6()
    }
}
