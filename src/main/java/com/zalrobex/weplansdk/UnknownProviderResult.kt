/*
 * Reports an unsuccessful sync whose provider fields all come from
 * WifiProviderInfo.EmptyWifiProviderInfo. It is stored when the echo response arrives without a
 * body.
 */
package com.zalrobex.weplansdk

internal class UnknownProviderResult : WifiProviderInfo, SyncResult {

    private val info = WifiProviderInfo.EmptyWifiProviderInfo

    override val wifiProviderAsn: String
        get() = info.wifiProviderAsn

    override val wifiProviderName: String
        get() = info.wifiProviderName

    override fun supportsIpV6(): Boolean = info.supportsIpV6()

    override fun isSuccessful(): Boolean = false
}
