/*
 * Builds a WifiProviderRepository from an in-memory cache, an SQLite data source and the remote
 * config. The cache keeps entries in two maps, one keyed by BSSID and one keyed by private IP for
 * unknown BSSIDs. Every cache method is synchronized on the cache instance.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.repository.sqlite.sdk.datasource.SqliteWifiProviderDataSource

object WifiProviderRepositoryFactory {
    fun createWifiProvider(context: Context): WifiScanRepository {
        return WifiProviderRepository(
            WifiProviderCache(),
            SqliteWifiProviderDataSource(context),
            context.repositoryProvider().getRemoteConfig()
        )
    }

    class WifiProviderCache : WifiProviderDao {

        private val bssidCache = HashMap<String, Expirable>()
        private val ipCache = HashMap<String, Expirable>()

        @Synchronized
        override fun save(data: Expirable) {
            // An entry with an unknown BSSID can be found only through getUnknownWifiProviderByIp.
            // Saving the same key again overwrites the older entry.
            if (data.isUnknownBssid) {
                ipCache[data.privateIp] = data
            } else {
                bssidCache[data.wifiBssid] = data
            }
        }

        @Synchronized
        override fun getByBssid(bssid: String): Expirable? {
            return bssidCache[bssid]
        }

        @Synchronized
        override fun getUnknownWifiProviderByIp(ip: String): Expirable? {
            return ipCache[ip]
        }

        @Synchronized
        override fun deleteExpired() {
            // filter copies the matching entries into a new map first, so removing from the source
            // map while iterating that copy does not throw ConcurrentModificationException.
            bssidCache.filter { it.value.isExpired }.forEach { bssidCache.remove(it.key) }
            ipCache.filter { it.value.isExpired }.forEach { ipCache.remove(it.key) }
        }

        @Synchronized
        override fun deleteAll() {
            bssidCache.clear()
            ipCache.clear()
        }

    }
}
