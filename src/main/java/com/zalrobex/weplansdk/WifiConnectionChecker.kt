/*
 * Reports enabled only while the session is valid, Wi-Fi is on and the current connection has no
 * unexpired cached scan entry. The Wi-Fi manager, session controller and scan repository are each
 * fetched on first use and reused afterwards.
 */
package com.zalrobex.weplansdk

import android.content.Context
import android.net.wifi.WifiManager

internal class WifiConnectionChecker(private val context: Context): FlagProvider {

    private val wifiManagerLazy: Lazy<WifiManager> = lazy {
        context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
    }

    private val connectionSourceLazy: Lazy<SessionController> = lazy {
        InfoProviderHolder.getProvider(context).getSessionController()
    }

    private val cacheLazy: Lazy<WifiScanRepository> = lazy {
        InfoProviderHolder.getProvider(context).getWifiScanRepository()
    }

    private val connectionSource: SessionController
        get() = connectionSourceLazy.value

    private val wifiManager: WifiManager
        get() = wifiManagerLazy.value

    private val wifiCache: WifiScanRepository
        get() = cacheLazy.value

    /**
     * The checks short-circuit left to right, so an invalid session means neither the Wi-Fi
     * manager nor the cache is fetched.
     */
    override fun isEnabled(): Boolean = connectionSource.session.isValid() && isWifiEnabled() && !isCachedAndValid()

    /**
     * Reads the connection info on each call; no connection, or no cached entry for it, gives
     * false and lets isEnabled pass.
     */
    private fun isCachedAndValid(wifiInfo: WifiInfo3? = wifiManager.connectionInfo?.toWifiConnection(context)): Boolean {
        return wifiInfo?.let {
            wifiCache.findProvider(wifiInfo)?.isExpired?.not()
        } ?: false
    }

    private fun isWifiEnabled(): Boolean = wifiManager.wifiState == WifiManager.WIFI_STATE_ENABLED
}
