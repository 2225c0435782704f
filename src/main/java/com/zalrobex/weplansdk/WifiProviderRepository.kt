package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.repository.sqlite.sdk.datasource.SqliteWifiProviderDataSource
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils

/**
 * Provider lookups go to the in-memory cache first and then to SQLite. Writes go to memory at once
 * and to SQLite in the background.
 */
class WifiProviderRepository(private val memCache: WifiProviderDao,
                             private val sqliteWifiProviderDataSource: SqliteWifiProviderDataSource,
                             private val remoteConfigRepository: RemoteConfigRepository) : WifiScanRepository {

    /**
     * Listeners are kept in a plain list. addListener ignores a callback that is already
     * registered, so each is notified once per change.
     */
    private val listeners = mutableListOf<WifiScanRepository.WifiScanListener>()

    override fun getSettings(): ProfileSettings {
        return remoteConfigRepository.getConfig().profileSettings
    }

    /**
     * Both expiry dates are recomputed from the current remote config on every read. This one is
     * now plus retryLimit days.
     */
    private val unknownExpireDate: WeplanDate
        get() = WeplanDateUtils.now().plusDays(getSettings().retryLimit)

    /**
     * Now plus batchSize days, used for every UnknownWifiProvider built here.
     */
    private val defaultExpireDate: WeplanDate
        get() = WeplanDateUtils.now().plusDays(getSettings().batchSize)

    /**
     * A cache miss returns an UnknownWifiProvider, which is not saved, so a later call looks up
     * the cache again.
     */
    override fun getProvider(wifiProviderRequest: WifiInfo): WifiNetworkDetails {
        return (findProvider(wifiProviderRequest)
                ?: UnknownWifiProvider(wifiProviderRequest, defaultExpireDate))
    }

    private fun findUnknownProviderByIp(ip: String): Expirable? {
        // A SQLite hit is copied into memCache so the next lookup for this IP skips the database.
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
        // The database delete runs asynchronously, so listeners may be told before it has
        // finished.
        doAsync { sqliteWifiProviderDataSource.deleteAll() }
        listeners.forEach {
            it.onChanged()
        }
    }

    override fun findProvider(wifiProviderRequest: WifiInfo): Expirable? {
        // When the BSSID is unknown, the private IP is the lookup key instead.
        return if (wifiProviderRequest.isUnknownBssid()) findUnknownProviderByIp(wifiProviderRequest.getPrivateIp()) else findProviderByBssid(wifiProviderRequest.getWifiBssid())
    }

    override fun updateProvider(wifiProviderRequest: WifiInfo, syncResult: SyncResult?) {
        // A null or unsuccessful result caches an UnknownWifiProvider with the default expiry.
        // Only a successful result keeps the remote provider data.
        val expirable =
                if (syncResult == null) UnknownWifiProvider(wifiProviderRequest, defaultExpireDate)
                else if (syncResult.isSuccessful()) CachedWifiProvider(wifiProviderRequest, syncResult, unknownExpireDate)
                else UnknownWifiProvider(wifiProviderRequest, defaultExpireDate)

        memCache.save(expirable)
        // The same object goes to memory, SQLite and listeners. Listeners may run before the
        // SQLite write completes.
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
     * Network fields come from the request. The provider is reported as "Unknown" with an empty
     * ASN and no IPv6.
     */
    class UnknownWifiProvider(private val wifiProviderRequest: WifiInfo,
                              override val expireDate: WeplanDate) : Expirable, WifiInfo {

        override fun getPrivateIp(): String {
            return wifiProviderRequest.getPrivateIp()
        }

        override fun getWifiSsid(): String {
            return wifiProviderRequest.getWifiSsid()
        }

        override fun getWifiBssid(): String {
            return wifiProviderRequest.getWifiBssid()
        }

        override fun isUnknownBssid(): Boolean = wifiProviderRequest.isUnknownBssid()

        override fun getWifiProviderName(): String {
            return "Unknown"
        }

        override fun getWifiProviderAsn(): String {
            return ""
        }

        override fun supportsIpV6() = false
    }

    /**
     * Network fields come from the request; provider name, ASN, success and IPv6 support come from
     * the sync result.
     */
    class CachedWifiProvider(private val wifiProviderRequest: WifiInfo,
                             private val remoteWifiProvider: SyncResult,
                             override val expireDate: WeplanDate) : Expirable, WifiInfo, SyncResult {

        override fun getPrivateIp(): String {
            return wifiProviderRequest.getPrivateIp()
        }

        override fun getWifiSsid(): String {
            return wifiProviderRequest.getWifiSsid()
        }

        override fun getWifiBssid(): String {
            return wifiProviderRequest.getWifiBssid()
        }

        override fun isUnknownBssid(): Boolean = wifiProviderRequest.isUnknownBssid()

        override fun getWifiProviderName(): String {
            return remoteWifiProvider.getWifiProviderName()
        }

        override fun getWifiProviderAsn(): String {
            return remoteWifiProvider.getWifiProviderAsn()
        }

        override fun isSuccessful() = remoteWifiProvider.isSuccessful()

        override fun supportsIpV6() = remoteWifiProvider.supportsIpV6()
    }
}
